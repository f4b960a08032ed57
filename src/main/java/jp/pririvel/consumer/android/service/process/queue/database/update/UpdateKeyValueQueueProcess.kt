/*
 * Saves one key-value pair taken from a JSON string and reports the stored entry. process requires
 * a non-empty key name that KeyValueKey resolves and a String under the DATA field. Any failure
 * sends an error under KEYVALUE. After saving, the result goes out under the preference action
 * that keyTypeMap assigns to the key, not under actionType().
 */
package jp.pririvel.consumer.android.service.process.queue.database.update

import android.content.Context
import android.text.TextUtils
import androidx.collection.ArrayMap
import app.data.ApiKeyField
import app.data.ErrorCodes.ApiErrorCode
import app.data.Keys.ActionType
import app.data.TypedEnumRegistry.CacheKey
import app.data.TypedEnumRegistry.PreferenceAction
import app.data.UserTokenKey
import app.model.KeyValue
import app.model.KeyValue.KeyValueKey
import app.queue.BaseQueueProcess
import app.util.JsonParser

class UpdateKeyValueQueueProcess(context: Context) : BaseQueueProcess(context) {

    companion object {
        /**
         * Keys absent from this map are still saved, but process sends no result for them.
         */
        val keyTypeMap = ArrayMap<KeyValueKey, ActionType>().apply {
            this[KeyValueKey.SHOW_REGION_STATE_BADGE] = PreferenceAction.UPDATE_SHOW_REGION_STATE_BADGE
            this[KeyValueKey.NOTIFICATION_AUTH_ALERT] = PreferenceAction.UPDATE_NOTIFICATION_AUTH_ALERT
            this[KeyValueKey.DISCLOSURE_USE_LOCATION] = PreferenceAction.UPDATE_DISCLOSURE_USE_LOCATION
            this[KeyValueKey.GV_PRIVACY_POLICY_CHECKED_VERSION] = PreferenceAction.UPDATE_PRIVACY_PLICY_CHECKED_VERSION
            this[KeyValueKey.GV_ID_CHECKED_AT] = PreferenceAction.UPDATE_LAST_CONTRACT_CHECKED_AT
            this[KeyValueKey.LAST_VIEW_WEATHER_TAB_ID] = PreferenceAction.UPDATE_LAST_VIEW_WEATHER_TAB_ID
            this[KeyValueKey.IS_APP_OPENED] = PreferenceAction.UPDATE_IS_APP_OPENED
            this[KeyValueKey.HEAVY_RAIN_RISK_BADGE] = PreferenceAction.UPDATE_HEAVY_RAIN_RISK_BADGE
            this[KeyValueKey.HERE_BUTTON_LAST_SEND_MESSAGE] = PreferenceAction.UPDATE_HERE_BUTTON_LAST_SEND_MESSAGE
            this[KeyValueKey.IS_TUTORIAL_ENDED] = PreferenceAction.UPDATE_IS_TUTORIAL_ENDED
            this[KeyValueKey.LAST_TIME_LOCATION_PERMISSION] = PreferenceAction.UPDATE_LAST_TIME_SHOW_LOCATION_PERMISSION
            this[KeyValueKey.LAST_TIME_IGNORE_BATTERY_OPTIMIZE] = PreferenceAction.UPDATE_LAST_TIME_SHOW_IGNORE_BATTERY_OPTIMIZE
            this[KeyValueKey.IS_SHOW_IGNORE_BATTERY_OPTIMIZE] = PreferenceAction.UPDATE_IS_SHOW_IGNORE_BATTERY_OPTIMIZE
            this[KeyValueKey.SHOW_REQUEST_NOTIFICATION_PERMISSION] = PreferenceAction.UPDATE_SHOW_REQUEST_NOTIFICATION_PERMISSION
            this[KeyValueKey.WEIRDO_BADGE] = PreferenceAction.UPDATE_WEIRDO_BADGE
            this[KeyValueKey.WEIRDO_AVAILABLE] = PreferenceAction.UPDATE_WEIRDO_AVAILABLE
            this[KeyValueKey.VERSION_UP_RECOMMEND_SKIP_VERSION] = PreferenceAction.UPDATE_VERSION_UP_RECOMMEND_SKIP_VERSION
            this[KeyValueKey.FRC_VERSION_UP_RECOMMEND] = PreferenceAction.UPDATE_FRC_VERSION_UP_RECOMMEND
            this[KeyValueKey.LAST_TIME_EMERGENCY_FOR_EARTHQUAKE] = PreferenceAction.UPDATE_LAST_TIME_EMERGENCY_FOR_EARTHQUAKE
            this[KeyValueKey.REVIEW_PROMOTION_ALERT_RESULT] =  PreferenceAction.UPDATE_REVIEW_PROMOTION_ALERT_RESULT
        }
    }

    override fun process(param: String) {
        val map = JsonParser.instance.parseMap(param) ?: run {
            sendError(actionType(), ApiErrorCode.OTHER_ERROR)
            return
        }

        val key = (map[ApiKeyField.KEY.value] as? String)?.let {
            if (TextUtils.isEmpty(it)) {
                sendError(actionType(), ApiErrorCode.OTHER_ERROR)
                return
            }
            // An empty name sends an error above; a null from fromName falls through to the run
            // block below, which sends the same error.
            KeyValueKey.fromName(it)
        } ?: run {
            sendError(actionType(), ApiErrorCode.OTHER_ERROR)
            return
        }

        // A value of any other type is rejected in the same way as a missing one.
        val value = map[UserTokenKey.DATA.value] as? String ?: run {
            sendError(actionType(), ApiErrorCode.OTHER_ERROR)
            return
        }

        KeyValue.save(context, key, value)

        // The entry is read back after saving, so the result carries the stored row.
        lookupType(key)?.let {
            sendResult(it, JsonParser.instance.toJson2(KeyValue.findByKey(context, key), KeyValue::class.java))
        }
    }

    /**
     * Used only for errors; successful results use the mapped action instead.
     */
    override fun actionType() = CacheKey.KEYVALUE

    /**
     * Returns null for keys that have no mapped action.
     */
    private fun lookupType(key: KeyValueKey) = keyTypeMap[key]
}
