/*
 * Turns tappedAddMemberHereButton on one LocateMemberFragment into a callable; invoking it with a
 * message map calls the method with that same map.
 */
package app.findme

import kotlin.jvm.internal.FunctionReferenceImpl

class TappedAddMemberHereButtonHandler(fragment: LocateMemberFragment) : FunctionReferenceImpl(1, fragment, LocateMemberFragment::class.java, "tappedAddMemberHereButton", "tappedAddMemberHereButton(Ljava/util/Map;)V", 0),
    (Map<String, Any>) -> Any? {
    override fun invoke(msg: Map<String, Any>) {
        (receiver as LocateMemberFragment).tappedAddMemberHereButton(msg)
    }
}
