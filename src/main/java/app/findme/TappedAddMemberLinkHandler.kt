/*
 * Exposes tappedAddMemberLink of a bound LocateMemberFragment as a one-argument function that
 * forwards the message map it is given.
 */
package app.findme

import kotlin.jvm.internal.FunctionReferenceImpl

class TappedAddMemberLinkHandler(fragment: LocateMemberFragment) : FunctionReferenceImpl(1, fragment, LocateMemberFragment::class.java, "tappedAddMemberLink", "tappedAddMemberLink(Ljava/util/Map;)V", 0),
    (Map<String, Any>) -> Any? {
    override fun invoke(msg: Map<String, Any>) {
        (receiver as LocateMemberFragment).tappedAddMemberLink(msg)
    }
}
