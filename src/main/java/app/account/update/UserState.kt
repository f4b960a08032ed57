package app.account.update

import app.data.AccountKey
import app.data.Keys
import app.data.Keys.SafetyStatus
import app.data.TypedEnumRegistry
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

/**
 * Marks the user state as updated and passes the result to the registered callback.
 * @param type The result type
 * @param jsonData The response data
 */
fun NativeMessageRouter.onUpdateUserStateResult(type: Keys.ActionType, jsonData: MutableMap<String, Any>) {
    if (!isReady) return
    if (resultCallback != null && requestTag != null) {
        // The flag is set only when the callback is about to run, and before it runs, so the
        // callback can read it.
        resultExtras["IS_PUT_USER_STATE"] = true
        resultCallback!!(type, requestId!!, requestTag!!)
    }
}

/**
 * Handles user state update.
 */
fun NativeMessageRouter.setSafeStatus() {
    if (!isReady) return
    val userSafetyMap = HashMap<String, Any>()
    // The status is always set to SAFE; this method takes no input.
    userSafetyMap[AccountKey.STATUS.value] = SafetyStatus.SAFE.code

    ScreenStateManager.getOrCreate(activity!!)
        .sendUserRequest(
            TypedEnumRegistry.UserAction.UPDATE_STATUS,
            userSafetyMap)
}
