/*
 * Load process built on BaseLoadDataQueueProcess. It lists latest messages through the DAO, and
 * the base class serializes each as LatestMessage and emits them under LATEST_MESSAGE.
 */
package jp.pririvel.consumer.android.service.process.queue.database.load

import android.content.Context
import app.data.TypedEnumRegistry
import app.model.BaseModel
import app.model.LatestMessage
import app.data.Keys

/**
 * 最新メッセージリスト取得
 */
class LoadLatestMessageQueueProcess(context: Context) : BaseLoadDataQueueProcess(context) {
    override fun getActionType(): Keys.ActionType {
        return TypedEnumRegistry.FetchTarget.LATEST_MESSAGE
    }

    override fun getEntityClass(): Class<*> {
        return LatestMessage::class.java
    }

    override fun queryEntities(context: Context?, params: Map<String, Any>?): List<BaseModel> {
        // params is unused. The !! throws NullPointerException if the context passed in is null.
        return LatestMessage.LatestMessageDao.listAll(context!!)
    }
}
