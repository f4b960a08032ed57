package app.account.update

import app.data.AccountKey
import app.data.Keys
import app.data.TypedEnumRegistry
import app.event3.AccountApiRequest
import app.event3.ExtraKey
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager
import androidx.collection.ArrayMap as a_2

/**
 * Passes the email update result to the registered callback.
 * @param type The result type
 * @param jsonData The response data
 */
fun NativeMessageRouter.onUpdateEmailResult(type: Keys.ActionType, jsonData: MutableMap<String, Any>) {
    // Results that arrive before the router is ready are dropped without reaching the callback.
    if (!isReady) return
    if (resultCallback != null && requestTag != null) {
        // The callback fires only when both the callback and the tag are set; requestId is then
        // assumed non-null and throws if it is not. The jsonData argument is not read.
        resultCallback!!(type, requestId!!, requestTag!!)
    }
}


/**
 * Handles submit email.
 * @param param Map containing the update email data
 * @param tag The request tag
 */
fun bMainActivity.submitEmail(param: Map<String, Any>?, tag: String) {
    param ?: return
    val errorInfo = extractErrorInfo(param)

    // A non-empty error map sends the result with the errors attached; otherwise it is sent with
    // no error argument.
    if (errorInfo.isNotEmpty()) {
        dispatchResult(AccountApiRequest.PUT_EMAIL.id, tag,
            null, errorInfo)
    } else {
        dispatchResult(AccountApiRequest.PUT_EMAIL.id, tag, null)
    }
}


/**
 * Sends the email update request to the screen state.
 * @param param Map containing the new email
 */
fun NativeMessageRouter.updateEmailState(param: Map<String, Any>?) {
    if (!isReady) return
    param ?: return
    // A missing or non-string email ends the call silently, so no request is sent.
    val updatedEmail = param[ExtraKey.API_EMAIL.name] as? String ?: return
    val email = a_2<String, Any>()
    email[AccountKey.EMAIL.value] = updatedEmail
    // The activity must be non-null once isReady is true, or this throws.
    ScreenStateManager.getOrCreate(activity!!)
        .sendUserRequest(
            TypedEnumRegistry.UserAction.UPDATE_EMAIL,
            email)
}


/**
 * Handles submit email change.
 * @param param Map containing the change email data
 * @param tag The request tag
 */
fun bMainActivity.submitEmailChange(param: Map<String, Any>?, tag: String) {
    // The state update runs only when registration returns a router; a null result skips the
    // request.
    val jsonDataHandler = registerPushReceiver(AccountApiRequest.PUT_EMAIL.id, param, tag)
    jsonDataHandler?.updateEmailState(param)
}
