/*
 * Adapts onFoundMe on a bound LocateMemberFragment to the (Map) -> Any? function type, passing the
 * message map through unchanged.
 */
package app.findme

import kotlin.jvm.internal.FunctionReferenceImpl

class OnFoundMeHandler(fragment: LocateMemberFragment) : FunctionReferenceImpl(1, fragment, LocateMemberFragment::class.java, "onFoundMe", "onFoundMe(Ljava/util/Map;)V", 0),
    (Map<String, Any>) -> Any? {
    override fun invoke(msg: Map<String, Any>) {
        (receiver as LocateMemberFragment).onFoundMe(msg)
    }
}
