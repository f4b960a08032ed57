/*
 * Sends a local-store UPDATE request with the given parameters through the activity's
 * ScreenStateManager, using a push receiver registered just for this one send.
 */
package app.screen.update

import app.data.TypedEnumRegistry
import app.event3.UpdateRequest
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

fun NativeMessageRouter.sendUpdate(param: Map<String, Any?>?) {
    when {
        // Returns without sending when the router is unavailable or param is null.
        !isAvailable() -> return
        param == null -> return
        else -> {
        }
    }
    ScreenStateManager.getOrCreate(activity!!)
        .sendUserRequest(TypedEnumRegistry.LocalStoreAction.UPDATE, param.toMutableMap())
}

fun bMainActivity.openUpdate(param: Map<String, Any?>?, tag: String) {
    val update = registerPushReceiver(UpdateRequest.UPDATE.id, param, tag)
    update ?: return

    // open
    update.sendUpdate(param)

    // The receiver is removed right after the send, under the same id and tag.
    unregisterReceiver(UpdateRequest.UPDATE.id, tag)
}
