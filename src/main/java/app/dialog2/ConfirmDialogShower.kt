/*
 * Builds a confirm-type DialogCreator from the dialog parameter map and dialog id carried in
 * param. It wires the activity's repository as both button callbacks and hands the dialog to
 * iCamera to display.
 */
package app.dialog2

import app.dialog4.DialogCreator
import app.event3.ExtraKey
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.showConfirmDialog(
    param: Map<String, Any>?,
    tag: String
) {
    if (param == null) return

    @Suppress("UNCHECKED_CAST")
    val parameterMap = (param[ExtraKey.DIALOG_PARAMETER.name] as? Map<Any, Any>)
    val dialogId = param[ExtraKey.DIALOG_ID.name] as? String

    // If either entry is missing or has another type, the call silently does nothing.
    if (parameterMap != null && dialogId != null) {
        val mutableMap = parameterMap.toMutableMap()
        mutableMap[DialogCreator.ConfigKey.POSITIVE_CALLBACK] = repository!!
        mutableMap[DialogCreator.ConfigKey.NEGATIVE_CALLBACK] = repository!!
        val dialog = DialogCreator(
            this,
            DialogCreator.DialogType.CONFIRM,
            tag,
            (mutableMap) as Map<DialogCreator.ConfigKey, Any>
        )
        iCamera!!.showDialog(dialog, dialogId)
    }
}
