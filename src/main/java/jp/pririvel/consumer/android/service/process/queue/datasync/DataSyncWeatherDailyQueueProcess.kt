/*
 * Downloads daily weather for the user named in the queued JSON parameter and replaces every
 * stored WeatherDaily row. Each region entry in the response is parsed into a model with one
 * shared date converter. The collected models are serialized and sent as a single WEATHER_DAILY
 * update. Parse failures report OTHER_ERROR, missing credentials report NO_USER_ERROR, a failed
 * response goes to notifyApiError, and success ends with notifyComplete.
 */
package jp.pririvel.consumer.android.service.process.queue.datasync

import android.content.Context
import android.text.TextUtils
import app.api.WeatherApi
import app.data.ErrorCodes.ApiErrorCode
import app.data.ForecastField
import app.data.Keys.ActionType
import app.data.Keys.Operation
import app.data.TypedEnumRegistry as ProcessTypes
import app.data.TypedEnumRegistry.RemoteDataType
import app.data.UserTokenKey
import app.model.JsonConverter
import app.model.WeatherDaily
import app.queue.BaseQueueProcess
import app.sync2.DailyWeatherParser as WeatherDailyConverter
import app.util.DateConverter
import app.util.JsonParser

class DataSyncWeatherDailyQueueProcess(context: Context) : BaseQueueProcess(context) {

    override val dataType: ActionType get() = ProcessTypes.FullSyncTarget.WEATHER_DAILY;

    override fun process(param: String) {
        val payload: Map<String, Any>? = JsonParser.parseMap(param);
        if (payload == null) {
            notifyError(dataType, ApiErrorCode.OTHER_ERROR)
            return
        };
        val userId : String? = payload[UserTokenKey.USER_ID.value] as? String;
        val token : String? = payload[UserTokenKey.TOKEN.value] as? String;

        // A missing key or a non-string value yields null through the safe cast, and isEmpty
        // treats null the same as an empty string.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
            notifyError(dataType, ApiErrorCode.NO_USER_ERROR)
            return;
        }
        val response = WeatherApi.getDailyWeather(userId!!, token!!);
        if(response.isOk) {
            val json = JsonParser.parseJsonObject(response.bodyText);
            if (json == null) {
                notifyError(dataType, ApiErrorCode.OTHER_ERROR)
                return
            };
            val items = json[ForecastField.DAILY_REGION.value] as? List<Map<String, Any>>;

            // Rows are deleted before the region list is checked, so a response without that list
            // clears stored data and still counts as complete.
            WeatherDaily.deleteAll(getContext());

            if(items == null) {
                notifyComplete(dataType)
                return;
            }
            val models = mutableListOf<WeatherDaily>()
            // One converter using the slash date-time pattern is shared by every item.
            val converter = DateConverter(DateConverter.DatePattern.YYYYMMDDHHMISS_SLASH)
            items.forEach {
                // Entries the parser returns null for are skipped, so 5 items with 1 unparseable
                // one give 4 models.
                val model = WeatherDailyConverter.fromJson(getContext(), it, converter) ?: return@forEach
                models.add(model);
            }
            val json2 = JsonConverter.toJson(models)
            if(json2 == null) {
                return
            }
            // The whole converted list goes out in one update tagged with the UPDATE operation
            // value.
            sendUpdate(RemoteDataType.WEATHER_DAILY, json2, Operation.UPDATE.value)

            notifyComplete(dataType)
        } else notifyApiError(dataType, response);
    }
}
