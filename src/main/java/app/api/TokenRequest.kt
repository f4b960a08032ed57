package app.api

import jp.pririvel.consumer.android.service.ApiPathRegistry
import app.data.AccountKey
import app.http.ApiResponse

class TokenRequest : BaseApi() {

    companion object {
        /**
         * No headers because no token exists yet; the credentials go only in the body.
         */
        fun login(userId: String, password: String): ApiResponse {
            val payload = Requests.newParams().apply {
                Requests.putParam(this, AccountKey.UID, userId)
                Requests.putParam(this, AccountKey.PASSWORD, password)
            }
            return Requests.requestByPath(
                path = "tokens",
                method = ApiPathRegistry.HttpMethod.POST,
                headers = null,
                params = payload
            )
        }

        /**
         * Needs the current user id and token in the auth headers; it uses the same path as login,
         * and the method picks the operation.
         */
        fun checkToken(userId: String, token: String): ApiResponse {
            val headers = Requests.authHeaders(userId, token)
            return Requests.requestByPath(
                path = "tokens",
                method = ApiPathRegistry.HttpMethod.GET,
                headers = headers,
                params = null
            )
        }
    }
}
