/*
 * Collects per-member update records, grouped by group id and member id, and sends them together
 * as one MEMBER batch. queueMemberUpdate() serialises a Member to JSON, wraps it with an UPDATE
 * operation, and stores the result in that group's bucket. flushPendingUpdates() flattens every
 * bucket into one JSON list and passes it to batchSend. Subclasses queue each changed member first
 * and then flush once.
 */
package jp.pririvel.consumer.android.service.process.queue.earthquake

import android.content.Context
import androidx.collection.ArrayMap
import app.data.Keys
import app.data.TypedEnumRegistry
import app.model.Member
import app.queue.BaseQueueProcess
import app.util.JsonParser

/**
 * 地震系キュープロセスの基底クラス
 *
 * group_id ごとに Member の更新データを蓄積し、
 * 一括送信する共通ロジックを提供する。
 */
abstract class BaseEarthquakeQueueProcess(context: Context) : BaseQueueProcess(context) {

    /**
     * 地震系プロセスの更新データ
     *
     * 外側キー: group_id、内側キー: member_id
     */
    private val pendingMembers: MutableMap<String, MutableMap<String, String>> = ArrayMap()

    /**
     * 更新対象の Member を蓄積する
     *
     * @param member 更新対象の Member
     */
    fun queueMemberUpdate(member: Member) {
        val groupId = member.groupId ?: return
        val memberId = member.memberId ?: return

        // A null or empty group or member id drops the member silently.
        if (groupId.isEmpty() || memberId.isEmpty()) {
            return
        }

        // group_id バケットを取得または作成
        val groupBucket = pendingMembers.getOrPut(groupId) { ArrayMap() }

        // DataKey/Operation 付きデータを構築して蓄積
        val data = ArrayMap<String, String>()
        data[Keys.DataKey.DATA_TYPE.value] = Keys.Operation.UPDATE.value
        data[Keys.DataKey.DATA.value] = JsonParser.toJson2(member, Member::class.java)

        // Keyed by memberId, so queuing the same member twice in one group keeps only the latest
        // record.
        groupBucket[memberId] = JsonParser.mapToJson(data)
    }

    /**
     * 蓄積された全メンバーの更新を一括送信する
     */
    fun flushPendingUpdates() {
        // With nothing queued, no batch is sent at all.
        if (pendingMembers.size <= 0) {
            return
        }

        // 全 group バケットから全メンバーデータをフラットに収集
        val jsonList = ArrayList<String>()
        for (groupEntry in pendingMembers) {
            for (memberEntry in groupEntry.value) {
                jsonList.add(memberEntry.value)
            }
        }

        // バッチ送信
        batchSend(
            TypedEnumRegistry.RemoteDataType.MEMBER,
            JsonParser.stringListToJson(jsonList),
            Keys.Operation.UPDATE.value
        )
    }

}
