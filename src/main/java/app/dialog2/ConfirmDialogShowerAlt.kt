/*
 * Follows the same flow as showConfirmDialog. It reads the dialog parameter map and id from param,
 * adds repository as the positive and negative callback, and shows a CONFIRM dialog through
 * iCamera.
 */
package app.dialog2

import app.dialog4.DialogCreator
import app.event3.ExtraKey
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

/**
 * Parameter から DialogCreator を生成して確認ダイアログを表示する。
 */
fun bMainActivity.showConfirmDialogAlt(
    param: Map<String, Any>?,
    tag: String
) {
    if (param == null) return

    @Suppress("UNCHECKED_CAST")
    val parameter = (param[ExtraKey.DIALOG_PARAMETER.name] as? Map<Any, Any>)
    val dialogId = param[ExtraKey.DIALOG_ID.name] as? String

    if (parameter != null && dialogId != null) {
        // Copying to a mutable map lets the callbacks be added without changing the caller's map;
        // repository must be non-null or this throws.
        val mutableMap = parameter.toMutableMap()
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
