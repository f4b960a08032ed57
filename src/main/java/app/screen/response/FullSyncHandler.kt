package app.screen.response

import androidx.collection.ArrayMap
import app.data.ApiResponseKey
import app.data.Keys
import app.data.TypedEnumRegistry
import app.data.UserTokenKey
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

/**
 * FullSyncHandler
 * Handles the Emergency full type.
 */

object FullSyncHandler {

    /**
     * Requests the full-screen Emergency view with a completion callback.
     */
    fun NativeMessageRouter.showEmergency(payload: Map<String, Any>?) {
        val action: MutableMap<String, Any> = ArrayMap<String, Any>()

        // Every request carries the completion-callback flag and the Emergency type name.
        action[UserTokenKey.NEED_COMPLETE_CALLBACK.value] = true
        action[ApiResponseKey.TYPE.value] = Keys.FullType.Emergency.name

        // There is no isReady check here, so activity must already be non-null.
        ScreenStateManager.getOrCreate(activity!!)
            .sendUserRequest(TypedEnumRegistry.FullSyncTarget.FULL, action)
    }

    /**
     * Invokes the sender with the user and room ids.
     * Does nothing when not ready or when there is no sender or no room.
     */
    fun NativeMessageRouter.sendEmergencyCallback(type: Keys.ActionType, jsonData: Map<String, Any>) {
        if (!isReady) return
        if (this.sender == null || roomId == null) return

        // Both guards above must pass before the sender runs. userId must also be non-null.
        this.sender!!(type, userId!!, roomId!!)
    }
}
