/*
 * Defines the template every sync handler follows. process reads the data type from a parameter
 * map and takes one of two branches: a delete branch, or a fetch branch that calls buildResult and
 * then handleSuccess or handleError depending on the response. Results are strings collected in
 * one list that process creates and returns, so subclasses append to that list instead of
 * returning values. Each subclass supplies dataType, which labels the error entries.
 */
package app.sync.handler

import android.content.Context
import app.data.ErrorCodes.ApiErrorCode
import app.data.Keys.ActionType
import app.data.SyncParam
import app.http.ApiResponse
import app.task.Tasks

abstract class CallbackHandler (val context: Context, val userId: String, val token: String) {
    abstract val dataType: ActionType
    fun process(paramMap: Map<String, Any?>) : MutableList<String> {
        // Callers build their parameter maps with nullable values; the handlers read them as
        // non-null.
        @Suppress("UNCHECKED_CAST")
        val params = paramMap as Map<String, Any>
        // A missing or non-String DATA_TYPE gives null and produces a single
        // PROCESS_TYPE_INVALID_ERROR entry. Only the exact string delete takes the delete branch;
        // any other value, such as create, fetches.
        val dataType: String? = params[SyncParam.DATA_TYPE.value] as? String
        val list: MutableList<String> = ArrayList()
        when {
            dataType == null -> {
                list.add(Tasks.buildCodeError(this.dataType, ApiErrorCode.PROCESS_TYPE_INVALID_ERROR))
            }
            "delete" == dataType -> {
                handleDelete(list, params)
            }
            else -> {
                val result = buildResult(params)
                if (result.isOk) {
                    handleSuccess(list, params, result)
                } else {
                    handleError(list, params, result)
                }
            }
        }
        return list
    }

    abstract fun handleDelete(callbackDatas: MutableList<String>, params: Map<String, Any>)

    abstract fun buildResult(params: Map<String, Any>): ApiResponse

    /**
     * The default error path adds one entry built from the response status and its error JSON.
     * Subclasses override it to handle some error codes differently before falling back here.
     */
    open fun handleError(callbackDatas: MutableList<String>, params: Map<String, Any>, result: ApiResponse) {
        callbackDatas.add(Tasks.buildError(dataType, result.status, result.toErrorJson()))
    }

    abstract fun handleSuccess(callbackDatas: MutableList<String>, params: Map<String, Any>, result: ApiResponse)
}
