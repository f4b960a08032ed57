/*
 * Bound one-argument reference named startLeaveGroup; calls end in
 * SettingGroupFragment.leavingBridge with the fragment and the map.
 */
package app.findme.group

import kotlin.jvm.internal.FunctionReferenceImpl

class StartLeaveGroupHandler(o: Any?): FunctionReferenceImpl(
    1,
    o,
    SettingGroupFragment::class.java,
    "startLeaveGroup",
    "startLeaveGroup(Ljava/util/Map;)V",
    0
), Function1<Any?, Any?> {
    operator fun invoke(p0: Map<String, Any>?) {
        SettingGroupFragment.leavingBridge(
            this.receiver as SettingGroupFragment,
            p0
        )
    }

    override fun invoke(p0: Any?) {
        // Untyped calls are cast and routed to the typed overload.
        this.invoke(p0 as Map<String, Any>?)
    }
}
