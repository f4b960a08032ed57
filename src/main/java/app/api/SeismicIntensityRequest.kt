/*
 * Fetches seismic intensity from a full URL held in a string resource instead of an API path,
 * appending the caller's parameters as queries.
 */
package app.api

import android.content.Context
import jp.pririvel.consumer.android.service.ApiPathRegistry
import jp.pririvel.consumer.android.service.StringResourceIds
import app.http.ApiResponse

class SeismicIntensityRequest : BaseApi() {
    companion object Factory {
        fun getSeismicIntensity(
            context: Context,
            userId: String,
            token: String,
            params: Map<String, String>,
        ): ApiResponse {
            var url = context.getString(StringResourceIds.cr_seismic_intensity)
            url = Requests.appendQueries(url, params)
            val headers = Requests.authHeaders(userId, token)
            // The argument order differs from buildRequest: null comes before the headers here,
            // and no version is passed.
            return Requests.buildUrlRequest(url, ApiPathRegistry.HttpMethod.GET, null, headers)
        }
    }
}
