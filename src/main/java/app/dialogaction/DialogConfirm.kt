/*
 * Shows a confirm dialog using the same steps as showConfirmDialog.
 */
package app.dialogaction

import app.dialog4.DialogCreator
import app.event3.ExtraKey
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

internal fun bMainActivity.showDialogConfirm(param: Map<String, Any>?, tag: String) {
    if (param == null) return

    // The call returns early if either the dialog parameters or the dialog id is missing.
    val subParam = param[ExtraKey.DIALOG_PARAMETER.name] as? Map<Any, Any> ?: return
    val dialogId = param[ExtraKey.DIALOG_ID.name] as? String ?: return

    val mutableSubParam = subParam.toMutableMap()
    // Both button callbacks go to repository. That field and cameraState must be non-null, or the
    // call throws.
    mutableSubParam.put(DialogCreator.ConfigKey.POSITIVE_CALLBACK, repository!!)
    mutableSubParam.put(DialogCreator.ConfigKey.NEGATIVE_CALLBACK, repository!!)

    val creator = DialogCreator(
        this,
        DialogCreator.DialogType.CONFIRM,
        tag,
        (mutableSubParam) as Map<DialogCreator.ConfigKey, Any>
    )
    cameraState!!.showDialog(creator, dialogId)
}
