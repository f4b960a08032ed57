/*
 * Load process built on BaseLoadDataQueueProcess. It returns every shelter from Shelter.getAll,
 * and the base class serializes each as Shelter and emits the list under SHELTER.
 */
package jp.pririvel.consumer.android.service.process.queue.database.load

import android.content.Context
import app.data.Keys
import app.data.TypedEnumRegistry
import app.model.BaseModel
import app.model.Shelter

/**
 * ローカルストアからのデータ取得
 */
class LoadSheltersQueueProcess(context: Context) : BaseLoadDataQueueProcess(context) {
    override fun getActionType(): Keys.ActionType {
        return TypedEnumRegistry.FetchTarget.SHELTER
    }

    override fun getEntityClass(): Class<*> {
        return Shelter::class.java
    }

    override fun queryEntities(context: Context?, params: Map<String, Any>?): List<BaseModel> {
        // params is ignored. The !! throws if the context passed in is null.
        return Shelter.getAll(context!!)
    }
}
