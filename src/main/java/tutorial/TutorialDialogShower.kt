/*
 * Shows a tutorial dialog for the DialogItemType in param, replacing any dialog and controller the
 * activity already holds, then sends a tutorial screen-tracking event. A new
 * TutorialDialogController routes actions to onTutorialDialogAction and is passed to the fragment.
 * The activity keeps both so that dismissTutorialDialog can release them.
 */
package tutorial

import app.analytics2.ScreenTracker
import app.analytics3.TrackerSendMode
import app.event3.ExtraKey
import app.event3.ScreenId
import app.tutorial.TutorialPages.DialogItemType
import app.tutorial.TutorialDialogController
import app.tutorial.TutorialDialogFragment
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

/**
 * 튜토리얼 다이얼로그 표시 처리
 */

/**
 * 다이얼로그 표시 후 화면 트래킹 전송
 */
fun bMainActivity.showTutorialDialog(param: Map<String, Any>?, tag: String) {
    param ?: return
    // A missing or wrongly typed item type returns before anything is dismissed or shown.
    val type = param[ExtraKey.DIALOG_ITEM_TYPE.name] as? DialogItemType ?: return

    tutorialDialog?.dismiss()
    if (locationProvider != null) {
        locationProvider?.clearListener()
        locationProvider = null
    }

    locationProvider = TutorialDialogController()
    locationProvider!!.listener = this::onTutorialDialogAction

    tutorialDialog = TutorialDialogFragment.create(
        type,
        this,
        tag,
        locationProvider!!
    )
    // The caller's tag is also the fragment tag.
    tutorialDialog!!.show(supportFragmentManager, tag)

    ScreenTracker.sendScreen(
        this,
        mapOf(
            ExtraKey.TRACKER_SCREEN.name to TrackerSendMode.TUTORIAL,
            ExtraKey.TRACKER_SCREEN_CLASS.name to TutorialDialogFragment::class.simpleName as Any
        ),
        ScreenId.MAIN_ACTIVITY.name
    )
}
