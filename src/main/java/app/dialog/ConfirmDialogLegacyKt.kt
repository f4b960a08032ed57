/*
 * Shows a confirm dialog from an event parameter map: the DIALOG_PARAMETER map is copied, the
 * activity's repository becomes both its positive and negative callback, and cameraState shows it
 * under DIALOG_ID.
 */
package app.dialog

import app.dialog4.DialogCreator
import app.event3.ExtraKey
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.showConfirmDialogLegacy(param: Map<String, Any?>?, tag: String) {
	val param = param ?: return
	val dialogParams = param[ExtraKey.DIALOG_PARAMETER.name] as? Map<Any?, Any?>
	val dialogID = param[ExtraKey.DIALOG_ID.name] as? String
	// A null map, or a missing or wrongly typed entry, returns without showing anything.
	if (dialogParams == null || dialogID == null) return

	val dialogConfig = dialogParams.toMutableMap().apply {
		this[DialogCreator.ConfigKey.POSITIVE_CALLBACK] = repository!!
		this[DialogCreator.ConfigKey.NEGATIVE_CALLBACK] = repository!!
	}
	val dialogCreator = DialogCreator(
		this,
		DialogCreator.DialogType.CONFIRM,
		tag,
		(dialogConfig) as Map<DialogCreator.ConfigKey, Any>,
	)
	cameraState!!.showDialog(dialogCreator, dialogID)
}
