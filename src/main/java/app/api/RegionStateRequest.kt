/*
 * Requests the state of a region, adding the region code as a query only when one is given.
 */
package app.api

import android.text.TextUtils
import androidx.collection.ArrayMap
import jp.pririvel.consumer.android.service.ApiPathRegistry
import app.http.ApiResponse

/**
 * 地域状況
 *
 */
class RegionStateRequest : BaseApi() {
    companion object Factory {
        private const val REGION_CODE = "region_code"

        /**
         * 当該地域の状況取得APIを呼び出す.
         *
         * @param userId user id
         * @param token  access token
         * @param currentRegionCode 地域コード
         */
        fun getRegionState(userId: String, token: String, currentRegionCode: String): ApiResponse {
            val method = ApiPathRegistry.HttpMethod.GET
            // The version is resolved from the bare path before any query is appended, so the
            // region code never affects which version is used.
            val version = ApiPathRegistry.ApiVersion.resolveVersion(method, "region_state")
            val queries: MutableMap<String, String> = ArrayMap()
            // An empty code leaves queries empty. A code such as "13101" adds region_code=13101,
            // which appendQueries then attaches to region_state.
            if (!TextUtils.isEmpty(currentRegionCode)) {
                queries[REGION_CODE] = currentRegionCode
            }
            val path: String = Requests.appendQueries("region_state", queries)
            val headers = Requests.authHeaders(userId, token)
            return Requests.buildRequest(version, path, method, headers, null)
        }
    }
}
