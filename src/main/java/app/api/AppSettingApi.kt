/*
 * Sends the given settings map as the JSON body of a PUT to the fixed v1 "appsetting" path, with
 * the user id and token as auth headers.
 */
package app.api

import app.http.ApiResponse
import jp.pririvel.consumer.android.service.ApiPathRegistry.ApiVersion
import jp.pririvel.consumer.android.service.ApiPathRegistry.HttpMethod

class AppSettingApi : BaseApi() {
    companion object {
        fun updateAppSettings(userId: String, token: String, params: Map<String, Any>): ApiResponse {
            return Requests.buildRequest(ApiVersion.V1, "appsetting", HttpMethod.PUT, authHeaders(userId, token), params)
        }
    }
}
