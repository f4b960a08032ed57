/*
 * Applies server group data to the local store and turns each change into a sync task string from
 * TaskFactory. removeGroup deletes a group along with its members, latest messages, spots and map
 * markers. upsertGroup either updates a stored group from a JSON map or creates a new one. Both
 * return the group's task with a DELETE or UPDATE operation. The delete and update wrappers return
 * that string, while the collect variants append it to a caller's list. Every entry point locks
 * this same object, so a wrapper calling removeGroup or upsertGroup re-enters the lock it already
 * holds.
 */
package app.sync2

import android.content.Context
import android.text.TextUtils
import androidx.collection.ArrayMap
import app.data.GroupKey
import app.data.Keys
import app.data.TypedEnumRegistry
import app.data.UserTokenKey
import app.model.Group
import app.model.KeyValue
import app.model.LatestMessage
import app.model.MapMarker
import app.model.Member
import app.model.Spot
import app.task.TaskFactory
import app.util.DeviceInfoHelper
import app.util.JsonParser

object GroupSync {

    /**
     * Null values are left out entirely, so the key is absent from the attribute map rather than
     * mapped to null; upsertGroup relies on this for every field except the setting regions.
     */
    fun putIfNotNull(attribute: MutableMap<String, Any?>, column: Group.Attribute, value: Any?) {
        value ?: return
        attribute[column.keyStr] = value
    }

    @Synchronized
    fun deleteGroup(context: Context, groupId: String): String {
        return removeGroup(context, groupId)
    }

    @Synchronized
    fun collectDeletedGroup(context: Context, result: MutableList<String>, groupId: String) {
        // The return inside let is a non-local return from this method, so when removeGroup found
        // no group and gave an empty string, nothing is added to result.
        result.add(
            removeGroup(
                context,
                groupId
            )
                .let { return@let if (it == "") return else it }
        )
    }

    @Synchronized
    fun removeGroup(context: Context, groupId: String): String {
        // An unknown id yields an empty string and deletes nothing.
        val group = Group.find(context, groupId)
            ?: return ""
        // The group row is deleted first, then every row keyed by its id; the in-memory group is
        // still serialized into the DELETE task afterwards.
        group.delete(context)
        Member.deleteByGroupId(context, groupId)
        LatestMessage.deleteByGroupId(context, groupId)
        Spot.deleteByGroup(context, groupId)
        MapMarker.deleteMapMarkersOf(context, groupId)
        return TaskFactory.create(
            TypedEnumRegistry.RemoteDataType.GROUP,
            JsonParser.toJson(group, Group::class.java),
            Keys.Operation.DELETE.value
        )
    }

    @Synchronized
    fun updateGroup(
        context: Context,
        groupJson: Map<String, Any?>,
        userId: String
    ): String {
        return upsertGroup(
            context,
            groupJson,
            userId
        )
    }

    @Synchronized
    fun collectUpdatedGroup(
        context: Context,
        result: MutableList<String>,
        groupJson: Map<String, Any?>,
        userId: String
    ) {
        result.add(upsertGroup(context, groupJson, userId))
    }

    @Synchronized
    fun upsertGroup(
        context: Context,
        groupJson: Map<String, Any?>,
        userId: String
    ): String {
        // The id must be present and a String, otherwise the cast throws before anything is
        // stored.
        val id = groupJson[GroupKey.ID.value] as String
        // attributes to create or update group model
        val attributes = ArrayMap<String, Any?>().apply {
            putIfNotNull(this, Group.Attribute.NAME, groupJson[GroupKey.NAME.value])
            putIfNotNull(
                this,
                Group.Attribute.LEADER_ID,
                groupJson[GroupKey.LEADER_ID.value]
            )
            putIfNotNull(
                this,
                Group.Attribute.LESSON_MODE,
                groupJson[GroupKey.LESSON_MODE.value]
            )
            putIfNotNull(
                this,
                Group.Attribute.IMAGE,
                groupJson[GroupKey.AVATAR_URL.value]
            )
            putIfNotNull(
                this,
                Group.Attribute.AVAILABLE,
                groupJson[GroupKey.AVAILABLE.value]
            )
            putIfNotNull(
                this,
                Group.Attribute.RECEIPT_STATE,
                groupJson[GroupKey.RECEIPT_STATE.value]
            )
            putIfNotNull(
                this,
                Group.Attribute.CAPACITY,
                groupJson[GroupKey.CAPACITY.value]
            )
            putIfNotNull(
                this,
                Group.Attribute.MEMBERS,
                groupJson[GroupKey.MEMBERS.value]
            )
            putIfNotNull(
                this,
                Group.Attribute.PRODUCT_ID,
                groupJson[GroupKey.PRODUCT_ID.value]
            )
            // Setting regions are always written, as an empty list when the key is missing or not
            // a list, so an update replaces any stored regions.
            put(
                Group.Attribute.SETTING_REGION.keyStr,
                (groupJson[GroupKey.SETTING_REGIONS.value] as? List<*>) ?: ArrayList<Any?>()
            )
        }
        var group = Group.find(context, id)
        // update group
        group?.let {
            // This runs before updateFrom, so leaderId and isAvailable are still the stored
            // values: when the caller is the current leader and an available group arrives
            // unavailable, a family-category device flags a receipt check.
            if (userId == it.leaderId && it.isAvailable && !DeviceInfoHelper.getBoolean(groupJson, GroupKey.AVAILABLE.value)) {
                if (DeviceInfoHelper.familyCategory == Keys.GroupType.FAMILY) {
                    KeyValue.save(context, KeyValue.KeyValueKey.NEED_CHECK_RECEIPT, true.toString())
                }
            }
            it.updateFrom(attributes)
            // A group that carries a product id after the update is removed from the
            // purchasing-groups map, stored as JSON under one key; if that JSON does not parse to
            // a map, the value is saved unchanged.
            if (!TextUtils.isEmpty(it.productId)) {
                KeyValue.find(context, KeyValue.KeyValueKey.PURCHASING_GROUPS)?.let { purchasingGroupsValue ->
                    val purchasingGroups =
                        JsonParser.parseMap(purchasingGroupsValue.value) as? MutableMap<String, Any?>
                    purchasingGroups?.also { groups ->
                        groups.remove(id)
                        purchasingGroupsValue.value = JsonParser.mapToJson(groups)
                    }
                    purchasingGroupsValue.save(context)
                }
            }
        // create group
        } ?: kotlin.run {
            // A new group takes its timestamps from the created and updated fields of the same
            // JSON.
            group = Group(
                id,
                JsonParser.mapToJson(attributes),
                DeviceInfoHelper.getLong(groupJson, UserTokenKey.CREATED_AT.value),
                DeviceInfoHelper.getLong(groupJson, UserTokenKey.UPDATED_AT.value)
            )
        }
        group!!.save(context)
        return TaskFactory.create(
            TypedEnumRegistry.RemoteDataType.GROUP,
            JsonParser.toJson(group, Group::class.java),
            Keys.Operation.UPDATE.value
        )
    }
}
