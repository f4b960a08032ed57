/*
 * Builds a CONFIRM dialog from an event parameter map and shows it through the activity's dialog
 * manager under the given dialog id, with the activity's repository as both positive and negative
 * callback.
 */
package app.dialog.confirm

import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import app.dialog4.DialogCreator
import app.event3.ExtraKey

fun bMainActivity.showConfirmDialogAlt(param: Map<String, Any?>?, tag: String) {
    param ?: return
    val dialogParam = param.get(ExtraKey.DIALOG_PARAMETER.name).let { it as? Map<Any, Any?> } ?: return
    val dialogId = param.get(ExtraKey.DIALOG_ID.name).let { it as? String } ?: return

    // The copy leaves the caller's map untouched, and any callback entries it already held are
    // overwritten below.
    val mutable = dialogParam.toMutableMap()
    mutable.put(DialogCreator.ConfigKey.POSITIVE_CALLBACK, repository!!)
    mutable.put(DialogCreator.ConfigKey.NEGATIVE_CALLBACK, repository!!)

    val dialog = DialogCreator(this, DialogCreator.DialogType.CONFIRM, tag, (mutable) as Map<DialogCreator.ConfigKey, Any>)
    dialogManager!!.showDialog(dialog, dialogId)
}
