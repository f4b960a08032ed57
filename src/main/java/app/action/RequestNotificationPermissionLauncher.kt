/*
 * Requests the notification permission through NotificationPermissionController. It passes back
 * the integer outcome from NOTIFICATION_PERMISSION_RESULT, or the error info, under the feature id
 * and tag.
 */
package app.action

import app.event3.AppFeatureAction
import app.notification2.NotificationPermissionController
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.handleRequestNotificationPermissionResult(param: Map<String, Any>?, tag: String) {
    if (param == null) return
    // Error info is checked first, so a map holding both an error and a result dispatches only the
    // error.
    val e = extractErrorInfo(param)
    if (e.isNotEmpty()) {
        dispatchResult(AppFeatureAction.REQUEST_NOTIFICATION_PERMISSION.id, tag, null, e)
    } else {
        // The result must be an Int; any other type, or a missing key, means no dispatch.
        val result = param["NOTIFICATION_PERMISSION_RESULT"] as? Int
        if (result != null) {
            dispatchResult(AppFeatureAction.REQUEST_NOTIFICATION_PERMISSION.id, tag, result)
        }
    }
}

fun bMainActivity.startRequestNotificationPermission(param: Map<String, Any>?, tag: String) {
    val key = "${AppFeatureAction.REQUEST_NOTIFICATION_PERMISSION.id}/$tag"
    val worker = NotificationPermissionController.create(this, this, this, AppFeatureAction.REQUEST_NOTIFICATION_PERMISSION.id, tag)
    this.screenHandlers.put(key, worker)
    worker.start()
}
