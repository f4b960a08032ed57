/*
 * Dismisses any open tutorial dialog, detaches the controller's listener and nulls both activity
 * fields.
 */
package tutorial

import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

/**
 * 튜토리얼 다이얼로그 해제 처리
 */

/**
 * 다이얼로그 해제
 */
fun bMainActivity.dismissTutorialDialog(param: Map<String, Any>?, tag: String) {
    tutorialDialog?.dismiss()
    tutorialDialog = null
    locationProvider?.clearListener()
    locationProvider = null
}
