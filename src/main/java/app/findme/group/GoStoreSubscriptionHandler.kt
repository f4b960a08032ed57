/*
 * Wraps a SettingGroupFragment as a function reference named goStoreSubscription whose calls
 * forward the map argument to SettingGroupFragment.subscriptionBridge.
 */
package app.findme.group

import kotlin.jvm.internal.FunctionReferenceImpl

class GoStoreSubscriptionHandler(o: Any?): FunctionReferenceImpl(
    1,
    o,
    SettingGroupFragment::class.java,
    "goStoreSubscription",
    "goStoreSubscription(Ljava/util/Map;)V",
    0
), Function1<Any?, Any?> {
    operator fun invoke(p0: Map<String, Any>?) {
        SettingGroupFragment.subscriptionBridge(
            this.receiver as SettingGroupFragment,
            p0
        )
    }

    /**
     * Null passes through the nullable cast unchanged.
     */
    override fun invoke(p0: Any?) {
        this.invoke(
            p0 as Map<String, Any>?
        )
    }
}
