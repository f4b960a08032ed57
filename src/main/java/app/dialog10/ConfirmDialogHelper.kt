/*
 * Shows a two-choice confirm dialog. The dialog parameters and id are read from the request map,
 * both button callbacks are set, and the resulting DialogCreator is shown through cameraState
 * under that id.
 */
package app.dialog10

import app.dialog4.DialogCreator
import app.dialog4.DialogCreator.ConfigKey
import app.dialog4.DialogCreator.DialogType as ScreenType
import app.event3.ExtraKey
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

// 2択ダイアログ表示
fun bMainActivity.showConfirmDialog(
    param: Map<String, Any>?,
    tag: String
) {
    param ?: return

    val rawParam = param[ExtraKey.DIALOG_PARAMETER.name] as? Map<*, *>
    val id = param[ExtraKey.DIALOG_ID.name] as? String

    // A missing or wrongly typed parameter map or id ends the call without showing anything.
    if (rawParam == null || id == null) {
        return
    }

    val dialogParam = rawParam.toMutableMap()
    dialogParam[ConfigKey.POSITIVE_CALLBACK] = repository!!
    dialogParam[ConfigKey.NEGATIVE_CALLBACK] = repository!!

    val creator = DialogCreator(
        this,
        ScreenType.CONFIRM,
        tag,
        (dialogParam) as Map<DialogCreator.ConfigKey, Any>
    )
    cameraState!!.showDialog(creator, id)
}
