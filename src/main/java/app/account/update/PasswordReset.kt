package app.account.update

import app.data.AccountKey
import app.data.Keys
import app.data.LookupMode
import app.data.TypedEnumRegistry
import app.event3.AccountApiRequest
import app.event3.ExtraKey
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager
import androidx.collection.ArrayMap as a_2

/**
 * Passes the password reset result to the registered callback.
 * @param type The result type
 * @param jsonData The response data
 */
fun NativeMessageRouter.onResetPasswordResult(type: Keys.ActionType, jsonData: MutableMap<String, Any>) {
    // Nothing reaches the callback until the router is ready.
    if (!isReady) return
    if (resultCallback != null && requestTag != null) {
        // The callback is invoked only when both the callback and the tag are present; requestId
        // must be non-null or this throws. The jsonData argument is not used.
        resultCallback!!(type, requestId!!, requestTag!!)
    }
}


/**
 * Handles submit password reset.
 * @param param Map containing the reset password data
 * @param tag The request tag
 */
fun bMainActivity.submitPasswordReset(param: Map<String, Any>?, tag: String) {
    param ?: return
    val errorInfo = extractErrorInfo(param)

    // A non-empty error map is forwarded with the result; otherwise no error argument is given.
    if (errorInfo.isNotEmpty()) {
        dispatchResult(AccountApiRequest.PUT_RESET_PASSWORD.id, tag,
            null, errorInfo)
    } else {
        dispatchResult(AccountApiRequest.PUT_RESET_PASSWORD.id, tag, null)
    }
}


/**
 * Sends the password reset request to the screen state.
 * @param param Map containing the new password and the setting code
 */
fun NativeMessageRouter.resetPasswordState(param: Map<String, Any>?) {
    if (!isReady) return
    param ?: return
    // The new password and the setting code are both required, and a missing one aborts without
    // sending.
    val newPass = param[ExtraKey.API_NEW_PASSWORD.name] as? String ?: return
    val settingCode = param[ExtraKey.API_SETTING_CODE.name] as? String ?: return
    val passwords = a_2<String, Any>()
    // The setting code goes under the CODE key and the new password under the PASSWORD key.
    passwords[LookupMode.CODE.value] = settingCode
    passwords[AccountKey.PASSWORD.value] = newPass
    // This path calls sendRequest, not sendUserRequest as the email and password updates do.
    ScreenStateManager.getOrCreate(activity!!)
        .sendRequest(TypedEnumRegistry.UserAction.RESET_PASSWORD, passwords)
}


/**
 * Handles submit change of password with a setting code.
 * @param param Map containing the change password data.
 * @param tag The request tag
 */
fun bMainActivity.submitPasswordResetChange(param: Map<String, Any>?, tag: String) {
    // The reset request is sent only if registration returns a router.
    val jsonDataHandler = registerPushReceiver(AccountApiRequest.PUT_RESET_PASSWORD.id, param, tag)
    jsonDataHandler?.resetPasswordState(param)
}
