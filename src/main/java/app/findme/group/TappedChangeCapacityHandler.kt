/*
 * Bound reference named tappedChangeCapacity; each call forwards the map, which may be null, to
 * SettingGroupFragment.leaveDecisionBridge with the bound fragment.
 */
package app.findme.group

import kotlin.jvm.internal.FunctionReferenceImpl

class TappedChangeCapacityHandler(o: Any?): FunctionReferenceImpl(
    1,
    o,
    SettingGroupFragment::class.java,
    "tappedChangeCapacity",
    "tappedChangeCapacity(Ljava/util/Map;)V",
    0
), Function1<Any?, Any?> {
    operator fun invoke(p0: Map<String, Any>?) {
        SettingGroupFragment.leaveDecisionBridge(
            this.receiver as SettingGroupFragment,
            p0
        )
    }

    /**
     * Only the Map type is checked, not its entries.
     */
    override fun invoke(p0: Any?) {
        this.invoke(
            p0 as Map<String, Any>?
        )
    }
}
