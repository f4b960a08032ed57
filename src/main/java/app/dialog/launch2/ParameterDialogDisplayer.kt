/*
 * Opens a simple dialog on a bMainActivity from a parameter map, building a DialogCreator tagged
 * with tag and showing it through dialogState under the given dialog id.
 */
package app.dialog.launch2

import app.dialog4.DialogCreator
import app.event3.ExtraKey
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

/**
 * open dialog from parameters
 */
fun bMainActivity.openParamDialog(param: Map<String, Any?>?, tag: String) {
    when (param) {
        null -> return
    }
    // parameter,tagId
    val dialogParam: Map<Any, Any?>? = param[ExtraKey.DIALOG_PARAMETER.name] as? Map<Any, Any?>
    val dialogId: String? = param[ExtraKey.DIALOG_ID.name] as? String

    // nullCheck,open
    if (dialogParam != null && dialogId != null) {
        // dialog callback setting
        val addParam = dialogParam.toMutableMap()
        // Written into the copy made by toMutableMap, so the caller's map is left as is; throws if
        // repository is null.
        addParam[DialogCreator.ConfigKey.POSITIVE_CALLBACK] = repository!!

        val dialog = DialogCreator(this, DialogCreator.DialogType.SIMPLE, tag, (addParam) as Map<DialogCreator.ConfigKey, Any>)
        dialogState!!.showDialog(dialog, dialogId)
    }
}
