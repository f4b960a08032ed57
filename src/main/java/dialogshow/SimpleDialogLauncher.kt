/*
 * Shows a simple dialog from the caller's DIALOG_PARAMETER and DIALOG_ID. Unlike the confirm
 * dialog, it attaches only a positive callback, the repository.
 */
package dialogshow

import app.dialog4.DialogCreator
import app.event3.ExtraKey
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.showSimpleDialog(param: Map<String, Any>?, tag: String) {
    if (param == null) return
    val dialogParam = param[ExtraKey.DIALOG_PARAMETER.name] as? Map<*, *> ?: return
    // A missing or mistyped dialog parameter or id returns before anything is shown. Beyond this
    // point repository and cameraState must be non-null, or !! throws.
    val dialogId = param[ExtraKey.DIALOG_ID.name] as? String ?: return
    val copyParam = dialogParam.toMutableMap()
    copyParam[DialogCreator.ConfigKey.POSITIVE_CALLBACK] = this.repository!!
    val creator = DialogCreator(this, DialogCreator.DialogType.SIMPLE, tag, (copyParam) as Map<DialogCreator.ConfigKey, Any>)
    cameraState!!.showDialog(creator, dialogId)
}
