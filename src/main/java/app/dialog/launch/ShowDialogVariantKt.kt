/*
 * Builds a SIMPLE DialogCreator from the dialog parameter map and id in the incoming map and shows
 * it through cameraState; if either entry is absent or has another type, nothing is shown.
 */
package app.dialog.launch

import app.dialog4.DialogCreator
import app.event3.ExtraKey
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.showDialogVariant(param: Map<String, Any>?, tag: String) {
    val safeParam = param ?: return
    val dialogParam = safeParam[ExtraKey.DIALOG_PARAMETER.name] as? Map<Any, Any>
    val dialogId = safeParam[ExtraKey.DIALOG_ID.name] as? String

    if (dialogParam == null) return
    if (dialogId == null) return

    // Works on a copy of the parameters, and repository must be non-null or !! throws.
    val dialogConfig = dialogParam.toMutableMap().also {
        it[DialogCreator.ConfigKey.POSITIVE_CALLBACK] = repository!!
    }

    val dialogCreator = DialogCreator(
        this,
        DialogCreator.DialogType.SIMPLE,
        tag,
        (dialogConfig) as Map<DialogCreator.ConfigKey, Any>
    )

    cameraState!!.showDialog(dialogCreator, dialogId)
}
