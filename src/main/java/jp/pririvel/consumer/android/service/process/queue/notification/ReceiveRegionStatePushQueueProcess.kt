/*
 * Handles a region-state push by turning the badge on and arranging for it to be cleared later.
 * The param is ignored. The current time is saved under SHOW_REGION_STATE_BADGE, and the stored
 * entry is read back and sent as a preference update. Success is then reported for
 * RECEIVE_REGION_STATE, and ClearRegionStateBadgeReceiver is scheduled using a delay taken from an
 * integer resource.
 */
package jp.pririvel.consumer.android.service.process.queue.notification

import android.content.Context
import app.data.Keys.ActionType
import app.data.TypedEnumRegistry as ProcessTypes
import app.model.KeyValue
import app.queue.BaseQueueProcess
import app.util.JsonParser
import jp.pririvel.consumer.android.receiver.ClearRegionStateBadgeReceiver
import jp.pririvel.consumer.android.service.IntegerResources

/**
 * ReceiveRegionStatePushTaskQueueタスクを実行するスレッド
 */
class ReceiveRegionStatePushQueueProcess(context: Context) : BaseQueueProcess(context) {

    override fun getActionType(): ActionType = ProcessTypes.SendAction.RECEIVE_REGION_STATE

    override fun process(param: String) {
        // バッジ表示設定をオンとして更新
        val dao = KeyValue
        dao.save(appContext, KeyValue.KeyValueKey.SHOW_REGION_STATE_BADGE, System.currentTimeMillis().toString())
        // The read must follow the save, so that the update sent below carries the timestamp that
        // was just written rather than an older one.
        val kv = dao.findByKey(appContext, KeyValue.KeyValueKey.SHOW_REGION_STATE_BADGE)
        sendUpdate(ProcessTypes.PreferenceAction.UPDATE_SHOW_REGION_STATE_BADGE, JsonParser.instance.toJson(kv, KeyValue::class.java))
        sendSuccess(this.getActionType())
        // アラームをセット
        val delay = appContext.resources.getInteger(IntegerResources.clear_region_state_badge_duration)
        ClearRegionStateBadgeReceiver.schedule(appContext, delay)
    }


}
