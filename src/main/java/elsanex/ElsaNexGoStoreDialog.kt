/*
 * Shows the ElsaNexGoStore dialog, binds ElsaNexStoreView to it with the tag and repository, and
 * then records a screen view. The steps match the ask dialog, differing only in the dialog type,
 * id, view class and tracker mode.
 */
package elsanex

import app.analytics2.ScreenTracker
import app.analytics3.TrackerSendMode
import app.dialog4.DialogCreator
import app.event3.ExtraKey
import app.event3.ScreenId
import app.review.ElsaNexStoreView
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.showElsaNexGoStore(param: Map<String, Any>?, tag: String) {
    val creator = DialogCreator(this, DialogCreator.DialogType.REVIEW_PROMOTION_GO_STORE, tag, emptyMap())
    cameraState!!.showDialog(creator, "DIALOG_ID_REVIEW_PROMOTION_GO_STORE")
    // The lookup uses the id passed to showDialog. A null view returns before binding, so no
    // screen event is sent either.
    val view = cameraState!!.findDialogView("DIALOG_ID_REVIEW_PROMOTION_GO_STORE") ?: return
    ElsaNexStoreView.create(this, view, tag, repository!!).bindView()
    val extras = mapOf(
        ExtraKey.TRACKER_SCREEN.name to TrackerSendMode.REVIEW_PROMOTION_GO_STORE as Any,
        ExtraKey.TRACKER_SCREEN_CLASS.name to ElsaNexStoreView::class.simpleName as Any
    )
    // The event is sent only after bindView() has returned.
    ScreenTracker.sendScreen(this, extras, ScreenId.MAIN_ACTIVITY.name)
}
