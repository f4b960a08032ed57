/*
 * Reads one stored key-value entry named in the queued parameter and reports it as JSON, under a
 * queue type chosen for that key. The parameter map must hold a non-empty string under the KEY
 * field that KeyValueKey.fromName recognises. Any failure reports OTHER_ERROR under the generic
 * KEYVALUE type. keyTypeMap routes each result to the listener type for its key, and keys absent
 * from the map fall back to KEYVALUE.
 */
package jp.pririvel.consumer.android.service.process.queue.database.find

import android.content.Context
import android.text.TextUtils
import androidx.collection.ArrayMap
import app.data.ApiKeyField
import app.data.ErrorCodes.ApiErrorCode
import app.data.Keys.ActionType
import app.data.Keys.Operation
import app.data.TypedEnumRegistry
import app.model.KeyValue
import app.queue.BaseQueueProcess
import app.util.JsonParser

class FindKeyValueQueueProcess(context: Context) : BaseQueueProcess(context) {
    companion object {
        //keyValueのkeyとQueueTypeのマッピング
        val keyTypeMap = ArrayMap<KeyValue.KeyValueKey, ActionType>().apply {
            put(KeyValue.KeyValueKey.PRACTICE_START_TIME, TypedEnumRegistry.PreferenceAction.FIND_PRACTICE_START_TIME)
            put(KeyValue.KeyValueKey.CHECK_START_TUTORIAL, TypedEnumRegistry.PreferenceKey.CHECK_START_TUTORIAL)
            put(KeyValue.KeyValueKey.ALERT_DISASTER, TypedEnumRegistry.PreferenceKey.DISASTER_ALERT)
            put(KeyValue.KeyValueKey.ALERT_HEAVY_RAIN, TypedEnumRegistry.PreferenceKey.HEAVY_RAIN_ALERT)
            put(KeyValue.KeyValueKey.PURCHASING_GROUPS, TypedEnumRegistry.PreferenceKey.PURCHASING_GROUPS)
            put(KeyValue.KeyValueKey.HOME_VIEW_MODE, TypedEnumRegistry.PreferenceKey.HOME_VIEW_MODE)
            put(KeyValue.KeyValueKey.SYNC_FULL_LASTTIME, TypedEnumRegistry.PreferenceKey.SYNC_FULL_LASTTIME)
            put(KeyValue.KeyValueKey.SYNC_FULL_CHAT_LASTTIME, TypedEnumRegistry.PreferenceKey.SYNC_FULL_CHAT_LASTTIME)
            put(KeyValue.KeyValueKey.SHOW_REGION_STATE_BADGE, TypedEnumRegistry.PreferenceAction.FIND_SHOW_REGION_STATE_BADGE)
            put(KeyValue.KeyValueKey.CREATED_INVITE_CODE, TypedEnumRegistry.PreferenceAction.FIND_CREATED_INVITE_CODE)
            // LOCATION_INTERVAL is the only key routed to a FindUpdateAction type. Every other key
            // goes to a preference type.
            put(KeyValue.KeyValueKey.LOCATION_INTERVAL, TypedEnumRegistry.FindUpdateAction.FIND)
            put(KeyValue.KeyValueKey.NOTIFICATION_AUTH_ALERT, TypedEnumRegistry.PreferenceAction.FIND_NOTIFICATION_AUTH_ALERT)
            put(KeyValue.KeyValueKey.DISCLOSURE_USE_LOCATION, TypedEnumRegistry.PreferenceAction.FIND_DISCLOSURE_USE_LOCATION)
            put(KeyValue.KeyValueKey.GV_ID, TypedEnumRegistry.PreferenceKey.GV_ID)
            put(KeyValue.KeyValueKey.GV_ID_CHECKED_AT, TypedEnumRegistry.PreferenceAction.FIND_LAST_CONTRACT_CHECKED_AT)
            put(KeyValue.KeyValueKey.GV_PRIVACY_POLICY_CHECKED_VERSION, TypedEnumRegistry.PreferenceAction.FIND_PRIVACY_PLICY_CHECKED_VERSION)
            put(KeyValue.KeyValueKey.LAST_VIEW_WEATHER_TAB_ID, TypedEnumRegistry.PreferenceAction.FIND_LAST_VIEW_WEATHER_TAB_ID)
            put(KeyValue.KeyValueKey.IS_APP_OPENED, TypedEnumRegistry.PreferenceAction.FIND_IS_APP_OPENED)
            put(KeyValue.KeyValueKey.HEAVY_RAIN_RISK_BADGE, TypedEnumRegistry.PreferenceAction.FIND_HEAVY_RAIN_RISK_BADGE)
            put(KeyValue.KeyValueKey.HERE_BUTTON_LAST_SEND_MESSAGE, TypedEnumRegistry.PreferenceAction.FIND_HERE_BUTTON_LAST_SEND_MESSAGE)
            put(KeyValue.KeyValueKey.IS_TUTORIAL_ENDED, TypedEnumRegistry.PreferenceAction.FIND_IS_TUTORIAL_ENDED)
            put(KeyValue.KeyValueKey.LAST_TIME_LOCATION_PERMISSION, TypedEnumRegistry.PreferenceAction.FIND_LAST_TIME_SHOW_LOCATION_PERMISSION)
            put(KeyValue.KeyValueKey.LAST_TIME_IGNORE_BATTERY_OPTIMIZE, TypedEnumRegistry.PreferenceAction.FIND_LAST_TIME_SHOW_IGNORE_BATTERY_OPTIMIZE)
            put(KeyValue.KeyValueKey.IS_SHOW_IGNORE_BATTERY_OPTIMIZE, TypedEnumRegistry.PreferenceAction.FIND_IS_SHOW_IGNORE_BATTERY_OPTIMIZE)
            put(KeyValue.KeyValueKey.SHOW_REQUEST_NOTIFICATION_PERMISSION, TypedEnumRegistry.PreferenceAction.FIND_SHOW_REQUEST_NOTIFICATION_PERMISSION)
            put(KeyValue.KeyValueKey.WEIRDO_BADGE, TypedEnumRegistry.PreferenceAction.FIND_WEIRDO_BADGE)
            put(KeyValue.KeyValueKey.WEIRDO_AVAILABLE, TypedEnumRegistry.PreferenceAction.FIND_WEIRDO_AVAILABLE)
            put(KeyValue.KeyValueKey.VERSION_UP_RECOMMEND_SKIP_VERSION, TypedEnumRegistry.PreferenceAction.FIND_VERSION_UP_RECOMMEND_SKIP_VERSION)
            put(KeyValue.KeyValueKey.FRC_VERSION_UP_RECOMMEND, TypedEnumRegistry.PreferenceAction.FIND_FRC_VERSION_UP_RECOMMEND)
            put(KeyValue.KeyValueKey.FRC_ADD_MEMBER_DESCRIPTION, TypedEnumRegistry.PreferenceAction.FIND_FRC_ADD_MEMBER_DESCRIPTION)
            put(KeyValue.KeyValueKey.LAST_TIME_EMERGENCY_FOR_EARTHQUAKE, TypedEnumRegistry.PreferenceAction.FIND_LAST_TIME_EMERGENCY_FOR_EARTHQUAKE)
            put(KeyValue.KeyValueKey.REVIEW_PROMOTION_ALERT_RESULT, TypedEnumRegistry.PreferenceAction.FIND_REVIEW_PROMOTION_ALERT_RESULT)
            put(KeyValue.KeyValueKey.FRC_IS_SHOW_REVIEW_PROMOTION_ALERT, TypedEnumRegistry.PreferenceAction.FIND_FRC_IS_SHOW_REVIEW_PROMOTION_ALERT)
        }
    }

