/*
 * Binds MemberProfileFragment.tappedMailAddress to a receiver as a one-argument function object,
 * so it can be passed as a map-taking callback.
 */
package app.memberprofile

import kotlin.jvm.internal.FunctionReference

class TappedMailAddressRef(receiver: Any) : FunctionReference(1, receiver, MemberProfileFragment::class.java, "tappedMailAddress", "tappedMailAddress(Ljava/util/Map;)V", 0), Function1<Map<String, Any>, Any?>
{
    override fun invoke(p1: Map<String, Any>)
    {
        (this.receiver as MemberProfileFragment).tappedMailAddress(args = p1)
    }
}
