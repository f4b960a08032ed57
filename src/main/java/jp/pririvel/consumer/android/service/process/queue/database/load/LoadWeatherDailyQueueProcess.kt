/*
 * Queue process that emits the daily weather rows from WeatherDaily.getAll as a JSON list under
 * the WEATHER_DAILY fetch target.
 */
package jp.pririvel.consumer.android.service.process.queue.database.load

import android.content.Context
import app.data.Keys
import app.data.TypedEnumRegistry
import app.model.WeatherDaily
import app.queue.BaseQueueProcess
import app.util.JsonParser

/**
 * 天気の取得
 */
class LoadWeatherDailyQueueProcess(context: Context) : BaseQueueProcess(context) {
    override fun getActionType(): Keys.ActionType {
        return TypedEnumRegistry.FetchTarget.WEATHER_DAILY
    }

    override fun process(param: String) {
        // No filtering or ordering is applied here, and param is ignored.
        val weatherDaily = WeatherDaily.getAll(context)
        emit(
            getActionType(),
            JsonParser.listToJson(weatherDaily),
            Keys.Operation.LOAD.value
        )
    }
}
