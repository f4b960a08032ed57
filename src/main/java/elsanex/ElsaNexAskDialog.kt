/*
 * Shows the ElsaNexAsk dialog under a fixed dialog id and binds ElsaNexAskView to the shown view
 * with the repository. It then sends a screen-tracking event for the dialog under the main
 * activity screen id.
 */
package elsanex

import app.analytics2.ScreenTracker
import app.analytics3.TrackerSendMode
import app.dialog4.DialogCreator
import app.event3.ExtraKey
import app.event3.ScreenId
import app.review.ElsaNexAskView
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.showElsaNexAsk(param: Map<String, Any>?, tag: String) {
    val creator = DialogCreator(this, DialogCreator.DialogType.REVIEW_PROMOTION_ASK, tag, emptyMap())
    cameraState!!.showDialog(creator, "DIALOG_ID_REVIEW_PROMOTION_ASK")
    // The view is looked up by the same fixed id; if it is not found, both binding and tracking
    // are skipped.
    val view = cameraState!!.findDialogView("DIALOG_ID_REVIEW_PROMOTION_ASK") ?: return
    ElsaNexAskView.create(this, view, tag, repository!!).bindView()
    // The tracker receives the REVIEW_PROMOTION_ASK mode and the simple name of the view class.
    val extras = mapOf(
        ExtraKey.TRACKER_SCREEN.name to TrackerSendMode.REVIEW_PROMOTION_ASK as Any,
        ExtraKey.TRACKER_SCREEN_CLASS.name to ElsaNexAskView::class.simpleName as Any
    )
    ScreenTracker.sendScreen(this, extras, ScreenId.MAIN_ACTIVITY.name)
}
