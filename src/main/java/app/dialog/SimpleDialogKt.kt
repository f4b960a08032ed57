/*
 * Shows a simple dialog from an event parameter map: a copy of the DIALOG_PARAMETER map gets the
 * activity's repository as its only, positive callback, then cameraState shows it under DIALOG_ID.
 */
package app.dialog

import app.dialog4.DialogCreator
import app.event3.ExtraKey
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.showSimpleDialog(param: Map<String, Any?>?, tag: String) {
	val param = param ?: return
	val dialogParams = param[ExtraKey.DIALOG_PARAMETER.name] as? Map<Any?, Any?>
	val dialogID = param[ExtraKey.DIALOG_ID.name] as? String
	// A null map, or a missing or wrongly typed entry, returns without showing anything.
	if (dialogParams == null || dialogID == null) return

	val configuration = dialogParams.toMutableMap().apply {
		this[DialogCreator.ConfigKey.POSITIVE_CALLBACK] = repository!!
	}
	val dialogCreator = DialogCreator(
		this,
		DialogCreator.DialogType.SIMPLE,
		tag,
		(configuration) as Map<DialogCreator.ConfigKey, Any>,
	)
	cameraState!!.showDialog(dialogCreator, dialogID)
}
