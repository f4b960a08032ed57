/*
 * Wraps the group endpoints: fetch, create, update, delete and region selection. Each call builds
 * a JSON body with putParam where one is needed, sends the user id and token as auth headers, and
 * resolves the API version from a path template. createGroup instead goes through requestByPath on
 * the fixed "groups" path. Null values are dropped from bodies by putParam, so which optional
 * fields reach the server depends on each call's own checks.
 */
package app.api

import android.text.TextUtils
import androidx.collection.ArrayMap
import app.data.GroupKey
import app.http.ApiResponse
import jp.pririvel.consumer.android.service.ApiPathRegistry.ApiVersion
import jp.pririvel.consumer.android.service.ApiPathRegistry.HttpMethod

class GroupApi : BaseApi() {
    companion object {
        fun getGroup(userId: String, token: String, groupId: String): ApiResponse {
            // The path becomes "groups/<groupId>", but the version is resolved from the bare
            // "groups" rather than from a "groups/%s" template.
            val path = String.format("%s/%s", "groups", groupId)
            return Requests.buildRequest(ApiVersion.resolveVersion(HttpMethod.GET, "groups"), path, HttpMethod.GET, authHeaders(userId, token), null)
        }

        fun createGroup(
            userId: String, 
            token: String, 
            name: String, 
            lessonMode: Boolean, 
            avatarUrl: String?, 
            leaderName: String
        ): ApiResponse {
            val headers = authHeaders(userId, token)
            val data = newParams()
            // lessonMode is always present because a Boolean is never null, whereas the avatar is
            // added only when non-empty.
            putParam(data, GroupKey.NAME, name)
            putParam(data, GroupKey.LESSON_MODE, lessonMode)
            if (!TextUtils.isEmpty(avatarUrl)) {
                putParam(data, GroupKey.AVATAR_URL, avatarUrl)
            }
            
            // The group is created with its leader as the only member
            val members = ArrayList<ArrayMap<String, Any>>()
            // The leader entry reuses the GroupKey.NAME column as its key and holds only the
            // leader's name.
            val leader = ArrayMap<String, Any>()
            putParam(leader, GroupKey.NAME, leaderName)
            members.add(leader)
            putParam(data, GroupKey.MEMBERS, members)
            
            // The fixed path lets requestByPath resolve the version directly from "groups" with
            // POST.
            return Requests.requestByPath("groups", HttpMethod.POST, headers, data)
        }

        fun updateGroup(
            userId: String, 
            token: String, 
            groupId: String, 
            name: String, 
            lessonMode: Boolean, 
            avatarUrl: String?
        ): ApiResponse {
            val body = newParams()
            putParam(body, GroupKey.NAME, name)
            putParam(body, GroupKey.LESSON_MODE, lessonMode)
            // Unlike createGroup, an empty avatarUrl is sent as an empty string here, and only a
            // null one is omitted.
            putParam(body, GroupKey.AVATAR_URL, avatarUrl)
            
            val path = String.format("groups/%s", groupId)
            val version = ApiVersion.resolveVersion(HttpMethod.PATCH, "groups/%s")
            
            return Requests.buildRequest(version, path, HttpMethod.PATCH, authHeaders(userId, token), body)
        }

        fun deleteGroup(userId: String, token: String, groupId: String): ApiResponse {
            val path = String.format("groups/%s", groupId)
            val version = ApiVersion.resolveVersion(HttpMethod.DELETE, "groups/%s")
            
            return Requests.buildRequest(version, path, HttpMethod.DELETE, authHeaders(userId, token), null)
        }

        fun updateGroupRegions(
            userId: String, 
            token: String, 
            groupId: String, 
            regionCodes: List<String>
        ): ApiResponse {
            val params = newParams()
            // An empty list is still put, so the body is sent with an empty region selection
            // rather than no body.
            putParam(params, GroupKey.SELECT_REGIONS, regionCodes)
            
            val path = String.format("groups/%s/setting_region", groupId)
            val version = ApiVersion.resolveVersion(HttpMethod.PUT, "groups/%s/setting_region")
            
            return Requests.buildRequest(version, path, HttpMethod.PUT, authHeaders(userId, token), params)
        }
    }
}
