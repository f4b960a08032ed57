package app.external

import analytics.NotificationSettingIntentFunction
import analytics.NotificationSettingIntentFunction.NotificationType
import app.data.ErrorCodes
import app.event3.ExternalLinkAction
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

/**
 * Asks the shared launcher to start a phone call with the caller's param. It reports under the
 * PHONE action id, sending an error result with the tel failure status on error and a plain event
 * on success.
 */
fun bMainActivity.openTel(param: Map<String, Any>?, tag: String) {
    val r = NotificationSettingIntentFunction.launch(
        this, NotificationType.TEL, tag, param
    ).error()
    // The return inside this branch makes the error result and the event mutually exclusive for
    // one tag.
    if (r != null) {
        dispatchResult(
            ExternalLinkAction.PHONE.id,
            tag,
            null,
            errorResult(
                ErrorCodes.ApiErrorCode.NOT_EXTERNAL_OPEN_TEL.status
            )
        )
        return
    }

    dispatchEvent(ExternalLinkAction.PHONE.id, tag, null)
}
