/*
 * Mirrors group data into the view data. LOAD clears the groups and rebuilds them from a JSON
 * array. CREATE and UPDATE carry a list of wrapped changes, each with its own sub-type, and each
 * change deletes, adds or updates one group by groupId. Changes are applied as they arrive, with
 * no check for a prior load.
 */
package app.viewdata.handler

import android.text.TextUtils
import app.data.Keys
import app.model.Group
import app.bridge3.WeatherCache as ViewData
import app.util.JsonParser

class ItemSyncWithDelete: BaseDataHandler() {

    private var handlers = mapOf<String, (ViewData, Map<String, Any?>, String, String) -> Unit>(
        Keys.Operation.LOAD.value to ::load,
        Keys.Operation.CREATE.value to ::update,
        Keys.Operation.UPDATE.value to ::update
    )

    override fun handleData(viewData: ViewData, json: Map<String, Any?>, dataType: String, dataString: String) {
        handlers[dataType]?.invoke(viewData, json, dataType, dataString)
    }

    private fun load(viewData: ViewData, json: Map<String, Any?>, dataType: String, dataString: String) {
        // The groups are cleared before parsing, so a bad payload leaves none.
        viewData.clearGroupModels()
        val dataList = JsonParser.parseJsonArray(json = dataString) ?: return

        dataList.forEach { singleData ->
            val newGroup = Group(values = singleData)
            viewData.addGroupModel(groupModel = newGroup)
        }
    }

    private fun update(viewData: ViewData, json: Map<String, Any?>, dataType: String, dataString: String) {
        val dataList = JsonParser.parseStringList(raw = dataString) ?: return

        // Each string is a map with its own DATA_TYPE and DATA entries. An entry missing either
        // one, or failing to parse, is skipped without stopping the rest.
        dataList.forEach { str ->
            val groupMap = JsonParser.parseMap(json = str) ?: return@forEach
            val subDataType = groupMap[Keys.DataKey.DATA_TYPE.value] as? String
            if (TextUtils.isEmpty(subDataType)) { return@forEach }
            val subDataString = groupMap[Keys.DataKey.DATA.value] as? String
            if (TextUtils.isEmpty(subDataString)) { return@forEach }
            val subDataMap = JsonParser.parseMap(json = subDataString)
            val group = JsonParser.mapToObject(map = subDataMap, clazz = Group::class.java) ?: return@forEach

            val work = subDataType
            // DELETE is read from the inner sub-type, not from the outer dataType, which reaches
            // this method only as CREATE or UPDATE.
            if (work == Keys.Operation.DELETE.value) {
                // A deleted group also takes its members, messages and spots with it.
                viewData.removeGroupModel(group.groupId!!)
                viewData.clearMembers(group.groupId!!)
                viewData.removeMessagesByGroup(group.groupId!!)
                viewData.removeSpotsByGroup(group.groupId!!)
            } else {
                // Any other sub-type adds the group if its id is new. Otherwise it copies the
                // fields into the existing object under its lock, so references already held to
                // that object stay current.
                val oldGroup = viewData.findGroup(group.groupId!!)
                if (oldGroup == null) {
                    viewData.addGroupModel(groupModel = group)
                }
                else {
                    synchronized(oldGroup) {
                        oldGroup.copyFrom(group)
                    }
                }
            }
        }
    }
}
