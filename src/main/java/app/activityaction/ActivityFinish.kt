/*
 * Closes the host activity whenever this action is routed; both arguments are ignored.
 */
package app.activityaction

import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

internal fun bMainActivity.finishActivity(param: Map<String, Any>?, tag: String) {
    finish()
}
