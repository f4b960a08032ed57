/*
 * Wraps startRequestPurchase of a bound LocateMemberFragment as a function value; each invoke
 * forwards its message map to that method.
 */
package app.findme

import kotlin.jvm.internal.FunctionReferenceImpl

class StartRequestPurchaseHandler(fragment: LocateMemberFragment) : FunctionReferenceImpl(1, fragment, LocateMemberFragment::class.java, "startRequestPurchase", "startRequestPurchase(Ljava/util/Map;)V", 0),
    (Map<String, Any>) -> Any? {
    override fun invoke(msg: Map<String, Any>) {
        (receiver as LocateMemberFragment).startRequestPurchase(msg)
    }
}
