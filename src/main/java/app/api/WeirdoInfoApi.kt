/*
 * Fetches weirdo info with auth headers under the fixed Version.V1, optionally narrowed by a
 * last-read time in the query string.
 */
package app.api

import android.text.TextUtils
import app.http.ApiResponse
import jp.pririvel.consumer.android.service.ApiPathRegistry.HttpMethod
import jp.pririvel.consumer.android.service.ApiPathRegistry.ApiVersion as Version

class WeirdoInfoApi : BaseApi() {

    companion object {

        fun getWeirdoInfo(userId: String, token: String, lastDateTime: String?): ApiResponse {
            val headers = BaseApi.authHeaders(userId, token)
            val path: String
            // TextUtils.isEmpty is true for both null and empty input, so either gives the bare
            // path. A value T gives "weirdo/weirdo_info?last_read_at=T".
            if (TextUtils.isEmpty(lastDateTime)) {
                path = "weirdo/weirdo_info"
            } else {
                path = "weirdo/weirdo_info?last_read_at=%s".format(lastDateTime)
            }
            return BaseApi.buildRequest(Version.V1, path, HttpMethod.GET, headers, null)
        }
    }

}
