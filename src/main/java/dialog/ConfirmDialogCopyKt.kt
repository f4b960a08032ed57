/*
 * Builds a confirm dialog from a parameter map and shows it through the activity's cameraState
 * under the dialog id carried in that map.
 */
package dialog

import app.dialog4.DialogCreator
import app.event3.ExtraKey
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

// Shows a confirm dialog from the passed dialog parameters; both buttons call back into the activity.
fun bMainActivity.showConfirmDialogCopy(param: Map<String, Any>?, tag: String) {
    // No dialog appears for a null map, or when the as? casts fail, because the let blocks are
    // skipped.
    param ?: return
    val args = param[ExtraKey.DIALOG_PARAMETER.name] as? Map<*, *>
    val id = param[ExtraKey.DIALOG_ID.name] as? String

    args?.let { nonNullArgs ->
        id?.let { nonNullId ->
            val config = nonNullArgs.toMutableMap()
            // Both buttons report to repository; a null repository or cameraState makes !! throw.
            config[DialogCreator.ConfigKey.POSITIVE_CALLBACK] = repository!!
            config[DialogCreator.ConfigKey.NEGATIVE_CALLBACK] = repository!!
            val dialogCreator = DialogCreator(this, DialogCreator.DialogType.CONFIRM, tag, (config) as Map<DialogCreator.ConfigKey, Any>)
            cameraState!!.showDialog(dialogCreator, nonNullId)
        }
    }
}
