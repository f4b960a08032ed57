package app.dialog6

import app.dialog4.DialogCreator
import app.event3.ExtraKey
import jp.pririvel.consumer.android.screen.base.activity.BaseMainActivity

/** SHOW_ERROR: the error dialog a screen describes, under its dialog id; its button reports back. */
fun BaseMainActivity.showErrorDialog(param: Map<String, Any>?, tag: String) {
    if (param == null) return

    val dialogParam = param[ExtraKey.DIALOG_PARAMETER.name] as? Map<Any, Any> ?: return
    val dialogId = param[ExtraKey.DIALOG_ID.name] as? String ?: return

    val mutableParams = dialogParam.toMutableMap()
    mutableParams[DialogCreator.ConfigKey.POSITIVE_CALLBACK] = repository!!
    dialogManager!!.showDialog(
        DialogCreator(this, DialogCreator.DialogType.ERROR, tag, (mutableParams) as Map<DialogCreator.ConfigKey, Any>),
        dialogId
    )
}
