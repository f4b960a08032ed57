/*
 * Daily and hourly forecast fetches, with ids like "WeatherForecastRequest.GET_DAILY".
 */
package app.event3

// 天気データ
enum class WeatherForecastRequest {
    GET_DAILY,
    GET_HOURLY,
    ;
    val id get() = WeatherForecastRequest::class.simpleName + "." + this.name
}
