/*
 * One-argument reference named tappedConfirmLeaveDialog whose calls pass the bound fragment and
 * the map to SettingGroupFragment.leaveDecisionBridge2.
 */
package app.findme.group

import kotlin.jvm.internal.FunctionReferenceImpl

class TappedConfirmLeaveDialogHandler(o: Any?): FunctionReferenceImpl(
    1,
    o,
    SettingGroupFragment::class.java,
    "tappedConfirmLeaveDialog",
    "tappedConfirmLeaveDialog(Ljava/util/Map;)V",
    0
), Function1<Any?, Any?> {
    operator fun invoke(p0: Map<String, Any>?) {
        // A receiver that is not a SettingGroupFragment throws here.
        SettingGroupFragment.leaveDecisionBridge2(
            this.receiver as SettingGroupFragment,
            p0
        )
    }

    override fun invoke(p0: Any?) {
        this.invoke(
            p0 as Map<String, Any>?
        )
    }
}
