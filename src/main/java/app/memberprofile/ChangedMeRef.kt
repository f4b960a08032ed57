/*
 * Binds MemberProfileFragment.onChangedMe to a receiver as a two-argument function object, so it
 * can be passed wherever a (String, Any?) callback is expected.
 */
package app.memberprofile

import kotlin.jvm.internal.FunctionReference

class ChangedMeRef(receiver: Any) : FunctionReference(2, receiver, MemberProfileFragment::class.java, "onChangedMe", "onChangedMe(Ljava/lang/String;Ljava/lang/Object;)V", 0), Function2<String, Any?, Any?>
{
    override fun invoke(p1:String, p2: Any?)
    {
        (this.receiver as MemberProfileFragment).onChangedMe(path = p1, data = p2)
    }
}
