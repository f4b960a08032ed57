/*
 * Builds a simple DialogCreator from the config map found under DIALOG_PARAMETER, with the
 * activity's repository added as positive callback, and shows it via dialogState under the
 * DIALOG_ID value.
 */
package app.dialog.launch2

import app.dialog4.DialogCreator
import app.event3.ExtraKey
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

/**
 * 指定パラメータのダイアログを表示させる
 *
 * @param param パラメータ
 * @param tag タグ
 */
fun bMainActivity.showParameterDialog(param: Map<String, Any?>?, tag: String) {
    param ?: return

    // ダイアログパラメータの取得とnullチェック
    val dialogParam: Map<Any, Any?>? = param[ExtraKey.DIALOG_PARAMETER.name] as? Map<Any, Any?>
    val id: String? = param[ExtraKey.DIALOG_ID.name] as? String

    // A null param, a non-map config or a non-String id all end here with no dialog shown.
    if (dialogParam == null || id == null) return

    // コールバック設定して表示させる
    val tempParam = dialogParam.toMutableMap()
    tempParam[DialogCreator.ConfigKey.POSITIVE_CALLBACK] = repository!!
    val d = DialogCreator(this, DialogCreator.DialogType.SIMPLE, tag, (tempParam) as Map<DialogCreator.ConfigKey, Any>)

    dialogState!!.showDialog(d, id)
}
