/*
 * Builds a CONFIRM DialogCreator from the parameter map's definition, with repository as positive
 * and negative callback, then passes it to cameraState together with the dialog id.
 */
package app.dialog.confirm2

import app.dialog4.DialogCreator
import app.event3.ExtraKey
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

/**
 * 二択ダイアログを表示する。
 */
fun bMainActivity.launchConfirmDialog(param: Map<String, Any>?, tag: String){

    // A null map shows nothing; a map without both expected entries also falls through without
    // effect.
    if (param == null) {
        return
    }

    val definition  = param[ExtraKey.DIALOG_PARAMETER.name] as? Map<Any, Any>
    val dialogId    = param[ExtraKey.DIALOG_ID.name] as? String

    if (definition != null && dialogId != null) {

        // Repositoryがクリックリスナーの役割を担う。
        val config = definition.toMutableMap()
        // Both !! throw when repository is still null.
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

}
