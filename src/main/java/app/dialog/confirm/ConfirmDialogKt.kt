/*
 * Builds a CONFIRM dialog from an event parameter map, sets the activity's repository as both
 * positive and negative callback, and shows it via the dialog manager under the given id.
 */
package app.dialog.confirm

import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import app.dialog4.DialogCreator
import app.event3.ExtraKey

fun bMainActivity.showConfirmDialog(param: Map<String, Any?>?, tag: String) {
    // Nothing is shown if param is null, the dialog parameter is not a map, or the dialog id is
    // not a string.
    param ?: return
    val dialogParam = param.get(ExtraKey.DIALOG_PARAMETER.name).let { it as? Map<Any, Any?> } ?: return
    val dialogId = param.get(ExtraKey.DIALOG_ID.name).let { it as? String } ?: return

    val mutable = dialogParam.toMutableMap()
    mutable.put(DialogCreator.ConfigKey.POSITIVE_CALLBACK, repository!!)
    mutable.put(DialogCreator.ConfigKey.NEGATIVE_CALLBACK, repository!!)

    val dialog = DialogCreator(this, DialogCreator.DialogType.CONFIRM, tag, (mutable) as Map<DialogCreator.ConfigKey, Any>)
    dialogManager!!.showDialog(dialog, dialogId)
}
