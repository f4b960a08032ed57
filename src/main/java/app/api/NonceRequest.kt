/*
 * Posts a group id and product id to the nonce endpoint with auth headers. The version is resolved
 * from POST and the literal path, which is also the request path.
 */
package app.api

import jp.pririvel.consumer.android.service.ApiPathRegistry
import app.data.AuthKey
import app.http.ApiResponse

class NonceRequest : BaseApi() {
    companion object Factory {
        fun postNonce(userId: String, token: String, groupId: String, productId: String): ApiResponse {
            val params = Requests.newParams()
            Requests.putParam(params, AuthKey.GID, groupId)
            Requests.putParam(params, AuthKey.PID, productId)
            val headers = Requests.authHeaders(userId, token)
            return Requests.buildRequest(
                ApiPathRegistry.ApiVersion.resolveVersion(ApiPathRegistry.HttpMethod.POST, "nonce"),
                "nonce",
                ApiPathRegistry.HttpMethod.POST,
                headers,
                params
            )
        }
    }
}
