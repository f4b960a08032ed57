/*
 * Shows the shelter-post chat dialog under a fixed id, then finds its view by the same id and
 * binds the given Shelter into it.
 */
package app.dialog6

import app.dialog4.DialogCreator
import app.event3.ExtraKey
import app.cytavo.ShelterPostDialog
import app.model.Shelter
import jp.pririvel.consumer.android.screen.base.activity.BaseMainActivity

fun BaseMainActivity.showPostShelterDialog(param: Map<String, Any>?, tag: String) {
    if (param == null) return

    // A missing or non-Shelter value ends the call before any dialog is requested.
    val shelter = param[ExtraKey.DIALOG_SHELTER_POST_SHELTER.name] as? Shelter ?: return
    val dialogType = DialogCreator.DialogType.POST_SHELTER_CHAT

    cameraState!!.showDialog(
        DialogCreator(this, dialogType, tag, emptyMap()),
        "DIALOG_ID_POST_SHELTER"
    )

    // If no view is found for the id, the shown dialog stays unbound.
    val dialogView = cameraState!!.findDialogView("DIALOG_ID_POST_SHELTER") ?: return

    // Bind the shelter content into the dialog that was just shown
    ShelterPostDialog.create(
        this, dialogView, shelter, tag, repository!!
    ).bind()
}
