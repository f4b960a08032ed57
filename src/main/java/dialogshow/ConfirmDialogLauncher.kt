/*
 * Shows a confirm dialog built from the caller's DIALOG_PARAMETER map and DIALOG_ID, with the
 * activity's repository set as both the positive and the negative callback.
 */
package dialogshow

import app.dialog4.DialogCreator
import app.event3.ExtraKey
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.showConfirmDialog(param: Map<String, Any>?, tag: String) {
    if (param == null) return
    val dialogParam = param[ExtraKey.DIALOG_PARAMETER.name] as? Map<*, *> ?: return
    val dialogId = param[ExtraKey.DIALOG_ID.name] as? String ?: return
    // The callbacks are added to a new map rather than to the caller's, and they replace any
    // callbacks already in it.
    val copyParam = dialogParam.toMutableMap()
    copyParam[DialogCreator.ConfigKey.POSITIVE_CALLBACK] = this.repository!!
    copyParam[DialogCreator.ConfigKey.NEGATIVE_CALLBACK] = this.repository!!
    // The cast is unchecked, so DIALOG_PARAMETER is expected to use ConfigKey keys.
    val creator = DialogCreator(this, DialogCreator.DialogType.CONFIRM, tag, (copyParam) as Map<DialogCreator.ConfigKey, Any>)
    cameraState!!.showDialog(creator, dialogId)
}
