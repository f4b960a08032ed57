/*
 * Wraps MemberProfileFragment.onChangedMember as a two-argument function object bound to a
 * receiver, so it can be passed wherever a (String, Any?) callback is expected.
 */
package app.memberprofile

import kotlin.jvm.internal.FunctionReference

class ChangedMemberRef(receiver: Any) : FunctionReference(2, receiver, MemberProfileFragment::class.java, "onChangedMember", "onChangedMember(Ljava/lang/String;Ljava/lang/Object;)V", 0), Function2<String, Any?, Any?>
{
    override fun invoke(p1:String, p2: Any?)
    {
        (this.receiver as MemberProfileFragment).onChangedMember(path = p1, data = p2)
    }
}