    /**
     * This generic type is used for every error report and as the fallback in resolveType.
     */
    public override fun getQueueType(): ActionType {
        return TypedEnumRegistry.PreferenceKey.KEYVALUE
    }

    override fun process(param: String) {
        val m = JsonParser.parseMap(param) ?: run {
            notifyError(getQueueType(), ApiErrorCode.OTHER_ERROR)
            return
        }
        val keyString = m[ApiKeyField.KEY.value] as? String
        // TextUtils.isEmpty is true for both null and the empty string. A missing key, a
        // non-string value and an empty string therefore all end here, which is what keeps the !!
        // below from throwing.
        if (TextUtils.isEmpty(keyString)) {
            notifyError(getQueueType(), ApiErrorCode.OTHER_ERROR)
            return
        }

        // Any name that fromName does not recognise is reported as OTHER_ERROR under KEYVALUE, not
        // under a key-specific type.
        val key = KeyValue.KeyValueKey.fromName(keyString!!) ?: run {
            notifyError(getQueueType(), ApiErrorCode.OTHER_ERROR)
            return
        }

        // Lookup and serialisation run the same way for every recognised key. Only the reply type
        // depends on keyTypeMap.
        val model = KeyValue.WaitKeys.find(getContext(), key)
        val json = JsonParser.toJson(model, KeyValue::class.java)
        // For example, PRACTICE_START_TIME replies under
        // PreferenceAction.FIND_PRACTICE_START_TIME. A recognised key missing from the map replies
        // under KEYVALUE.
        notifyOperationResult(resolveType(key), json, Operation.LOAD.value)
    }

    /**
     * Pure map lookup with a fallback. It reads no instance state beyond getQueueType, so changing
     * the routing only means editing keyTypeMap.
     */
    fun resolveType(key: KeyValue.KeyValueKey): ActionType {
        return keyTypeMap[key] ?: getQueueType()
    }
}
