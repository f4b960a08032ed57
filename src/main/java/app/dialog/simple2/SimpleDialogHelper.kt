/*
 * Reads the definition and id from the parameter map, adds repository as positive callback, builds
 * a SIMPLE DialogCreator and asks cameraState to show it.
 */
package app.dialog.simple2

import app.dialog4.DialogCreator
import app.event3.ExtraKey
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

/**
 * シンプルなアラートダイアログを表示する。
 */
fun bMainActivity.showSimpleDialog(param: Map<String, Any>?, tag: String){

    if (param == null) {
        return
    }

    // Mistyped or absent entries yield null through as?, skipping the dialog.
    val definition  = param[ExtraKey.DIALOG_PARAMETER.name] as? Map<Any, Any>
    val dialogId    = param[ExtraKey.DIALOG_ID.name] as? String

    if (definition != null && dialogId != null) {

        // Repositoryがクリックリスナーの役割を担う。
        val config = definition.toMutableMap()
        // Only the positive button gets a callback; repository!! throws when null.
        config[DialogCreator.ConfigKey.POSITIVE_CALLBACK] = repository!!

        val dialog = DialogCreator(
            this,
            DialogCreator.DialogType.SIMPLE,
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
