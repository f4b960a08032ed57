/*
 * Shows a simple dialog from an event parameter map, with the activity's repository set only as
 * the positive callback, and shows it through cameraState.
 */
package ui.dialog

import app.dialog4.DialogCreator
import app.event3.ExtraKey
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

@Suppress("UNCHECKED_CAST")
fun bMainActivity.showSimpleDialog(param: Map<String, Any?>?, tag: String) {
    // A null map, or one without a settings map and a string id, shows nothing.
    if (param == null) {
        return
    }
    val dialogParam = param[ExtraKey.DIALOG_PARAMETER.name] as? Map<DialogCreator.ConfigKey, Any?>
    val dialogId = param[ExtraKey.DIALOG_ID.name] as? String
    if (dialogParam != null && dialogId != null) {
        val copy = dialogParam.toMutableMap()
        copy[DialogCreator.ConfigKey.POSITIVE_CALLBACK] = repository!!
        // The cast to non-null values is unchecked, so any null setting values pass through as
        // they are.
        val creator = DialogCreator(this, DialogCreator.DialogType.SIMPLE, tag, (copy) as Map<DialogCreator.ConfigKey, Any>)
        cameraState!!.showDialog(creator, dialogId)
    }
}
