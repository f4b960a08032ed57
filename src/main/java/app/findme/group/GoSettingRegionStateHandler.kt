/*
 * Bound one-argument reference named goSettingRegionState; each call hands the map, possibly null,
 * to SettingGroupFragment.settingRegionBridge along with the bound fragment.
 */
package app.findme.group

import kotlin.jvm.internal.FunctionReferenceImpl

class GoSettingRegionStateHandler(o: Any?): FunctionReferenceImpl(
    1,
    o,
    SettingGroupFragment::class.java,
    "goSettingRegionState",
    "goSettingRegionState(Ljava/util/Map;)V",
    0
), Function1<Any?, Any?> {
    operator fun invoke(p0: Map<String, Any>?) {
        SettingGroupFragment.settingRegionBridge(
            this.receiver as SettingGroupFragment,
            p0
        )
    }

    override fun invoke(p0: Any?) {
        // Non-Map arguments throw ClassCastException.
        this.invoke(p0 as Map<String, Any>?)
    }
}
