/*
 * Holds the request plumbing that every API class here uses: the companion named Requests builds
 * auth header maps and parameter maps, appends query strings to paths, and turns either a relative
 * path or a full URL into an ApiOperation. Subclass companions fill their maps with these helpers
 * and then call buildRequest, requestByPath or buildUrlRequest. Each of these serializes non-empty
 * params to JSON, copies non-empty headers onto the builder, sends the operation through a new
 * DeleteParams, and returns the response with the sent params attached as extras.
 */
package app.api

import android.text.TextUtils
import androidx.collection.ArrayMap
import app.data.Keys
import app.http.ApiResponse
import app.net.DeleteParams
import app.util.JsonParser
import jp.pririvel.consumer.android.service.ApiPathRegistry.ApiVersion
import jp.pririvel.consumer.android.service.ApiPathRegistry.HttpMethod
import jp.pririvel.consumer.android.service.net.api.ApiOperation
import java.util.Locale

open class BaseApi {
    companion object Requests {
        /**
         * Returns a new map, so callers can add more headers to it. If both userId and token are
         * empty, the map is empty and buildRequest then adds no headers at all.
         */
        fun authHeaders(userId: String, token: String): MutableMap<String, String> {
            val headers = ArrayMap<String, String>()
            addAuthHeaders(headers, userId, token)
            
            return headers
        }
        
        /**
         * Writes into the caller's map. The header names come from DeleteParams, and an empty id
         * or token is left out instead of being sent as an empty header.
         */
        fun addAuthHeaders(headers: MutableMap<String, String>, userId: String, token: String) {
            if (!TextUtils.isEmpty(userId)) {
                headers[DeleteParams.userIdKey()] = userId
            }
            if (!TextUtils.isEmpty(token)) {
                headers[DeleteParams.tokenKey()] = token
            }
        }
        
        fun newParams(): MutableMap<String, Any> {
            return ArrayMap()
        }
        
        /**
         * A null value is skipped, so optional fields are absent from the JSON rather than sent as
         * null. A repeated column overwrites the earlier value under the same key.
         */
        fun putParam(map: MutableMap<String, Any>, column: Keys.ValueProvider, value: Any?) {
            if (value == null) return
            map[column.value] = value
        }
        
        fun getParam(map: Map<String, Any>, column: Keys.ValueProvider): Any? {
            return map[column.value]
        }
        
        /**
         * Keys and values are appended as given, without URL encoding, and in the map's iteration
         * order. For example, "gv/d_point" with {last_read_at=12345} becomes
         * "gv/d_point?last_read_at=12345". A null or empty map returns the path unchanged.
         */
        fun appendQueries(path: String, queries: Map<String, String>?): String {
            var url = path
            if (queries != null && queries.isNotEmpty()) {
                val sb = StringBuilder()
                var conn = "?"
                for (entry in queries.entries) {
                    val key = entry.key
                    val value = entry.value
                    sb.append(conn).append(key).append("=").append(value)
                    conn = "&"
                }
                // The format string only concatenates the path and the built query string.
                url = String.format(Locale.getDefault(), "%1\$s%2\$s", url, sb.toString())
            }
            return url
        }
        
        fun requestByPath(
            path: String, 
            method: HttpMethod, 
            headers: Map<String, String>?, 
            params: Map<String, Any>?
        ): ApiResponse {
            // The version is resolved from the exact path string passed in, so this fits fixed
            // paths such as "groups" that contain no filled-in ids.
            val version = ApiVersion.resolveVersion(method, path)
            return buildRequest(version, path, method, headers, params)
        }
        
        fun buildRequest(
            version: ApiVersion, 
            path: String, 
            method: HttpMethod, 
            headers: Map<String, String>?, 
            params: Map<String, Any>?
        ): ApiResponse {
            val builder = ApiOperation.Builder(path, method)
            // Empty or null params mean no JSON body is set on the operation.
            if (params != null && params.isNotEmpty()) {
                val data = JsonParser.mapToJson(params)
                builder.setJson(data)
            }
            if (headers != null && headers.isNotEmpty()) {
                for ((key, value) in headers) {
                    builder.putHeader(key, value)
                }
            }
            // The version contributes only its apiBase, and the path is taken relative to that
            // base.
            builder.setApiBase(version.apiBase)
            
            val api = builder.build()
            val response = DeleteParams().send(api)
            // The params are attached even when null, so the caller of the response can see what
            // was sent.
            response.setExtras(params)
            return response
        }
        
        /**
         * Takes an absolute URL and sets no api base, so no ApiVersion is involved. Note that
         * params come before headers here, the reverse of buildRequest.
         */
        fun buildUrlRequest(
            urlString: String, 
            method: HttpMethod, 
            params: Map<String, Any>?, 
            headers: Map<String, String>?
        ): ApiResponse {
            val builder = ApiOperation.Builder(method)
            builder.setUrl(urlString)
            if (params != null && params.isNotEmpty()) {
                val data = JsonParser.mapToJson(params)
                builder.setJson(data)
            }
            if (headers != null && headers.isNotEmpty()) {
                for ((key, value) in headers) {
                    builder.putHeader(key, value)
                }
            }
            
            val api = builder.build()
            val response = DeleteParams().send(api)
            response.setExtras(params)
            return response
        }
    }
}
