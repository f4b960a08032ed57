/*
 * Shows a confirm dialog from dialog4. Before building it, the code injects repository as both the
 * positive and the negative button callback.
 */
package app.dialogaction

import app.dialog4.DialogCreator
import app.event3.ExtraKey
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

// dialog4 のカスタムダイアログの表示
internal fun bMainActivity.showConfirmDialog(param: Map<String, Any>?, tag: String) {
    if (param == null) return

    // Both keys are required, and the call returns without showing anything if either is missing
    // or has the wrong type. The map is cast unchecked, so wrongly typed keys are not caught here.
    val subParam = param[ExtraKey.DIALOG_PARAMETER.name] as? Map<Any, Any> ?: return
    val dialogId = param[ExtraKey.DIALOG_ID.name] as? String ?: return

    val mutableSubParam = subParam.toMutableMap()
    // repository and cameraState are force-unwrapped, so both must be set before this runs.
    mutableSubParam.put(DialogCreator.ConfigKey.POSITIVE_CALLBACK, repository!!)
    mutableSubParam.put(DialogCreator.ConfigKey.NEGATIVE_CALLBACK, repository!!)

    // ボタンのアクションの設定
    val creator = DialogCreator(
        this,
        DialogCreator.DialogType.CONFIRM,
        tag,
        (mutableSubParam) as Map<DialogCreator.ConfigKey, Any>
    );

    // ダイアログの表示
    cameraState!!.showDialog(creator, dialogId)
}
