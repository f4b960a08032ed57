/*
 * Routes group and member sync requests by ENTITY_TYPE: groups go to a GroupRecordHandler,
 * anything else to a MemberHandler, and this class adds the work that spans both. Deleting a group
 * also deletes its stored members and removes it from the user's group list. Deleting the
 * signed-in user's own membership becomes a delete of the whole group, while deleting another
 * member triggers a refetch of the group. After a group fetch, the server's member list is
 * compared with the stored one to create or delete members, or to drop the group if the user is no
 * longer in it. Errors with retry codes are handled as deletes.
 */
package app.sync.handler

import android.content.Context
import android.text.TextUtils
import androidx.collection.ArrayMap
import app.data.AccountKey
import app.data.ErrorCodes
import app.data.ErrorCodes.ApiErrorCode
import app.data.GroupKey
import app.data.Keys.ActionType
import app.data.Keys.Operation
import app.data.SyncParam
import app.data.TypedEnumRegistry.RemoteDataType
import app.http.ApiResponse
import app.model.Member
import app.model.User2
import app.task.Tasks
import app.util.JsonParser

internal class GroupHandler (context: Context, userId: String, token: String) : CallbackHandler(context, userId, token) {
    override val dataType: ActionType = RemoteDataType.GROUP

    /**
     * Both child handlers use this instance's context and credentials. Their handleDelete and
     * handleSuccess calls append to the same list passed in, while their process calls return new
     * lists that are appended afterward.
     */
    private val groupHandler = GroupRecordHandler(context, userId, token)
    private val memberHandler = MemberHandler(context, userId, token)

    override fun buildResult(params: Map<String, Any>): ApiResponse {
        // isGroupEntity casts ENTITY_TYPE to String, so a missing value throws. Any value other
        // than groups is routed to the member handler.
        return if (isGroupEntity(params)) {
            groupHandler.buildResult(params)
        } else {
            memberHandler.buildResult(params)
        }
    }

    override fun handleDelete(callbackDatas: MutableList<String>, params: Map<String, Any>) {
        if (isGroupEntity(params)) {
            groupHandler.handleDelete(callbackDatas, params)
            val groupId = params[SyncParam.ENTITY_ID.value] as? String ?: return
            val memberIds = getMemberIds(groupId)
            deleteMembers(callbackDatas, groupId, memberIds)
            // The ME update task is added only when the group was found in the user's list and the
            // returned task is non-empty.
            removeGroupFromList(groupId)?.let { task ->
                if (!TextUtils.isEmpty(task)) {
                    callbackDatas.add(task)
                }
            }
        } else {
            val uid = params[SyncParam.ENTITY_ID.value] as? String
            // When the removed member is the signed-in user, the method recurses with a groups map
            // built from PARENT_ID. That deletes the group, its members and its entry in the
            // user's list.
            if (uid == this.userId) {
                val groupId = params[SyncParam.PARENT_ID.value] as? String ?: return
                val map: MutableMap<String, String> = ArrayMap()
                map[SyncParam.ENTITY_TYPE.value] = "groups"
                map[SyncParam.ENTITY_ID.value] = groupId
                map[SyncParam.DATA_TYPE.value] = "delete"
                handleDelete(callbackDatas, map)
            } else {
                memberHandler.handleDelete(callbackDatas, params)
                val groupId = params[SyncParam.PARENT_ID.value] as? String ?: return
                // Another member's removal refetches the group through GroupRecordHandler.process.
                // The data type create is not delete, so process takes the fetch branch.
                callbackDatas.addAll(createGroupRequests(groupId, "create"))
            }
        }
    }

    override fun handleError(callbackDatas: MutableList<String>, params: Map<String, Any>, result: ApiResponse) {
        // A retry code is treated as the entity being gone. The same params are handled as a
        // delete, and no error entry is added.
        if (ErrorCodes.retryCodes.contains(result.errorCode)) {
            handleDelete(callbackDatas, params)
        } else {
            super.handleError(callbackDatas, params, result)
        }
    }

    override fun handleSuccess(callbackDatas: MutableList<String>, params: Map<String, Any>, result: ApiResponse) {
        if (isGroupEntity(params)) {
            val data = JsonParser.parseMap(result.bodyText)
            if (data == null) {
                callbackDatas.add(Tasks.buildCodeError(dataType, ApiErrorCode.OTHER_ERROR))
                return
            }
            val groupId = data[GroupKey.ID.value] as String
            // A missing members list is treated as empty. The user then cannot be in it, so the
            // next branch deletes the group.
            val members = (data[GroupKey.MEMBERS.value] as? List<Map<String, Any>>) ?: ArrayList<Map<String, Any>>()
            val memberUids: MutableList<String> = extractUids(members)
            val oldMemberIds = getMemberIds(groupId)
            // For example, if the server returns members a and b while the user is c, every stored
            // member and the group are deleted, and the group record update is not applied.
            if (!memberUids.contains(userId)) {
                deleteMembers(callbackDatas, groupId, oldMemberIds)
                deleteGroup(callbackDatas, groupId)
                return
            }
            groupHandler.handleSuccess(callbackDatas, params, result)
            // For example, with stored members a, b, c and server members b, c, d: added is d,
            // which gets a create request. oldMemberIds then shrinks in place to a, which is
            // deleted.
            val added = ArrayList(memberUids)
            added.removeAll(oldMemberIds)
            for (id in added) {
                callbackDatas.addAll(createMemberRequests(groupId, id, Operation.CREATE.value))
            }
            oldMemberIds.removeAll(memberUids)
            deleteMembers(callbackDatas, groupId, oldMemberIds)
        } else {
            memberHandler.handleSuccess(callbackDatas, params, result)
        }
    }

