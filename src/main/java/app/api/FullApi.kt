/*
 * Fetches the aggregated "full" data for the user's group, its chats and the full-screen view.
 * getFullScreen picks its endpoint from the stored family category and the requested FullType.
 * Emergency data in family mode goes to an absolute URL taken from a string resource. Every other
 * case uses a relative path looked up in pathsByType, and it falls back to "full4" when the
 * category or type has no entry. The other two calls use fixed "full4" paths with a version
 * resolved from the path or its template.
 */
package app.api

import android.content.Context
import android.text.TextUtils
import app.data.Keys
import app.http.ApiResponse
import app.net.DeleteParams
import app.util.DeviceInfoHelper as AppPreferences
import jp.pririvel.consumer.android.service.ApiPathRegistry.ApiVersion
import jp.pririvel.consumer.android.service.ApiPathRegistry.HttpMethod
import jp.pririvel.consumer.android.service.StringResourceIds
import java.util.LinkedHashMap
import java.util.Locale

class FullApi : BaseApi() {
    companion object {
        /**
         * Family groups have a path only for Normal, because their Emergency case is routed to the
         * resource URL in getFullScreen.
         */
        private val normalPaths = mapOf(
            Keys.FullType.Normal to "full4"
        )
        
        private val emergencyPaths = mapOf(
            Keys.FullType.Normal to "full3",
            Keys.FullType.Emergency to "full3/emergency"
        )
        
        /**
         * Maps the stored family category to its per-FullType path table. A category missing here
         * yields an empty map and therefore the "full4" fallback.
         */
        private val pathsByType = mapOf(
            Keys.GroupType.FAMILY to normalPaths,
            Keys.GroupType.GV to emergencyPaths
        )

        fun getGroupFull(userId: String, token: String): ApiResponse {
            val path = "full4/group"
            return Requests.buildRequest(ApiVersion.resolveVersion(HttpMethod.GET, path), path, HttpMethod.GET, authHeaders(userId, token), null)
        }

        /**
         * The version is fixed at V2 rather than resolved. Its lowercased name, "v2", is also sent
         * as the platform header.
         */
        fun getFullScreen(
            context: Context, 
            userId: String, 
            token: String, 
            params: Map<String, String>, 
            fullType: Keys.FullType
        ): ApiResponse {
            val version = ApiVersion.V2
            // Copies params into a LinkedHashMap so the caller's order is kept in the query
            // string, with no_seismic appended last for Normal. If params already has that key,
            // the value is replaced where it stands.
            val queries = LinkedHashMap<String, String>()
            queries.putAll(params)
            if (fullType == Keys.FullType.Normal) {
                val entry = "no_seismic" to "true"
                queries[entry.first] = entry.second
            }
            
            val headers = mutableMapOf<String, String>()
            headers[DeleteParams.platformKey()] = version.name.lowercase(Locale.getDefault())
            // Auth headers are added after the platform header, so an auth key with the same name
            // would replace it.
            headers.putAll(authHeaders(userId, token))
            
            // In family mode, emergency data comes from a separate full URL
            if (fullType == Keys.FullType.Emergency && AppPreferences.getFamilyCategory() == Keys.GroupType.FAMILY) {
                val path = context.getString(StringResourceIds.cr_full_emergency)
                val url = appendQueries(path, queries)
                return Requests.buildUrlRequest(url, HttpMethod.GET, null, headers)
            } else {
                // For example, GV with Normal gives "full3?...&no_seismic=true", while GV with
                // Emergency gives "full3/emergency" with the params only.
                val paths = pathsByType[AppPreferences.getFamilyCategory()] ?: emptyMap()
                val path = paths[fullType]
                val url = appendQueries(path ?: "full4", queries)
                return Requests.buildRequest(version, url, HttpMethod.GET, headers, null)
            }
        }

        /**
         * An empty lastChatAt fetches "full4/chat". Otherwise the value is added unencoded as
         * last_chat_at, and the version is resolved from the matching template.
         */
        fun getChatSince(userId: String, token: String, lastChatAt: String): ApiResponse {
            val path: String
            val version: ApiVersion
            
            if (TextUtils.isEmpty(lastChatAt)) {
                path = "full4/chat"
                version = ApiVersion.resolveVersion(HttpMethod.GET, "full4/chat")
            } else {
                path = String.format("full4/chat?last_chat_at=%s", lastChatAt)
                version = ApiVersion.resolveVersion(HttpMethod.GET, "full4/chat?last_chat_at=%s")
            }
            
            return Requests.buildRequest(version, path, HttpMethod.GET, authHeaders(userId, token), null)
        }
    }
}
