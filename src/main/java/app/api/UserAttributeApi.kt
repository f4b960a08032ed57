/*
 * Sends a caller-built attribute map as an authenticated PUT to the fixed "user_attribute" path,
 * through requestByPath with no version chosen here.
 */
package app.api

import app.http.ApiResponse
import jp.pririvel.consumer.android.service.ApiPathRegistry.HttpMethod

class UserAttributeApi : BaseApi() {

    companion object {

        fun updateUserAttribute(userId: String, token: String, params: Map<String, Any>): ApiResponse {
            val headers = BaseApi.authHeaders(userId, token)
            return BaseApi.requestByPath("user_attribute", HttpMethod.PUT, headers, params)
        }
    }

}
