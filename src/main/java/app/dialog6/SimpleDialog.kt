/*
 * Shows a simple one-button dialog from a parameter map and then reports that it was shown. It
 * returns silently if the settings map or the id is missing or has the wrong type.
 */
package app.dialog6

import app.dialog4.DialogCreator
import app.event3.DialogShowEvent
import app.event3.ExtraKey
import app.resource.StringResourceIds
import jp.pririvel.consumer.android.screen.base.activity.BaseMainActivity

fun BaseMainActivity.showSimpleDialog(param: Map<String, Any>?, tag: String) {
    if (param == null) return

    val dialogParam = param[ExtraKey.DIALOG_PARAMETER.name] as? Map<Any, Any>
    val dialogId = param[ExtraKey.DIALOG_ID.name] as? String

    if (dialogParam != null && dialogId != null) {
        val mutableParams = dialogParam.toMutableMap()
        // This overwrites any positive button text the caller set, so the button always uses the
        // dialog_btn_ok resource.
        mutableParams[DialogCreator.ConfigKey.POSITIVE_BUTTON_TEXT] = StringResourceIds.dialog_btn_ok
        mutableParams[DialogCreator.ConfigKey.POSITIVE_CALLBACK] = repository!!

        val dialogType = DialogCreator.DialogType.SIMPLE
        cameraState!!.showDialog(
            DialogCreator(this, dialogType, tag, (mutableParams) as Map<DialogCreator.ConfigKey, Any>),
            dialogId
        )
        // This runs only after showDialog has been called. It reports SHOW_SIMPLE with no data
        // under the same tag.
        dispatchResult(DialogShowEvent.SHOW_SIMPLE.id, tag, null)
    }
}
