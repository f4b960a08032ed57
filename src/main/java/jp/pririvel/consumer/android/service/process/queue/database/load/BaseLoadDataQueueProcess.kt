/*
 * Template for queue processes that read local entities and emit them as one JSON list. process
 * parses the string parameter into a map and hands it to the subclass's queryEntities. It
 * serializes each entity against the class from getEntityClass, then emits the list under the
 * subclass's action type with the load operation.
 */
package jp.pririvel.consumer.android.service.process.queue.database.load

import android.content.Context
import app.data.Keys
import app.model.BaseModel
import app.queue.BaseQueueProcess
import app.util.JsonParser

/**
 * ローカルデータのロードを行う抽象クラス
 */
abstract class BaseLoadDataQueueProcess(context: Context) : BaseQueueProcess(context) {

    /**
     * 抽象メソッド: エンティティのクラスを取得
     */
    abstract fun getEntityClass(): Class<*>

    /**
     * 抽象メソッド: データベースからエンティティリストを取得
     */
    abstract fun queryEntities(context: Context?, params: Map<String, Any>?): List<BaseModel>

    override fun process(param: String) {
        val entities = queryEntities(context, JsonParser.parseMap(param))
        // Each entity is serialized to JSON and parsed back into a JSON object. mapNotNull drops
        // any null parse result, so the emitted list can be shorter than the query result.
        val jsonElements = entities.mapNotNull { entity ->
            JsonParser.parseJsonObject(
                JsonParser.toJson(
                    entity, getEntityClass()
                )
            )
        }
        // The action type comes from the subclass; the operation is always LOAD.
        emit(
            getActionType(),
            JsonParser.listToJson(jsonElements),
            Keys.Operation.LOAD.value
        )
    }


}
