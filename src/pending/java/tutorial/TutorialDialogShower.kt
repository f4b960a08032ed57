package tutorial

import app.analytics2.sendScreen
import app.analytics3.TrackerSendMode
import app.event3.ExtraKey
import app.event3.ScreenId
import app.tutorialdialog.DialogItems.DialogItemType
import app.tutorialdialog.TutorialDialogController
import app.tutorialdialog.TutorialDialogFragment
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

/**
 * 튜토리얼 다이얼로그 표시 처리
 */

/**
 * 다이얼로그 표시 후 화면 트래킹 전송
 */
fun bMainActivity.showTutorialDialog(param: Map<String, Any>?, tag: String) {
    param ?: return
    // A missing or mistyped item type shows nothing and sends no tracking.
    val type = param[ExtraKey.DIALOG_ITEM_TYPE.name] as? DialogItemType ?: return

    // Any dialog already open is dismissed and its controller closed first, so only one tutorial
    // dialog and controller are live at a time.
    tutorialDialog?.dismiss()
    if (locationProvider != null) {
        locationProvider?.close()
        locationProvider = null
    }

    locationProvider = TutorialDialogController()
    // The listener is set before the controller goes into the fragment, so early actions reach
    // onTutorialDialogAction.
    locationProvider!!.setOnActionListener(this::onTutorialDialogAction)

    tutorialDialog = TutorialDialogFragment.create(
        type,
        this,
        tag,
        locationProvider!!
    )
    tutorialDialog!!.show(supportFragmentManager, tag)

    // Screen tracking is sent only after show has been called.
    sendScreen(
        this,
        mapOf(
            ExtraKey.TRACKER_SCREEN.name to TrackerSendMode.TUTORIAL,
            ExtraKey.TRACKER_SCREEN_CLASS.name to TutorialDialogFragment::class.simpleName as Any
        ),
        source = ScreenId.MAIN_ACTIVITY.name
    )
}
