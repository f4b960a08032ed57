package app.dialog6

import app.dialog4.DialogCreator
import app.event3.ExtraKey
import jp.pririvel.consumer.android.screen.base.activity.BaseMainActivity

/** SHOW_INDICATOR: the loading indicator a screen describes, under its dialog id, until HIDE. */
fun BaseMainActivity.showIndicatorDialog(param: Map<String, Any>?, tag: String) {
    if (param == null) return

    val dialogParam = param[ExtraKey.DIALOG_PARAMETER.name] as? Map<Any, Any> ?: return
    val dialogId = param[ExtraKey.DIALOG_ID.name] as? String ?: return

    dialogManager!!.showDialog(
        DialogCreator(this, DialogCreator.DialogType.LOADING, tag, (dialogParam) as Map<DialogCreator.ConfigKey, Any>),
        dialogId
    )
}

/** HIDE: closes the dialog shown under the given dialog id. */
fun BaseMainActivity.hideDialog(param: Map<String, Any>?, tag: String) {
    val dialogId = param?.get(ExtraKey.DIALOG_ID.name) as? String ?: return
    dialogManager!!.dismissDialog(dialogId)
}
