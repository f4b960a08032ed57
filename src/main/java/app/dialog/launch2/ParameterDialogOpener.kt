/*
 * Shows a simple dialog on a bMainActivity when the parameter map holds both a dialog config map
 * and a String dialog id; otherwise it returns without showing anything.
 */
package app.dialog.launch2

import app.dialog4.DialogCreator
import app.event3.ExtraKey
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

/**
 * 指定パラメータのダイアログを開きます
 *
 * @param param パラメータ
 * @param tag タグ
 */
fun bMainActivity.showParamDialog(param: Map<String, Any?>?, tag: String) {
    param ?: return

    // ダイアログパラメータの取得とnullチェック
    val dialogParam: Map<Any, Any?>? = param[ExtraKey.DIALOG_PARAMETER.name] as? Map<Any, Any?>
    val id: String? = param[ExtraKey.DIALOG_ID.name] as? String

    if (dialogParam == null || id == null) return

    // コールバック設定して表示させる
    val tempParam = dialogParam.toMutableMap()
    // The repository becomes the positive-button callback; throws if repository is null.
    tempParam[DialogCreator.ConfigKey.POSITIVE_CALLBACK] = repository!!

    val d = DialogCreator(this, DialogCreator.DialogType.SIMPLE, tag, (tempParam) as Map<DialogCreator.ConfigKey, Any>)
    dialogState!!.showDialog(d, id)
}
