/*
 * One-argument reference named showCompleteLeaveGroupDialog; each call passes the bound fragment
 * and the map to SettingGroupFragment.leaveCompleteBridge.
 */
package app.findme.group

import kotlin.jvm.internal.FunctionReferenceImpl

class ShowCompleteLeaveGroupDialogHandler(o: Any?): FunctionReferenceImpl(
    1,
    o,
    SettingGroupFragment::class.java,
    "showCompleteLeaveGroupDialog",
    "showCompleteLeaveGroupDialog(Ljava/util/Map;)V",
    0
), Function1<Any?, Any?> {
    operator fun invoke(p0: Map<String, Any>?) {
        // A wrong receiver type surfaces only on the first call.
        SettingGroupFragment.leaveCompleteBridge(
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
