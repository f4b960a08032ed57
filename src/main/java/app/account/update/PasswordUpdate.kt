package app.account.update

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
 * Passes the password update result to the registered callback.
 * @param type The result type
 * @param jsonData The response data
 */
fun NativeMessageRouter.onUpdatePasswordResult(type: Keys.ActionType, jsonData: MutableMap<String, Any>) {
    // Results that arrive before the router is ready are dropped.
    if (!isReady) return
    if (resultCallback != null && requestTag != null) {
        // The callback runs only when both the callback and the tag are set; requestId is assumed
        // non-null here. The jsonData argument is ignored.
        resultCallback!!(type, requestId!!, requestTag!!)
    }
}


/**
 * Handles submit password.
 * @param param Map containing the update password data
 * @param tag The request tag
 */
fun bMainActivity.submitPassword(param: Map<String, Any>?, tag: String) {
    param ?: return
    val errorInfo = extractErrorInfo(param)

    // Errors found in the parameter map are passed on with the result; an empty map sends a plain
    // result.
    if (errorInfo.isNotEmpty()) {
        dispatchResult(AccountApiRequest.PUT_PASSWORD.id, tag,
            null, errorInfo)
    } else {
        dispatchResult(AccountApiRequest.PUT_PASSWORD.id, tag, null)
    }
}


/**
 * Sends the password update request to the screen state.
 * @param param Map containing the current and the new password
 */
fun NativeMessageRouter.updatePasswordState(param: Map<String, Any>?) {
    if (!isReady) return
    param ?: return
    // Both the current and the new password must be strings, and if either is absent nothing is
    // sent.
    val oldPass = param[ExtraKey.API_CURRENT_PASSWORD.name] as? String ?: return
    val newPass = param[ExtraKey.API_NEW_PASSWORD.name] as? String ?: return
    val passwords = a_2<String, Any>()
    // The current password is stored under the OLD key and the new one under the NEW key.
    passwords[LookupMode.OLD.value] = oldPass
    passwords[LookupMode.NEW.value] = newPass
    ScreenStateManager.getOrCreate(activity!!)
        .sendUserRequest(TypedEnumRegistry.UserAction.UPDATE_PASSWORD,
            passwords)
}


/**
 * Handles submit password change.
 * @param param Map containing the change password data
 * @param tag The request tag
 */
fun bMainActivity.submitPasswordChange(param: Map<String, Any>?, tag: String) {
    // No request is sent when registration does not return a router.
    val jsonDataHandler = registerPushReceiver(AccountApiRequest.PUT_PASSWORD.id, param, tag)
    jsonDataHandler?.updatePasswordState(param)
}
