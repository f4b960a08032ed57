/*
 * Shows a confirm dialog from an event parameter map. The dialog settings and the id are read by
 * ExtraKey names, the activity's repository is set as both the positive and the negative callback,
 * and the dialog is shown through cameraState.
 */
package ui.dialog

import app.dialog4.DialogCreator
import app.event3.ExtraKey
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

@Suppress("UNCHECKED_CAST")
fun bMainActivity.showConfirmDialog(param: Map<String, Any?>?, tag: String) {
    if (param == null) {
        return
    }
    val dialogParam = param[ExtraKey.DIALOG_PARAMETER.name] as? Map<DialogCreator.ConfigKey, Any?>
    val dialogId = param[ExtraKey.DIALOG_ID.name] as? String
    if (dialogParam != null && dialogId != null) {
        // The settings are copied so the caller's map is left unchanged. Nothing is shown if
        // either entry is missing or has the wrong outer type.
        val copy = dialogParam.toMutableMap()
        copy[DialogCreator.ConfigKey.POSITIVE_CALLBACK] = repository!!
        copy[DialogCreator.ConfigKey.NEGATIVE_CALLBACK] = repository!!
        val creator = DialogCreator(this, DialogCreator.DialogType.CONFIRM, tag, (copy) as Map<DialogCreator.ConfigKey, Any>)
        cameraState!!.showDialog(creator, dialogId)
    }
}
