/*
 * Builds a SIMPLE dialog whose only callback is the positive one, set to the activity's
 * repository, and shows it via the dialog manager under the given id.
 */
package app.dialog.simple

import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import app.dialog4.DialogCreator
import app.event3.ExtraKey

fun bMainActivity.showSimpleDialog(param: Map<String, Any?>?, tag: String) {
    param ?: return
    val dialogParam = param.get(ExtraKey.DIALOG_PARAMETER.name).let { it as? Map<Any, Any?> } ?: return
    val dialogId = param.get(ExtraKey.DIALOG_ID.name).let { it as? String } ?: return

    // The copy keeps the caller's map unchanged, and an existing positive callback entry in it is
    // overwritten.
    val mutable = dialogParam.toMutableMap()
    mutable.put(DialogCreator.ConfigKey.POSITIVE_CALLBACK, repository!!)

    val dialog = DialogCreator(this, DialogCreator.DialogType.SIMPLE, tag, (mutable) as Map<DialogCreator.ConfigKey, Any>)
    dialogManager!!.showDialog(dialog, dialogId)
}
