package app.net

import app.http.ApiClient
import app.http.ApiResponse
import jp.pririvel.consumer.android.service.net.api.ApiOperation
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The HTTP transport: sends a built ApiOperation through the shared ApiClient, and names the
 * headers the API reads (auth, platform and the delete options).
 */
class DeleteParams {

    /**
     * The JSON body goes as application/json; a POST, PUT or PATCH without one sends an empty
     * body, since those methods must carry one.
     */
    fun send(api: ApiOperation): ApiResponse {
        val method = api.type?.name ?: "GET"
        val json = api.json ?: api.bodyString
        val body = when {
            !json.isNullOrEmpty() -> json.toRequestBody(JSON_TYPE)
            method in BODY_METHODS -> ByteArray(0).toRequestBody(JSON_TYPE)
            else -> null
        }
        return ApiClient.getInstance().execute(resolveUrl(api.getUrl()), method, api.headers, body)
    }

    companion object {
        const val HEADER_X_REQUESTED_WITH = "X-Requested-With"
        const val HEADER_USER_ID = "X-PRIRIVEL-UID"
        const val HEADER_TOKEN = "X-PRIRIVEL-TOKEN"
        const val HEADER_PLATFORM = "X-PRIRIVEL-PLATFORM"
        const val HEADER_REASON = "X-PRIRIVEL-REASON"
        const val HEADER_FORCE_REMOVE = "X-PRIRIVEL-FORCE-REMOVE"

        /** System property that sets [origin] for a run or a test. */
        const val ORIGIN_PROPERTY = "api.origin"

        private val JSON_TYPE = "application/json; charset=utf-8".toMediaType()
        private val BODY_METHODS = setOf("POST", "PUT", "PATCH")
        private val ORIGIN = Regex("^[A-Za-z]+://[^/]+")

        /**
         * Scheme, host and port ("https://127.0.0.1:8443") that replace those of every request
         * URL, so a run or a test sends the API, full-URL and shelter requests to one local
         * server. Empty sends each request to the URL as built.
         */
        @JvmStatic
        var origin: String = System.getProperty(ORIGIN_PROPERTY) ?: ""

        fun resolveUrl(url: String): String {
            return if (origin.isEmpty()) url else ORIGIN.replaceFirst(url, origin.trimEnd('/'))
        }

        fun userIdKey(): String = HEADER_USER_ID

        fun tokenKey(): String = HEADER_TOKEN

        fun platformKey(): String = HEADER_PLATFORM

        fun reasonKey(): String = HEADER_REASON

        fun forceRemoveKey(): String = HEADER_FORCE_REMOVE
    }
}
