/*
 * Each function shows one dialog type under a fixed id through cameraState, looks the shown
 * dialog's view up by that same id, and hands the view, the tag and repository to a dialog class
 * that wires it. The param map goes unread except by the permit-location and notification
 * functions, which return before showing anything when their required value is missing. If no view
 * is found under the id, the dialog stays shown but nothing wires it.
 */
package app.dialog6

import app.cytavo.DisclosureDialog
import app.cytavo.EnableLocationDialog
import app.cytavo.IgnoreBatteryDialog
import app.cytavo.LocationAccuracyDialog
import app.cytavo.PermitLocationDialog
import app.dialog4.DialogCreator
import app.event3.ExtraKey
import app.listdialog.ListDialog
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

// The location, battery-optimisation and notification-setting flows' dialogs, shown under the ids
// that the flows hide them by.

fun bMainActivity.showEnableLocationDialog(param: Map<String, Any>?, tag: String) {
    // The id given to showDialog must be the same string that findDialogView looks up on the next
    // line, or the wiring step is skipped.
    cameraState!!.showDialog(DialogCreator(this, DialogCreator.DialogType.ENABLE_LOCATION, tag, emptyMap()), "DIALOG_ID_ENABLE_LOCATION")
    val view = cameraState!!.findDialogView("DIALOG_ID_ENABLE_LOCATION") ?: return
    EnableLocationDialog.create(this, view, tag, repository!!).setup()
}

fun bMainActivity.showPermitUseLocationDialog(param: Map<String, Any>?, tag: String) {
    // A missing or non-String process value returns before the dialog is shown; otherwise the
    // value goes to PermitLocationDialog.create.
    val process = param?.get(ExtraKey.DIALOG_PERMIT_USE_LOCATION_PROCESS.name) as? String ?: return
    cameraState!!.showDialog(DialogCreator(this, DialogCreator.DialogType.PERMIT_USE_LOCATION, tag, emptyMap()), "DIALOG_ID_PERMIT_USE_LOCATION")
    val view = cameraState!!.findDialogView("DIALOG_ID_PERMIT_USE_LOCATION") ?: return
    PermitLocationDialog.create(this, view, process, tag, repository!!).setup()
}

fun bMainActivity.showPermitUseLocationAccuracyDialog(param: Map<String, Any>?, tag: String) {
    cameraState!!.showDialog(DialogCreator(this, DialogCreator.DialogType.PERMIT_USE_LOCATION_ACCURACY, tag, emptyMap()), "DIALOG_ID_PERMIT_USE_LOCATION_ACCURACY")
    val view = cameraState!!.findDialogView("DIALOG_ID_PERMIT_USE_LOCATION_ACCURACY") ?: return
    // This dialog ends in show() and the disclosure one in bind(); the others call setup() or
    // initialize().
    LocationAccuracyDialog.create(this, view, tag, repository!!).show()
}

fun bMainActivity.showDisclosureUseLocationDialog(param: Map<String, Any>?, tag: String) {
    cameraState!!.showDialog(DialogCreator(this, DialogCreator.DialogType.DISCLOSURE_USE_LOCATION, tag, emptyMap()), "DIALOG_ID_DISCLOSURE_USE_LOCATION")
    val view = cameraState!!.findDialogView("DIALOG_ID_DISCLOSURE_USE_LOCATION") ?: return
    DisclosureDialog.create(this, view, tag, repository!!).bind()
}

fun bMainActivity.showIgnoreBatteryOptimizeDialog(param: Map<String, Any>?, tag: String) {
    cameraState!!.showDialog(DialogCreator(this, DialogCreator.DialogType.IGNORE_BATTERY_OPTIMIZE, tag, emptyMap()), "DIALOG_ID_IGNORE_BATTERY_OPTIMIZE")
    val view = cameraState!!.findDialogView("DIALOG_ID_IGNORE_BATTERY_OPTIMIZE") ?: return
    IgnoreBatteryDialog.create(this, view, tag, repository!!).setup()
}

fun bMainActivity.showNotificationAuthDialog(param: Map<String, Any>?, tag: String) {
    // Items must be a list of maps; any other value, or none, shows nothing at all.
    val items = param?.get(ExtraKey.DIALOG_LIST_ITEM.name) as? List<Map<String, Any>> ?: return
    cameraState!!.showDialog(DialogCreator(this, DialogCreator.DialogType.NOTIFICATION_AUTH, tag, emptyMap()), "DIALOG_ID_NOTIFICATION_AUTH")
    val view = cameraState!!.findDialogView("DIALOG_ID_NOTIFICATION_AUTH") ?: return
    ListDialog.create(this, view, items, tag, repository!!).initialize()
}
