/*
 * Runs the push notification authorization flow. It relays the resulting
 * NotificationSettings.ReceiveSetting, or the error info, under the push-permission feature id and
 * tag.
 */
package app.action

import app.event3.AppFeatureAction
import app.notification.settings.NotificationAuthFlow
import app.notification.settings.NotificationSettings
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.handlePushPermissionResult(param: Map<String, Any>?, tag: String) {
    if (param == null) return
    val e = extractErrorInfo(param)
    if (e.isNotEmpty()) {
        dispatchResult(AppFeatureAction.PUSH_PERMISSION.id, tag, null, e)
    } else {
        // Only a ReceiveSetting instance is forwarded. Any other value under
        // PUSH_PERMISSION_RESULT, or no entry, returns without dispatching.
        val receiveSetting = param["PUSH_PERMISSION_RESULT"] as? NotificationSettings.ReceiveSetting ?: return
        dispatchResult(AppFeatureAction.PUSH_PERMISSION.id, tag, receiveSetting)
    }
}

fun bMainActivity.startPushPermission(param: Map<String, Any>?, tag: String) {
    val key = "${AppFeatureAction.PUSH_PERMISSION.id}/$tag"
    val product = NotificationAuthFlow.create(this, this, this, AppFeatureAction.PUSH_PERMISSION.id, tag)
    // The flow is put into screenHandlers under "<feature id>/<tag>" before start(), so it is
    // already registered when it begins.
    this.screenHandlers.put(key, product)
    product.start()
}
