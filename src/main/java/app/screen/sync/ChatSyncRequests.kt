package app.screen.sync

import app.data.TypedEnumRegistry
import app.event3.SyncTrigger
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

/**
 * Asks for a full chat sync; API_FULL_IS_FORCE in the params makes it run even when the last sync
 * is recent. The result comes back under SyncTrigger.SYNC_CHAT.
 */
fun bMainActivity.syncChat(param: Map<String, Any>?, tag: String) {
    registerPushReceiver(SyncTrigger.SYNC_CHAT.id, param, tag) ?: return
    ScreenStateManager.getOrCreate(this).sendFullSyncRequest(TypedEnumRegistry.FullSyncTarget.FULL_CHAT, param)
}
