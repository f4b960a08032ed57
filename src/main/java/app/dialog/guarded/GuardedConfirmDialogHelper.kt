/*
 * Shows a confirm dialog with repository as both button callbacks, returning early instead of
 * nesting when the map is null or empty or an entry is absent.
 */
package app.dialog.guarded

import app.dialog4.DialogCreator
import app.event3.ExtraKey
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

/**
 * Confirmダイアログ（キャンセルボタン付きのダイアログ）を表示する。
 */
fun bMainActivity.showGuardedConfirmDialog(param: Map<String, Any>?, tag: String){

    if (param.isNullOrEmpty()) {
        return
    }

    // Each elvis return stops at the first missing or mistyped entry.
    val definition  = param[ExtraKey.DIALOG_PARAMETER.name] as? Map<Any, Any> ?: return
    val dialogId    = param[ExtraKey.DIALOG_ID.name] as? String ?: return

    // Repositoryがクリックリスナーの役割を担うので、Repositoryを設定する。
    val config = definition.toMutableMap()
    // Throws if repository is null.
    config[DialogCreator.ConfigKey.POSITIVE_CALLBACK] = repository!!
    config[DialogCreator.ConfigKey.NEGATIVE_CALLBACK] = repository!!

    val dialog = DialogCreator(
        this,
        DialogCreator.DialogType.CONFIRM,
        tag,
        (config) as Map<DialogCreator.ConfigKey, Any>
    )

    // ダイアログ表示を依頼する。
    cameraState!!.showDialog(
        dialog,
        dialogId
    )

}
