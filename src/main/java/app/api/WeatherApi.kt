/*
 * Sends two authenticated GETs for daily and hourly weather that differ only in path. Both fix
 * Version.V1 instead of resolving it and carry no body. The user is identified only through the
 * auth headers.
 */
package app.api

import app.http.ApiResponse
import jp.pririvel.consumer.android.service.ApiPathRegistry.HttpMethod
import jp.pririvel.consumer.android.service.ApiPathRegistry.ApiVersion as Version

class WeatherApi : BaseApi() {

    companion object {

        fun getDailyWeather(userId: String, token: String): ApiResponse {
            val headers = BaseApi.authHeaders(userId, token)
            return BaseApi.buildRequest(Version.V1, "weather/tx/daily", HttpMethod.GET, headers, null)
        }

        fun getHourlyWeather(userId: String, token: String): ApiResponse {
            val headers = BaseApi.authHeaders(userId, token)
            return BaseApi.buildRequest(Version.V1, "weather/tx/hourly", HttpMethod.GET, headers, null)
        }
    }

}
