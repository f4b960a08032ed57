/*
 * Builds a simple dialog from the map under DIALOG_PARAMETER, sets repository as its positive
 * callback, and shows it through cameraState under the DIALOG_ID value.
 */
package dialog.callback

import app.dialog4.DialogCreator
import app.event3.ExtraKey
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.registerDialogCallback(param: Map<String, Any?>?, tag: String) { val dp = param?.get(ExtraKey.DIALOG_PARAMETER.name) as? Map<Any?, Any?>; val ci = param?.get(ExtraKey.DIALOG_ID.name) as? String
    // Nothing is shown unless both entries exist with the expected types.
    if (dp != null && ci != null) { val st = dp.toMutableMap(); st[DialogCreator.ConfigKey.POSITIVE_CALLBACK] = repository!!
        val ct = DialogCreator(this, DialogCreator.DialogType.SIMPLE, tag, (st) as Map<DialogCreator.ConfigKey, Any>); cameraState!!.showDialog(ct, ci) } }
