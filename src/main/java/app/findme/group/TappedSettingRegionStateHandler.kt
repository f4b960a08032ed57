/*
 * Bound reference named tappedSettingRegionState that hands the bound fragment and the map to
 * SettingGroupFragment.goRegionBridge2 on each call.
 */
package app.findme.group

import kotlin.jvm.internal.FunctionReferenceImpl

class TappedSettingRegionStateHandler(o: Any?): FunctionReferenceImpl(
    1,
    o,
    SettingGroupFragment::class.java,
    "tappedSettingRegionState",
    "tappedSettingRegionState(Ljava/util/Map;)V",
    0
), Function1<Any?, Any?> {
    operator fun invoke(p0: Map<String, Any>?) {
        SettingGroupFragment.goRegionBridge2(
            this.receiver as SettingGroupFragment,
            p0
        )
    }

    /**
     * Untyped calls cast to a nullable map first.
     */
    override fun invoke(p0: Any?) {
        this.invoke(
            p0 as Map<String, Any>?
        )
    }
}
