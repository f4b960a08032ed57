/*
 * Keeps member records in a WeatherCache in step with incoming data. A load replaces all members,
 * while create and update apply a list of envelopes. Each envelope either deletes a member
 * together with its spots, or adds a new member or copies into an existing one. handleData
 * dispatches through an operation-keyed map and ignores unmapped keys. The delete branch is
 * reached only through create or update envelopes whose own data type is the delete key.
 */
package app.viewdata.handler

import android.text.TextUtils
import app.bridge3.WeatherCache
import app.data.Keys
import app.model.Member
import app.util.JsonParser

/**
 * Handler for member data
 */
class RecordDataHandler : BaseDataHandler() {
    /**
     * Create and update both map to update, which decides per entry between delete and upsert.
     */
    private var handlers: Map<String, (WeatherCache, Map<String, Any?>, String, String) -> Unit>? = mapOf(
        Keys.Operation.LOAD.value to ::load,
        Keys.Operation.CREATE.value to ::update,
        Keys.Operation.UPDATE.value to ::update
    )

    private fun load(
        viewData: WeatherCache,
        json: Map<String, Any?>,
        dataType: String,
        dataString: String
    ) {
        // A parse failure returns before clearing, so members survive bad input; an empty array
        // clears every member.
        val members = JsonParser.parseJsonArray(dataString) ?: return
        viewData.clearAllMembers()
        for (memberData in members) {
            val member = Member(memberData)
            // Each loaded member must carry a group id, since the add is keyed by it.
            viewData.addMember(member.groupId!!, member)
        }
    }

    private fun update(
        viewData: WeatherCache,
        json: Map<String, Any?>,
        dataType: String,
        dataString: String
    ) {
        val dataList = JsonParser.parseStringList(dataString) ?: return

        for (dataValue in dataList) {
            val hashMap = JsonParser.parseMap(dataValue) ?: continue
            val dataTypeValue = hashMap[Keys.DataKey.DATA_TYPE.value] as? String
            if (dataTypeValue == null || TextUtils.isEmpty(dataTypeValue)) continue
            val dataValueString = hashMap[Keys.DataKey.DATA.value] as? String
            if (dataValueString == null || TextUtils.isEmpty(dataValueString)) continue

            val fromData = JsonParser.parseMap(dataValueString)
            val fromObject = JsonParser.mapToObject(fromData, Member::class.java) ?: continue
            // The envelope's data type, not the outer operation, chooses the branch; for example,
            // an update batch may carry a delete entry.
            if (dataTypeValue == Keys.Operation.DELETE.value) {
                // A deleted member also takes its spots with it
                viewData.removeMember(fromObject.groupId!!, fromObject.memberId!!)
                viewData.removeSpotsByGroupAndMember(fromObject.groupId!!, fromObject.memberId!!)
            } else {
                // This is an upsert: an unknown member is added as parsed, and a known one is
                // copied into under its own lock.
                var toObject = viewData.findMember(fromObject.groupId!!, fromObject.memberId!!)
                if (toObject == null) {
                    viewData.addMember(fromObject.groupId!!, fromObject)
                } else {
                    synchronized(toObject) {
                        toObject.copyFrom(fromObject)
                    }
                }
            }
        }
    }

    override fun handleData(
        viewData: WeatherCache,
        json: Map<String, Any?>,
        dataType: String,
        dataString: String
    ) {
        val handle = handlers!![dataType]
        handle?.invoke(viewData, json, dataType, dataString)
    }
}
