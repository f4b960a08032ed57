/*
 * Extension on bMainActivity that has the ScreenStateManager obtained for this activity request a
 * receipt check.
 */
package app.screen.state

import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

fun bMainActivity.onReceiptCheck(param: Map<String, Any>?, tag: String) {
    ScreenStateManager.getManager(this).requestReceiptCheck()
}
