/*
 * Queue process that emits the hourly weather rows from WeatherHourly.getAll as a JSON list under
 * the WEATHER_HOURLY fetch target.
 */
package jp.pririvel.consumer.android.service.process.queue.database.load

import android.content.Context
import app.data.Keys
import app.data.TypedEnumRegistry
import app.model.WeatherHourly
import app.queue.BaseQueueProcess
import app.util.JsonParser

/**
 * 天気の取得
 */
class LoadWeatherHourlyQueueProcess(context: Context) : BaseQueueProcess(context) {
    override fun getActionType(): Keys.ActionType {
        return TypedEnumRegistry.FetchTarget.WEATHER_HOURLY
    }

    override fun process(param: String) {
        // No filtering or ordering is applied here, and param is ignored. The hourly and daily
        // loads report under separate action types.
        val weatherHourly = WeatherHourly.getAll(context)
        emit(
            getActionType(),
            JsonParser.listToJson(weatherHourly),
            Keys.Operation.LOAD.value
        )
    }
}
