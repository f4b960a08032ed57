/*
 * Adds to bMainActivity a way to show a SIMPLE dialog built from a parameter map, with repository
 * as the positive callback, handed to cameraState.
 */
package app.dialog9

import app.dialog4.DialogCreator
import app.event3.ExtraKey
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.showDialog(param: Map<String, Any>?, tag: String) {
    if (param == null) return
    val dialogData = param[ExtraKey.DIALOG_PARAMETER.name] as? Map<Any, Any>
    val dialogId   = param[ExtraKey.DIALOG_ID.name] as? String
    // A missing or wrongly typed entry skips the dialog silently, but a null repository or
    // cameraState throws.
    if (dialogData != null && dialogId != null) {
        val config = dialogData.toMutableMap()
        config[DialogCreator.ConfigKey.POSITIVE_CALLBACK] = repository!!
        val dialogCreator = DialogCreator(this, DialogCreator.DialogType.SIMPLE, tag, (config) as Map<DialogCreator.ConfigKey, Any>)
        cameraState!!.showDialog(dialogCreator, dialogId)
    }
}
