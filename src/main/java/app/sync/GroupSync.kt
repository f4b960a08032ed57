/*
 * Reconciles the local groups with the group section of a sync response. Each remote entry's id is
 * recorded, and the entry is then deleted, updated or ignored according to its error block;
 * updated groups also get their spots parsed. execute afterwards deletes every local group whose
 * id never appeared. Each delete and update adds its returned JSON as a sync result.
 */
package app.sync

import android.content.Context
import androidx.collection.ArraySet
import app.data.ApiResponseKey
import app.data.ErrorCodes
import app.data.ResultStatus
import app.model.Group
import app.record.SyncRecord
import app.util.DeviceInfoHelper
import app.util.Iso8601Parser
import app.sync2.SpotJsonParser
import app.sync2.GroupSync as GroupUpdater

class GroupSync(context: Context, json: Map<String, *>, resultMap: Map<String, List<SyncRecord>>, userId: String, token: String) :
    SyncTask(context, json, resultMap, userId, token) {
    override val endpointKey: String
        get() = ApiResponseKey.GROUPS.value

    private val groupIds = ArraySet<String>()


    /**
     * Uses the same classification as the chat step: code 0 is OK, and a 404 whose message splits
     * into exactly two colon parts starting with the E00010 code is NEED_DELETE. Anything else is
     * FAIL.
     */
    private fun checkError(jsonGroup: Map<String, *>): ResultStatus {
        @Suppress("UNCHECKED_CAST")
        val error = jsonGroup[ApiResponseKey.ERROR.value] as? Map<String, *> ?: return ResultStatus.FAIL
        val code = DeviceInfoHelper.getInt(error, ApiResponseKey.ERROR_CODE.value)
        val message = error[ApiResponseKey.ERROR_MESSAGE.value] as String
        if (code == 0) return ResultStatus.OK
        if (code != 404) return ResultStatus.FAIL
        val msgs = message.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (msgs.size != 2) return ResultStatus.FAIL
        if (msgs[0] != ErrorCodes.Known.E00010.errorCode) return ResultStatus.FAIL
        return ResultStatus.NEED_DELETE
    }

    override fun validate(): Boolean {
        for (jsonGroup in groups!!) {
            val groupId = jsonGroup[ApiResponseKey.ORIGIN_GID.value] as String
            // The id is recorded before the error check, so a failed entry still counts as present
            // and its local group survives execute.
            groupIds.add(groupId)
            val result = checkError(jsonGroup)
            if (result != ResultStatus.OK) {
                if (result == ResultStatus.NEED_DELETE) {
                    val resultJson = GroupUpdater.deleteGroup(context, groupId)
                    addResultJson(resultJson)
                }
                continue
            }
            val resultJson = GroupUpdater.updateGroup(context, jsonGroup, userId)
            addResultJson(resultJson)
            // The group's spots are stored as the spot steps store them.
            (jsonGroup[ApiResponseKey.SPOTS.value] as? List<Map<String, Any>>)?.forEach {
                // A new nano-precision ISO-8601 format is built for each spot.
                SpotJsonParser.parseSpot(context, it, Iso8601Parser.createFormat(Iso8601Parser.Iso8601Pattern.NANO))
            }
        }
        return true
    }

    override fun execute() {
        val queryGroups = Group.getGroups(context)
        for (queryGroup in queryGroups) {
            // Local groups absent from the response are removed, so an empty but present section
            // deletes every local group.
            if (!groupIds.contains(queryGroup.groupId)) {
                val resultJson = GroupUpdater.deleteGroup(context, queryGroup.groupId!!)
                addResultJson(resultJson)
            }
        }
    }

    private var groups: List<Map<String, *>>? = null
    override fun parseJson(): Boolean {
        groups = json[endpointKey] as? List<Map<String, *>>
        return null != groups
    }
}
