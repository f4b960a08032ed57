/*
 * Reads and posts chat messages for one group. Every call builds the concrete path from the group
 * id and, for reads, from an optional cursor query. It then resolves the API version from the
 * matching unfilled format template and hands the request to buildRequest with the user's auth
 * headers. Reads send no body, and posts send a copy of the caller's data as JSON.
 */
package app.api

import android.text.TextUtils
import app.http.ApiResponse
import jp.pririvel.consumer.android.service.ApiPathRegistry.ApiVersion
import jp.pririvel.consumer.android.service.ApiPathRegistry.HttpMethod

class ChatApi : BaseApi() {
    companion object {
        /**
         * An empty cursor gives "chats/g1" for group "g1", and cursor "abc" gives
         * "chats/g1?cursor=abc". The cursor is inserted without URL encoding.
         */
        fun getChats(userId: String, token: String, groupId: String, cursor: String): ApiResponse {
            val path: String
            val version: ApiVersion
            
            // The version is resolved from the path template, not the filled-in path
            if (TextUtils.isEmpty(cursor)) {
                path = String.format("chats/%s", groupId)
                version = ApiVersion.resolveVersion(HttpMethod.GET, "chats/%s")
            } else {
                path = String.format("chats/%s?cursor=%s", groupId, cursor)
                version = ApiVersion.resolveVersion(HttpMethod.GET, "chats/%s?cursor=%s")
            }
            
            return Requests.buildRequest(version, path, HttpMethod.GET, authHeaders(userId, token), null)
        }

        /**
         * Mirrors getChats for the "/reverse" path, and each branch resolves the version from its
         * own template.
         */
        fun getChatsReversed(userId: String, token: String, groupId: String, cursor: String): ApiResponse {
            val path: String
            val version: ApiVersion
            
            if (TextUtils.isEmpty(cursor)) {
                path = String.format("chats/%s/reverse", groupId)
                version = ApiVersion.resolveVersion(HttpMethod.GET, "chats/%s/reverse")
            } else {
                path = String.format("chats/%s/reverse?cursor=%s", groupId, cursor)
                version = ApiVersion.resolveVersion(HttpMethod.GET, "chats/%s/reverse?cursor=%s")
            }
            
            return Requests.buildRequest(version, path, HttpMethod.GET, authHeaders(userId, token), null)
        }

        fun postChat(
            userId: String, 
            token: String, 
            groupId: String, 
            sendpData: Map<String, Any>
        ): ApiResponse {
            // The caller's data is copied into a new map, so the copy, not the caller's map, is
            // what gets serialized and attached as response extras.
            val params = newParams()
            params.putAll(sendpData)
            val path = String.format("chats/%s", groupId)
            val version = ApiVersion.resolveVersion(HttpMethod.POST, "chats/%s")
            
            return Requests.buildRequest(version, path, HttpMethod.POST, authHeaders(userId, token), params)
        }
    }
}
