/*
 * Shows the location-post chat dialog under a fixed id, then finds that dialog's view by the same
 * id and binds the given UserLocation into it.
 */
package app.dialog6

import app.dialog4.DialogCreator
import app.event3.ExtraKey
import app.cytavo.LocationPostDialog
import app.model.UserLocation
import jp.pririvel.consumer.android.screen.base.activity.BaseMainActivity

fun BaseMainActivity.showPostLocationDialog(param: Map<String, Any>?, tag: String) {
    if (param == null) return

    // If the value is missing or is not a UserLocation, the call ends before any dialog is
    // requested.
    val userLocation = param[ExtraKey.DIALOG_POST_LOCATION_POSITION.name] as? UserLocation
        ?: return
    val dialogType = DialogCreator.DialogType.POST_LOCATION_CHAT

    cameraState!!.showDialog(
        DialogCreator(this, dialogType, tag, emptyMap()),
        "DIALOG_ID_POST_LOCATION"
    )

    // If no view is found for the id, nothing is bound, even though the dialog was already
    // requested.
    val dialogView = cameraState!!.findDialogView("DIALOG_ID_POST_LOCATION") ?: return

    // Bind the location content into the dialog that was just shown
    LocationPostDialog.create(
        this, dialogView, userLocation, tag, repository!!
    ).bind()
}
