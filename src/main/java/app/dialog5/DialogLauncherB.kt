/*
 * Shows a SIMPLE dialog built from the map under DIALOG_PARAMETER, with getRepository() added as
 * POSITIVE_CALLBACK, and hands it to getCameraState().showDialog keyed by DIALOG_ID.
 */
package app.dialog5

import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

/**
 * ダイアログパラメータを基にシンプルダイアログを表示する
 */
object DialogLauncherB {

    @JvmStatic
    fun bMainActivity.showDialogImpl(param: Map<String, Any?>?, tag: String) {
        if (param == null) return
        // Returns without showing anything if param is null, the parameter is not a map, or the id
        // is not a String.
        val value = param[app.event3.ExtraKey.DIALOG_PARAMETER.name].let { if (it is Map<*, *>) it as Map<Any?, Any?> else null } ?: return
        val key = param[app.event3.ExtraKey.DIALOG_ID.name] as? String ?: return
        val dialogParam = value.toMutableMap().apply { put(app.dialog4.DialogCreator.ConfigKey.POSITIVE_CALLBACK, getRepository()!!) }
        val creator = app.dialog4.DialogCreator(this, app.dialog4.DialogCreator.DialogType.SIMPLE, tag, (dialogParam) as Map<app.dialog4.DialogCreator.ConfigKey, Any>)
        getCameraState()!!.showDialog(creator, key)
    }
}
