/*
 * Shows a report-safety dialog under an id supplied by the caller, then binds SafetyReportDialog
 * into that dialog's view. No callbacks or button texts are added here: the caller's settings are
 * passed to DialogCreator as they are.
 */
package app.dialog6

import app.dialog4.DialogCreator
import app.event3.ExtraKey
import app.cytavo.SafetyReportDialog
import jp.pririvel.consumer.android.screen.base.activity.BaseMainActivity

fun BaseMainActivity.showReportSafetyDialog(param: Map<String, Any>?, tag: String) {
    if (param == null) return

    val dialogParam = param[ExtraKey.DIALOG_PARAMETER.name] as? Map<String, Any>
    val dialogId = param[ExtraKey.DIALOG_ID.name] as? String

    if (dialogParam != null && dialogId != null) {
        val dialogType = DialogCreator.DialogType.REPORT_SAFETY
        cameraState!!.showDialog(
            DialogCreator(this, dialogType, tag, (dialogParam) as Map<DialogCreator.ConfigKey, Any>),
            dialogId
        )

        // The lookup uses the same caller-supplied id as showDialog. If no view matches, the
        // dialog has been requested but is left unbound.
        val dialogView = cameraState!!.findDialogView(dialogId) ?: return

        SafetyReportDialog.create(
            this, dialogView, tag, repository!!
        ).bind()
    }
}
