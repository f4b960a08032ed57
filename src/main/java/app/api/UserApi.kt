/*
 * Builds the user-account requests. Each function collects body values with BaseApi helpers, adds
 * auth headers from the caller's id and token where needed, and fills a path template. It then
 * hands everything to BaseApi. Versioned calls pass the unfilled template to
 * Version.resolveVersion, so the version is chosen per method and template. The filled path is
 * what goes into the request. The anonymous-user and reset-request calls instead use requestByPath
 * with no version or headers. No state is kept between calls.
 */
package app.api

import androidx.collection.ArrayMap
import app.http.ApiResponse
import jp.pririvel.consumer.android.service.ApiPathRegistry.HttpMethod
import jp.pririvel.consumer.android.service.ApiPathRegistry.ApiVersion as Version
import app.data.AccountKey
import model.BatteryKey
import model.PasswordKey
import app.net.DeleteParams

class UserApi : BaseApi() {

    companion object {

        /**
         * Email and password are sent together in one PUT. The version lookup uses the raw
         * template "users/%s/account", so for userId "42" the request path is "users/42/account"
         * while the lookup key is the same for every user.
         */
        fun updateAccount(userId: String, token: String, email: String, password: String): ApiResponse {
            val params = BaseApi.newParams()
            BaseApi.putParam(params, AccountKey.EMAIL, email)
            BaseApi.putParam(params, AccountKey.PASSWORD, password)
            val headers = BaseApi.authHeaders(userId, token)
            val path = "users/%s/account".format(userId)
            return BaseApi.buildRequest(Version.resolveVersion(HttpMethod.PUT, "users/%s/account"), path, HttpMethod.PUT, headers, params)
        }

        fun getLocation(userId: String, token: String): ApiResponse {
            val path = "users/%s/location".format(userId)
            val headers = BaseApi.authHeaders(userId, token)
            return BaseApi.buildRequest(Version.resolveVersion(HttpMethod.GET, "users/%s/location"), path, HttpMethod.GET, headers, null)
        }

        /**
         * This is the only lookup here sent without auth headers. The email goes into the query
         * string exactly as format inserts it.
         */
        fun findUserByEmail(email: String): ApiResponse {
            val path = "users?email=%s".format(email)
            return BaseApi.buildRequest(Version.resolveVersion(HttpMethod.GET, "users?email=%s"), path, HttpMethod.GET, null, null)
        }

        /**
         * The caller's userId and token authenticate the request, but only targetId fills the
         * path, so one user can request another's record.
         */
        fun getUser(userId: String, token: String, targetId: String): ApiResponse {
            val path = "users/%s".format(targetId)
            val headers = BaseApi.authHeaders(userId, token)
            return BaseApi.buildRequest(Version.resolveVersion(HttpMethod.GET, "users/%s"), path, HttpMethod.GET, headers, null)
        }

        /**
         * The password key's value is set directly rather than through putParam. No headers are
         * passed, since there is no user id or token yet.
         */
        fun createAnonymousUser(password: String): ApiResponse {
            val params = BaseApi.newParams()
            params.put(AccountKey.PASSWORD.value, password)
            return BaseApi.requestByPath("users/anonymous", HttpMethod.POST, null, params)
        }

        /**
         * The optional fields are added only when given. With reason null and forceRemove false,
         * the map stays empty until the auth entries are added.
         */
        fun deleteUser(userId: String, token: String, reason: String?, forceRemove: Boolean): ApiResponse {
            val path = "users/%s".format(userId)
            val params: MutableMap<String, String> = ArrayMap()
            if (reason != null) {
                params.put(DeleteParams.reasonKey(), reason)
            }
            if (forceRemove) {
                params.put(DeleteParams.forceRemoveKey(), "true")
            }
            // The auth entries go into the same map as the delete fields. That map is passed in
            // the headers position with a null body, whereas the other calls keep headers and
            // params apart.
            BaseApi.addAuthHeaders(params, userId, token)
            return BaseApi.buildRequest(Version.resolveVersion(HttpMethod.DELETE, "users/%s"), path, HttpMethod.DELETE, params, null)
        }

        /**
         * Only the email is sent. No user id or token is needed.
         */
        fun requestPasswordReset(email: String): ApiResponse {
            val params = BaseApi.newParams()
            BaseApi.putParam(params, AccountKey.EMAIL, email)
            return BaseApi.requestByPath("users/repw", HttpMethod.POST, null, params)
        }

        /**
         * The code fills the path in place of a user id, and no auth headers are sent.
         */
        fun resetPassword(code: String, password: String): ApiResponse {
            val params = BaseApi.newParams()
            BaseApi.putParam(params, AccountKey.PASSWORD, password)
            val path = "users/repw/%s".format(code)
            return BaseApi.buildRequest(Version.resolveVersion(HttpMethod.PUT, "users/repw/%s"), path, HttpMethod.PUT, null, params)
        }

        fun updateBattery(userId: String, token: String, level: Int, status: Int): ApiResponse {
            val params = BaseApi.newParams()
            BaseApi.putParam(params, BatteryKey.LEVEL, level)
            BaseApi.putParam(params, BatteryKey.STATUS, status)
            val headers = BaseApi.authHeaders(userId, token)
            val path = "users/%s/battery".format(userId)
            return BaseApi.buildRequest(Version.resolveVersion(HttpMethod.PUT, "users/%s/battery"), path, HttpMethod.PUT, headers, params)
        }

        fun updateEmail(userId: String, token: String, email: String): ApiResponse {
            val params = BaseApi.newParams()
            BaseApi.putParam(params, AccountKey.EMAIL, email)
            val headers = BaseApi.authHeaders(userId, token)
            val path = "users/%s/email".format(userId)
            return BaseApi.buildRequest(Version.resolveVersion(HttpMethod.PUT, "users/%s/email"), path, HttpMethod.PUT, headers, params)
        }

        /**
         * Unlike the other updates, the caller supplies the whole body map, which is passed
         * through unchanged.
         */
        fun updateLocation(userId: String, token: String, params: Map<String, Any>): ApiResponse {
            val path = "users/%s/location".format(userId)
            val headers = BaseApi.authHeaders(userId, token)
            return BaseApi.buildRequest(Version.resolveVersion(HttpMethod.PUT, "users/%s/location"), path, HttpMethod.PUT, headers, params)
        }

        fun changePassword(userId: String, token: String, oldPassword: String, newPassword: String): ApiResponse {
            val params = BaseApi.newParams()
            BaseApi.putParam(params, PasswordKey.OLD, oldPassword)
            BaseApi.putParam(params, PasswordKey.NEW, newPassword)
            val headers = BaseApi.authHeaders(userId, token)
            val path = "users/%s/password".format(userId)
            return BaseApi.buildRequest(Version.resolveVersion(HttpMethod.PUT, "users/%s/password"), path, HttpMethod.PUT, headers, params)
        }

        fun updateStatus(userId: String, token: String, status: Int, message: String?): ApiResponse {
            val params = BaseApi.newParams()
            BaseApi.putParam(params, AccountKey.STATUS, status)
            // The message may be null and is handed to putParam as is.
            BaseApi.putParam(params, AccountKey.MESSAGE, message)
            val headers = BaseApi.authHeaders(userId, token)
            val path = "users/%s/status".format(userId)
            return BaseApi.buildRequest(Version.resolveVersion(HttpMethod.PUT, "users/%s/status"), path, HttpMethod.PUT, headers, params)
        }
    }

}
