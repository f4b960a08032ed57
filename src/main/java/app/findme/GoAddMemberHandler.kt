/*
 * Lets goAddMember on a given LocateMemberFragment be passed around as a function value that hands
 * each message map to it unchanged.
 */
package app.findme

import kotlin.jvm.internal.FunctionReferenceImpl

class GoAddMemberHandler(fragment: LocateMemberFragment) : FunctionReferenceImpl(1, fragment, LocateMemberFragment::class.java, "goAddMember", "goAddMember(Ljava/util/Map;)V", 0),
    (Map<String, Any>) -> Any? {
    override fun invoke(msg: Map<String, Any>) {
        (receiver as LocateMemberFragment).goAddMember(msg)
    }
}
