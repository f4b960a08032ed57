/*
 * Copies a parsed JSON map into the key-value store and then signals completion without a payload.
 */
package jp.pririvel.consumer.android.service.process.queue.database.update

import android.content.Context
import app.data.ErrorCodes.ApiErrorCode
import app.data.TypedEnumRegistry.CacheKey
import app.model.KeyValue
import app.model.KeyValue.KeyValueKey
import app.queue.BaseQueueProcess
import app.util.JsonParser

class UpdateFirebaseRemoteConfigQueueProcess(context: Context) : BaseQueueProcess(context) {

    override fun process(param: String) {
        // Mapでデータが来る
        val map = JsonParser.instance.parseMap(param) ?: run {
            sendError(actionType(), ApiErrorCode.OTHER_ERROR)
            return
        }

        // キーバリューストアのテーブルにセットする
        map.forEach {
            // Names unknown to KeyValueKey and values that are not Strings are skipped with no
            // error, so a partly valid map is still partly saved.
            val key = KeyValueKey.fromName(it.key) ?: return@forEach
            val value = it.value as? String ?: return@forEach
            KeyValue.save(context, key, value)
        }

        // レスポンスは不要
        complete(actionType())
    }

    override fun actionType() = CacheKey.FIREBASE_REMOTE_CONFIG
}
