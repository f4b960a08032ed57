/*
 * Wraps MemberProfileFragment.onFoundGroup as a one-argument function object bound to a receiver,
 * for use as a map-taking callback.
 */
package app.memberprofile

import kotlin.jvm.internal.FunctionReference

class FoundGroupRef(receiver: Any) : FunctionReference(1, receiver, MemberProfileFragment::class.java, "onFoundGroup", "onFoundGroup(Ljava/util/Map;)V", 0), Function1<Map<String, Any>, Any?>
{
    override fun invoke(p1:Map<String, Any>)
    {
        (this.receiver as MemberProfileFragment).onFoundGroup(args = p1)
    }
}
