/*
 * Reconciles the members in the server response with the members stored on the device, turning
 * each into an upsert or delete sync record. parseJson picks the member list out of the response.
 * validate notes every origin group and member id pair, then queues an upsert for an OK entry or a
 * delete for an entry whose 404 error carries the E00010 code. execute then queues a delete for
 * each stored member whose pair the response did not contain. The calls must run in that order,
 * because validate dereferences memberList and execute reads originMids.
 */
package app.sync

import android.content.Context
import androidx.collection.ArrayMap
import androidx.collection.ArraySet
import app.data.ApiResponseKey
import app.data.ErrorCodes
import app.data.ResultStatus
import factory.SyncRecordFactory
import app.model.Member
import app.record.SyncRecord
import app.util.DeviceInfoHelper as MapReader

class MembersSync(
    context: Context,
    json: Map<String, Any?>,
    resultMap: Map<String, List<SyncRecord>>,
    userId: String,
    token: String
) : SyncTask(context, json, resultMap, userId, token) {

    private var memberList: List<Map<String, Any?>>? = null
    /**
     * Maps a group id to the member ids seen in the response. It stays empty until validate runs,
     * so if execute ran first, every stored member would get a delete record.
     */
    private val originMids = ArrayMap<String, MutableSet<String>>()

    /**
     * Returns FAIL when the error entry is missing or not a map, and for any code other than 0 or
     * 404.
     */
    private fun parseResult(map: Map<String, Any?>): ResultStatus {
        val errObj = map[ApiResponseKey.ERROR.value]
        val errDict = errObj as? Map<String, Any?> ?: return ResultStatus.FAIL
        val code = MapReader.getInt(errDict, ApiResponseKey.ERROR_CODE.value)
        val msg = errDict[ApiResponseKey.ERROR_MESSAGE.value] as? String ?: ""
        val state = ResultStatus.OK
        return when (code) {
            0 -> state
            404 -> {
                // The message has the form "<code>:<detail>"; only E00010 marks the member for deletion.
                val parts = msg.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                // The dropLastWhile call removes trailing empty pieces, so "X:" gives one part and
                // FAIL, and "a:b:c" gives three parts and FAIL.
                if (parts.size != 2) ResultStatus.FAIL
                else if (parts[0] != ErrorCodes.Known.E00010.errorCode) ResultStatus.FAIL
                else ResultStatus.NEED_DELETE
            }
            else -> ResultStatus.FAIL
        }
    }

    override fun parseJson(): Boolean {
        val memJson = json!![endpointKey]
        memberList = memJson as? List<Map<String, Any?>>
        return memberList != null
    }

    override val endpointKey: String
        get() = ApiResponseKey.MEMBERS.value

    override fun validate(): Boolean {
        for (member in memberList!!) {
            // A missing or non-string id makes this cast throw and ends the loop.
            val gid = member[ApiResponseKey.ORIGIN_GID.value] as String
            val mid = member[ApiResponseKey.ORIGIN_MID.value] as String
            // The pair is recorded before the status check, so entries that end as FAIL still
            // protect the stored member from deletion in execute.
            originMids.getOrPut(gid) { ArraySet() }.add(mid)

            val status = parseResult(member)
            if (status == ResultStatus.OK) {
                addResult(SyncRecordFactory.upsertRecord(context!!, member, gid))
            } else if (status == ResultStatus.NEED_DELETE) {
                addResult(SyncRecordFactory.deleteRecord(context!!, gid, mid))
            }
        }
        // Returns true once the loop finishes; FAIL entries are dropped without a record.
        return true
    }

    override fun execute() {
        for (member in Member.findAll(context!!)) {
            val gid = member.groupId!!
            val mid = member.memberId!!
            val gsn = originMids[gid]
            // A member is deleted when its group is absent from the response or its member id is
            // absent under that group.
            if (gsn == null || !gsn.contains(mid)) {
                addResult(SyncRecordFactory.deleteRecord(context!!, gid, mid))
            }
        }
    }
}
