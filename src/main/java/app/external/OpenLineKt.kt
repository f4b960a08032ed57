/*
 * Asks the shared launcher to open LINE with the caller's param. The tag goes back under the LINE
 * action id as an error result when launch reports an error, and as a plain event otherwise.
 */
package app.external

import analytics.NotificationSettingIntentFunction
import analytics.NotificationSettingIntentFunction.NotificationType
import app.data.ErrorCodes
import app.event3.ExternalLinkAction
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.openLine(param: Map<String, Any>?, tag: String) {
    val r = NotificationSettingIntentFunction.launch(
        this, NotificationType.LINE, tag, param
    ).error()
    // On failure the early return makes the error result the only dispatch for this tag.
    if (r != null) {
        dispatchResult(
            ExternalLinkAction.LINE.id,
            tag,
            null,
            errorResult(
                ErrorCodes.ApiErrorCode.NOT_EXTERNAL_OPEN_LINE.status
            )
        )
        return
    }

    dispatchEvent(ExternalLinkAction.LINE.id, tag, null)
}
