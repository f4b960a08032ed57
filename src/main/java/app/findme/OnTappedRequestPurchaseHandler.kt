/*
 * Exposes onTappedRequestPurchase of the given LocateMemberFragment as a one-argument function;
 * each call forwards the message map and returns Unit.
 */
package app.findme

import kotlin.jvm.internal.FunctionReferenceImpl

class OnTappedRequestPurchaseHandler(fragment: LocateMemberFragment) : FunctionReferenceImpl(1, fragment, LocateMemberFragment::class.java, "onTappedRequestPurchase", "onTappedRequestPurchase(Ljava/util/Map;)V", 0),
    (Map<String, Any>) -> Any? {
    override fun invoke(msg: Map<String, Any>) {
        (receiver as LocateMemberFragment).onTappedRequestPurchase(msg)
    }
}
