/*
 * Reads and updates push history. The GET can filter by last read time, and the PATCH passes a
 * caller-built parameter map unchanged to requestByPath.
 */
package app.api

import android.text.TextUtils
import jp.pririvel.consumer.android.service.ApiPathRegistry
import app.http.ApiResponse

class PushHistoryRequest : BaseApi() {
    companion object Factory {
        fun getPushHistory(userId: String, token: String, lastReadAt: String): ApiResponse {
            var apiVersion: ApiPathRegistry.ApiVersion
            var path: String
            val method = ApiPathRegistry.HttpMethod.GET
            // An empty lastReadAt requests the bare push_history path. Otherwise the value goes
            // into the last_read_at query. Each branch resolves its version from its own unfilled
            // template, so the two can map to different versions.
            if (TextUtils.isEmpty(lastReadAt)) {
                path = "push_history"
                apiVersion = ApiPathRegistry.ApiVersion.resolveVersion(method, "push_history")
            } else {
                path = String.format("push_history/?last_read_at=%s", lastReadAt)
                apiVersion = ApiPathRegistry.ApiVersion.resolveVersion(method, "push_history/?last_read_at=%s")
            }
            val headers = Requests.authHeaders(userId, token)
            return Requests.buildRequest(apiVersion, path, method, headers, null)
        }

        fun patchPushHistory(userId: String, token: String, params: Map<String, Any>): ApiResponse {
            val headers = Requests.authHeaders(userId, token)
            return Requests.requestByPath("push_history", ApiPathRegistry.HttpMethod.PATCH, headers, params)
        }
    }
}