    /**
     * Collects the stored member ids of the group, skipping null or empty ones. The returned list
     * is new and mutable, so callers may shrink it.
     */
    private fun getMemberIds(groupId: String): MutableList<String> {
        val members = Member.findByGroupId(context, groupId)
        val ids: MutableList<String> = ArrayList()
        for (member in members) {
            if (TextUtils.isEmpty(member.memberId)) {
                continue
            }
            member.memberId?.let { ids.add(it) }
        }
        return ids
    }

    /**
     * Each member map must hold a String UID, or this cast throws.
     */
    private fun extractUids(memmbers: List<Map<String, Any>>): MutableList<String> {
        val uids: MutableList<String> = ArrayList()
        for (member in memmbers) {
            val uid = member[AccountKey.UID.value] as String
            uids.add(uid)
        }
        return uids
    }

    /**
     * Sends one member delete per id to MemberHandler. Each delete has its own map carrying the
     * group as PARENT_ID.
     */
    private fun deleteMembers(callbackDatas: MutableList<String>, groupId: String, memberIds: List<String>) {
        for (id in memberIds) {
            val map: MutableMap<String, String> = ArrayMap()
            map[SyncParam.ENTITY_TYPE.value] = "members"
            map[SyncParam.ENTITY_ID.value] = id
            map[SyncParam.PARENT_ID.value] = groupId
            map[SyncParam.DATA_TYPE.value] = "delete"
            memberHandler.handleDelete(callbackDatas, map)
        }
    }

    /**
     * Calls GroupRecordHandler directly, so unlike handleDelete this neither deletes members nor
     * updates the user's group list. The caller at the not-a-member branch deletes the members
     * itself first.
     */
    private fun deleteGroup(callbackDatas: MutableList<String>, groupId: String) {
        val map: MutableMap<String, String> = ArrayMap()
        map[SyncParam.ENTITY_TYPE.value] = "groups"
        map[SyncParam.ENTITY_ID.value] = groupId
        map[SyncParam.DATA_TYPE.value] = "delete"
        groupHandler.handleDelete(callbackDatas, map)
    }

    /**
     * Removes the first entry whose GID matches from the stored user's groups, saves the user, and
     * returns a ME update task holding the user's JSON. Returns null when there is no user, the
     * groups value is not a mutable list, or no entry matches.
     */
    private fun removeGroupFromList(groupId: String): String? {
        val user = User2.find(context) ?: return null
        val groups = user.groups as? MutableList<Map<String, Any>> ?: return null
        var removeGroup: Map<String, Any>? = null
        for (group in groups) {
            val gid = group[GroupKey.GID.value] as? String ?: continue
            if (gid == groupId) {
                removeGroup = group
                break
            }
        }
        if (removeGroup == null) {
            return null
        }
        groups.remove(removeGroup)
        user.groups = groups
        user.save(context)
        return Tasks.buildTask(RemoteDataType.ME, JsonParser.toJson2(user, User2::class.java), Operation.UPDATE.value)
    }

    private fun isGroupEntity(params: Map<String, Any>): Boolean = params[SyncParam.ENTITY_TYPE.value] as String == "groups"

    /**
     * Runs the group handler's full process with a fresh map, so the type string decides between
     * its delete and fetch branches.
     */
    private fun createGroupRequests(groupId: String, type: String): List<String> {
        val map: MutableMap<String, String> = ArrayMap()
        map[SyncParam.ENTITY_TYPE.value] = "groups"
        map[SyncParam.ENTITY_ID.value] = groupId
        map[SyncParam.DATA_TYPE.value] = type
        return groupHandler.process(map)
    }

    /**
     * Like createGroupRequests, but for one member, with the group as PARENT_ID. The entries come
     * back in a new list from MemberHandler.process.
     */
    private fun createMemberRequests(groupId: String, memberId: String, type: String): List<String> {
        val map: MutableMap<String, String> = ArrayMap()
        map[SyncParam.ENTITY_TYPE.value] = "members"
        map[SyncParam.ENTITY_ID.value] = memberId
        map[SyncParam.PARENT_ID.value] = groupId
        map[SyncParam.DATA_TYPE.value] = type
        return memberHandler.process(map)
    }
}
