package app.dialog8

import app.dialog4.DialogCreator
import app.event3.ExtraKey
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

/**
 * Shows the simple dialog described by [param], using the activity's callback as the positive action.
 */
fun bMainActivity.showDialog(param: Map<String, Any?>?, tag: String) {
    // A null parameter map shows nothing and throws nothing.
    param ?: return

    val dialogParameter = param[ExtraKey.DIALOG_PARAMETER.name] as? Map<DialogCreator.ConfigKey, Any>
    val dialogId = param[ExtraKey.DIALOG_ID.name] as? String

    // Both values must be present with the expected types; otherwise the call is silently a no-op.
    if (dialogParameter != null && dialogId != null) {
        val configs: MutableMap<DialogCreator.ConfigKey, Any> = dialogParameter.toMutableMap()
        // Overwrites any positive callback already supplied in the parameter map; throws if
        // repository is null.
        configs.put(DialogCreator.ConfigKey.POSITIVE_CALLBACK, repository!!)
        val factory = DialogCreator(this, DialogCreator.DialogType.SIMPLE, tag, configs)
        cameraState!!.showDialog(factory, dialogId)
    }
}
