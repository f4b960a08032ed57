/*
 * Opens a confirm dialog from a parameter map, with the activity's repository as both its positive
 * and negative callback, and hands it to the camera state under the dialog id.
 */
package app.dialog11

import app.dialog4.DialogCreator
import app.event3.ExtraKey
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.launchDialog(param: Map<String, Any>?, tag: String) {
    if (param == null) {
        return
    }
    // Returns silently when the dialog parameters or the dialog id is missing or has the wrong
    // type.
    val f = param[ExtraKey.DIALOG_PARAMETER.name] as? Map<Any, Any> ?: return
    val dialogType = param[ExtraKey.DIALOG_ID.name] as? String ?: return

    val m = f.toMutableMap()
    m[DialogCreator.ConfigKey.POSITIVE_CALLBACK] = repository!!
    m[DialogCreator.ConfigKey.NEGATIVE_CALLBACK] = repository!!
    val dialog = DialogCreator(this, DialogCreator.DialogType.CONFIRM, tag, (m) as Map<DialogCreator.ConfigKey, Any>)
    cameraState!!.showDialog(dialog, dialogType)
}
