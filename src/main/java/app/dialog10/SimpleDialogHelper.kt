/*
 * Shows a one-button simple dialog the same way as the confirm dialog, but with the SIMPLE type
 * and only a positive callback.
 */
package app.dialog10

import app.dialog4.DialogCreator
import app.dialog4.DialogCreator.ConfigKey
import app.dialog4.DialogCreator.DialogType as ScreenType
import app.event3.ExtraKey
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

// シンプルダイアログ表示
fun bMainActivity.showSimpleDialog(
    param: Map<String, Any>?,
    tag: String
) {
    param ?: return

    val rawParam = param[ExtraKey.DIALOG_PARAMETER.name] as? Map<*, *>
    val id = param[ExtraKey.DIALOG_ID.name] as? String

    if (rawParam == null || id == null) {
        return
    }

    // The read-only raw map is copied so the callback can be added. The repository becomes the
    // only button callback, and the copy is cast to a ConfigKey-keyed map for DialogCreator.
    val dialogParam = rawParam.toMutableMap()
    dialogParam[ConfigKey.POSITIVE_CALLBACK] = repository!!

    val creator = DialogCreator(
        this,
        ScreenType.SIMPLE,
        tag,
        (dialogParam) as Map<DialogCreator.ConfigKey, Any>
    )
    cameraState!!.showDialog(creator, id)
}
