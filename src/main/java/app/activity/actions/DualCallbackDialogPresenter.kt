/*
 * Turns the config map from the parameters into a simple dialog whose positive and negative
 * callbacks are both the activity's repository, then shows it through cameraState under the given
 * dialog id.
 */
package app.activity.actions

import app.dialog4.DialogCreator
import app.dialog4.DialogCreator.ConfigKey
import app.dialog4.DialogCreator.DialogType
import app.event3.ExtraKey
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

object DualCallbackDialogPresenter {
    @JvmStatic
    fun bMainActivity.showDualCallbackDialog(param: Map<String, Any>?, tag: String) {
        val param = param ?: return
        // Returns with nothing shown if param is null, DIALOG_PARAMETER is not a map or DIALOG_ID
        // is not a String.
        val parameter = param[ExtraKey.DIALOG_PARAMETER.name] as? Map<*, *> ?: return
        val identifier = param[ExtraKey.DIALOG_ID.name] as? String ?: return
        val dialog = DialogCreator(
            this,
            DialogType.SIMPLE,
            tag,
            (parameter.toMutableMap().apply {
                // The copy's existing callback entries are overwritten; repository must be
                // non-null here or the call throws.
                this[ConfigKey.POSITIVE_CALLBACK] = repository!!
                this[ConfigKey.NEGATIVE_CALLBACK] = repository!!
            }) as Map<DialogCreator.ConfigKey, Any>
        )
        cameraState!!.showDialog(dialog, identifier)
    }
}
