/*
 * Asks the shared launcher to open the photo library with the caller's param. Only a launch error
 * is reported here, as an error result under the PHOTO_LIBRARY action id, and a successful launch
 * dispatches nothing.
 */
package app.external

import analytics.NotificationSettingIntentFunction
import analytics.NotificationSettingIntentFunction.NotificationType
import app.data.ErrorCodes
import app.event3.ExternalLinkAction
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.openPhotoLibrary(param: Map<String, Any>?, tag: String) {
    val r = NotificationSettingIntentFunction.launch(
        this, NotificationType.PHOTO_LIBRARY, tag, param
    ).error()
    // There is no else branch, so a successful launch sends no event from this function.
    if (r != null) {
        dispatchResult(
            ExternalLinkAction.PHOTO_LIBRARY.id,
            tag,
            null,
            errorResult(
                ErrorCodes.ApiErrorCode.NOT_EXTERNAL_OPEN_PHOTO_LIBRARY.status
            )
        )
    }
}
