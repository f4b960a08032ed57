/*
 * Builds a simple dialog from a parameter map, sets repository as the positive callback, and shows
 * the dialog through cameraState under the given id.
 */
package app.dialog3

import app.dialog4.DialogCreator
import app.event3.ExtraKey
import jp.pririvel.consumer.android.screen.base.activity.BaseMainActivity

fun BaseMainActivity.showDialog(param: Map<String, Any>?, tag: String) {
    if (param == null) return

    @Suppress("UNCHECKED_CAST")
    val dialog = param[ExtraKey.DIALOG_PARAMETER.name] as? Map<Any, Any>
    val id = param[ExtraKey.DIALOG_ID.name] as? String
    // A missing or mistyped config or id returns without showing anything.
    if (dialog == null || id == null) return

    val params = dialog.toMutableMap()
    params[DialogCreator.ConfigKey.POSITIVE_CALLBACK] = repository!!
    val creator = DialogCreator(this, DialogCreator.DialogType.SIMPLE, tag, (params) as Map<DialogCreator.ConfigKey, Any>)
    cameraState!!.showDialog(creator, id)
}
