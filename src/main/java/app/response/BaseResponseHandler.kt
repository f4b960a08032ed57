/*
 * Handles web messages by parsing the JSON into a map, checking its process type and status, and
 * reporting failures. On failure it writes error details into resultMap and then invokes callback
 * with the looked-up action type, callbackId and callbackTag. Messages are ignored until activity
 * and callbackId are set, and the error paths also force-unwrap callback and callbackTag. A
 * message with a valid type and an OK status passes through with no action here.
 */
package app.response

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import app.bridge3.WebMessageHandler
import app.data.ErrorCodes
import app.data.Keys
import app.data.TypedEnumRegistry
import app.util.DeviceInfoHelper
import app.util.JsonParser

abstract class BaseResponseHandler : WebMessageHandler {

    var activity: FragmentActivity? = null
    var callbackId: String? = null
    var callbackTag: String? = null
    var callback: ((Keys.ActionType, String, String) -> Unit)? = null
    var pendingResult: Any? = null

    val resultMap: MutableMap<String, Any> = mutableMapOf()

    open fun isReady(): Boolean {
        return activity != null && callbackId != null
    }

    override fun onMessage(json: String) {
        if (!isReady()) return

        // JSON that does not parse to a map ends handling silently, without invoking the callback.
        val jsonData = JsonParser.parseMap(json) as? MutableMap<String, Any> ?: return
        val actionType = TypedEnumRegistry.lookup.findByTypeName(jsonData[Keys.DataKey.PROCESS_TYPE.value] as? String)

        if(!hasProcessType(jsonData)) {
            resultMap["ERROR_STATUS"] = ErrorCodes.ApiErrorCode.PROCESS_TYPE_INVALID_ERROR.status
            callback!!(actionType, callbackId!!, callbackTag!!)
            return
        }

        if(!isStatusOk(jsonData)) {
            // The numeric ERROR_CODE is only a default, because a parsed MESSAGE overwrites
            // ERROR_STATUS below.
            val errorCode = DeviceInfoHelper.getInt(jsonData, Keys.DataKey.ERROR_CODE.value)
            resultMap["ERROR_STATUS"] = errorCode
            // The message field is parsed only when it is present and is a string.
            val messageJson = (jsonData[Keys.DataKey.MESSAGE.value] as? String)?.let { JsonParser.parseMap(it) }
            if(messageJson != null) {
                val errorCode = messageJson[ErrorCodes.ErrorKey.ERROR_CODE.name] as? String ?: ""
                val errorData = messageJson[ErrorCodes.ErrorKey.ERROR_DATA.name] as? String ?: ""
                // The string code found inside MESSAGE is mapped to its status, so it replaces the
                // numeric default set above.
                resultMap["ERROR_STATUS"] = ErrorCodes.ErrorLookup.fromCode(errorCode).errorStatus
                resultMap["ERROR_CODE"] = errorCode
                resultMap["ERROR_DATA"] = errorData
            }
            callback!!(actionType, callbackId!!, callbackTag!!)
            return
        }
    }

    open fun hasProcessType(jsonData: MutableMap<String, Any>): Boolean {
        return jsonData.containsKey(Keys.DataKey.PROCESS_TYPE.value)
    }

    open fun isStatusOk(jsonData: MutableMap<String, Any>): Boolean {
        val s = jsonData[Keys.DataKey.PROCESS_STATUS.value] as? String

        // The status is OK only when PROCESS_STATUS is a non-empty string equal to the OK value,
        // so a missing or non-string value counts as failed.
        return !TextUtils.isEmpty(s) && s == Keys.Operation.OK.value
    }

}
