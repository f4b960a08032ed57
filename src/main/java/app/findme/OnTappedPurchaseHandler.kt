/*
 * Turns onTappedPurchase of one LocateMemberFragment into a function object; invoking it with a
 * message map calls that method with the same map.
 */
package app.findme

import kotlin.jvm.internal.FunctionReferenceImpl

class OnTappedPurchaseHandler(fragment: LocateMemberFragment) : FunctionReferenceImpl(1, fragment, LocateMemberFragment::class.java, "onTappedPurchase", "onTappedPurchase(Ljava/util/Map;)V", 0),
    (Map<String, Any>) -> Any? {
    override fun invoke(msg: Map<String, Any>) {
        (receiver as LocateMemberFragment).onTappedPurchase(msg)
    }
}
