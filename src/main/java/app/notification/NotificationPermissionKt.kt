/*
 * Asks for the post-notification permission through the handler that SystemCapabilityBridge picks
 * for the running SDK level. The handler receives the screen code matched from the tag and the
 * permission request code.
 */
package app.notification

import android.os.Build
import app.data.RequestCode
import app.event3.ScreenId
import app.util.SystemCapabilityBridge
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.requestPostNotificationPermission(
    param: Map<String, Any?>?,
    tag: String,
) {
    // 使えるアクションがなければ何もしない
    val action = SystemCapabilityBridge.findHandler(
        Build.VERSION.SDK_INT,
        SystemCapabilityBridge.BridgeAction.REQUEST_POST_NOTIFICATION_PERMISSION
    ) ?: return

    val screenId =
        ScreenId.findByName(tag) ?: return

    action(
        this,
        mapOf(
            "PARAM_KEY_TAG_VALUE_CODE" to screenId.code,
            "PARAM_KEY_REQUEST_CODE" to RequestCode.PERMISSION_POST_NOTIFICATION.value
        )
    )
}
