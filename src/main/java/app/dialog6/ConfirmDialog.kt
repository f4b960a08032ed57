/*
 * Shows a confirm dialog from a parameter map, under the id that the map supplies. If the settings
 * map or the id is missing or has the wrong type, it returns without showing anything.
 */
package app.dialog6

import app.dialog4.DialogCreator
import app.event3.ExtraKey
import jp.pririvel.consumer.android.screen.base.activity.BaseMainActivity

fun BaseMainActivity.showConfirmDialog(param: Map<String, Any>?, tag: String) {
    if (param == null) return

    val dialogParam = param[ExtraKey.DIALOG_PARAMETER.name] as? Map<Any, Any>
    val dialogId = param[ExtraKey.DIALOG_ID.name] as? String

    if (dialogParam != null && dialogId != null) {
        val mutableParams = dialogParam.toMutableMap()
        // The activity's repository is set as both the positive and the negative callback. This
        // overwrites any callbacks already present in the caller's settings.
        mutableParams[DialogCreator.ConfigKey.POSITIVE_CALLBACK] = repository!!
        mutableParams[DialogCreator.ConfigKey.NEGATIVE_CALLBACK] = repository!!

        val dialogType = DialogCreator.DialogType.CONFIRM
        cameraState!!.showDialog(
            DialogCreator(this, dialogType, tag, (mutableParams) as Map<DialogCreator.ConfigKey, Any>),
            dialogId
        )
    }
}
