/*
 * Base for one step of a sync. run calls parseJson, validate and execute in that order, stopping
 * early when either of the first two returns false. In every case it then calls saveResults, which
 * files the collected results in resultMap under the subclass's endpointKey.
 */
package app.sync

import android.content.Context
import app.record.SyncRecord

abstract class SyncTask(
    val context: Context,
    val json: Map<String, *>,
    val resultMap: Map<String, List<SyncRecord>>,
    val userId: String,
    val token: String
) {
    fun addResult(result: SyncRecord) {
        results!!.add(result)
    }

    fun saveResults() {
        if (results == null) return
        val endpoint = endpointKey
        // The callers pass their own mutable maps, typed with MutableList values or read-only.
        @Suppress("UNCHECKED_CAST")
        (resultMap as MutableMap<String, List<SyncRecord>>)[endpoint] = results!!
    }

    fun addResultJson(resultJson: String) {
        val result = SyncRecord()
        result.setJson(resultJson)
        addResult(result)
    }


    abstract fun parseJson(): Boolean
    abstract fun validate(): Boolean
    abstract val endpointKey: String

    /**
     * Setting results to null makes saveResults skip storing and makes addResult throw.
     */
    var results: MutableList<SyncRecord>? = ArrayList()
    fun run() {
        if (!parseJson()) {
            saveResults()
            return
        }
        if (!validate()) {
            saveResults()
            return
        }

        execute()
        saveResults()
    }

    abstract fun execute()
}
