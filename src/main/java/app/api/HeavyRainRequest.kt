/*
 * Builds the GET for heavy rain data under crisis/tx, pinned to API version V1 instead of a
 * resolved version.
 */
package app.api

import android.text.TextUtils
import jp.pririvel.consumer.android.service.ApiPathRegistry
import app.http.ApiResponse

class HeavyRainRequest : BaseApi() {
    companion object Factory {
        fun getHeavyRain(userId: String, token: String, lastDateTime: String?): ApiResponse {
            val headers = Requests.authHeaders(userId, token)
            // TextUtils.isEmpty treats null and "" alike. Either one gives crisis/tx/heavy_rain,
            // while a set value adds last_date_time=<value> as given.
            val path = if (TextUtils.isEmpty(lastDateTime)) {
                "crisis/tx/heavy_rain"
            } else {
                String.format("crisis/tx/heavy_rain?last_date_time=%s", lastDateTime)
            }
            return Requests.buildRequest(ApiPathRegistry.ApiVersion.V1, path, ApiPathRegistry.HttpMethod.GET, headers, null)
        }
    }
}
