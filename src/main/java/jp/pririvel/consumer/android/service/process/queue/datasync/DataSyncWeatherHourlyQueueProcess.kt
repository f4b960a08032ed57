/*
 * Downloads hourly weather for the user in the queued JSON parameter, clears every stored
 * WeatherHourly row and rebuilds the list from the city entries in the response. Each entry is
 * turned into a model by the hourly parser with a shared slash-pattern date converter, and the
 * models are serialized into one WEATHER_HOURLY update. Bad input or body JSON reports
 * OTHER_ERROR, missing credentials report NO_USER_ERROR, and an unsuccessful response is passed to
 * notifyApiError.
 */
package jp.pririvel.consumer.android.service.process.queue.datasync

import android.content.Context
import android.text.TextUtils
import app.api.WeatherApi
import app.data.ErrorCodes.ApiErrorCode
import app.data.HourlyForecastField
import app.data.Keys.ActionType
import app.data.Keys.Operation
import app.data.TypedEnumRegistry as ProcessTypes
import app.data.TypedEnumRegistry.RemoteDataType
import app.data.UserTokenKey
import app.model.JsonConverter
import app.model.WeatherHourly
import app.queue.BaseQueueProcess
import app.sync2.HourlyWeatherParser as WeatherHourlyConverter
import app.util.DateConverter
import app.util.JsonParser

class DataSyncWeatherHourlyQueueProcess(context: Context) : BaseQueueProcess(context) {

    override val dataType: ActionType get() = ProcessTypes.FullSyncTarget.WEATHER_HOURLY;

    override fun process(param: String) {
        val payload : Map<String, Any>? = JsonParser.parseMap(param);
        if (payload == null) {
            notifyError(dataType, ApiErrorCode.OTHER_ERROR)
            return
        };
        val userId : String? = payload[UserTokenKey.USER_ID.value] as? String;
        val token : String? = payload[UserTokenKey.TOKEN.value] as? String;

        // Both values must be non-null and non-empty; the safe casts turn a wrongly typed value
        // into null, which fails here.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
            notifyError(dataType, ApiErrorCode.NO_USER_ERROR)
            return;
        }
        val response = WeatherApi.getHourlyWeather(userId!!, token!!);
        if(response.isOk) {
            val json = JsonParser.parseJsonObject(response.bodyText);
            if (json == null) {
                notifyError(dataType, ApiErrorCode.OTHER_ERROR)
                return
            };
            val items = json[HourlyForecastField.HOURLY_CITY.value] as? List<Map<String, Any>>;
            // Clearing runs whether or not the city list is present, so a body without it leaves
            // no hourly rows and still reports completion.
            WeatherHourly.deleteAll(getContext());
            if(items == null) {
                notifyComplete(dataType)
                return;
            }
            val models = mutableListOf<WeatherHourly>()
            // Built once and reused for every entry rather than once per item.
            val converter = DateConverter(DateConverter.DatePattern.YYYYMMDDHHMISS_SLASH)
            items.forEach {
                // A null result drops only that entry; for example, 24 entries with 2 rejected
                // send 22 models.
                val model = WeatherHourlyConverter.fromJson(getContext(), it, converter) ?: return@forEach
                models.add(model);
            }
            val json2 = JsonConverter.toJson(models)
            if(json2 == null) {
                return
            }
            // Stored rows were already deleted above; this update carries the fresh list to the
            // receiving side.
            sendUpdate(RemoteDataType.WEATHER_HOURLY, json2, Operation.UPDATE.value)
            notifyComplete(dataType)
        } else {
            // Any response not marked ok is reported with its details and leaves stored rows
            // untouched.
            notifyApiError(dataType, response)
        }
    }
}
