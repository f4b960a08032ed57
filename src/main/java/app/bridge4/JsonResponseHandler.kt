/*
 * Parses JSON messages from the web side and reports failures to a ResultListener and a callback.
 * A message with no process type becomes an invalid-data error, but only while the held activity
 * is the tracker's current one. A message whose status is not OK passes its error code and message
 * details to the listener and then becomes a connection error, unless its action type is in
 * ignoredTypes. A message with a process type and OK status produces no call at all. activity must
 * be set for anything to happen, and resultListener and callback must be set before either failure
 * path runs.
 */
package app.bridge4

import android.content.Context
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import app.bridge3.WebMessageHandler
import app.core.AppBridge
import app.data.ErrorCodes
import app.data.Keys.ActionType
import app.data.Keys.DataKey
import app.data.Keys.Operation
import app.data.TypedEnumRegistry
import app.data.TypedEnumRegistry.ErrorKind
import app.util.DeviceInfoHelper
import app.util.JsonParser

/**
 * Web側からきたJSONを解析して結果を渡すクラス
 */
abstract class JsonResponseHandler : WebMessageHandler {

    var activity: FragmentActivity? = null
    var resultListener: ResultListener? = null
    var callback: ((ActionType) -> Unit)? = null
    var ignoredTypes: Set<ActionType> = setOf()

    /**
     * プロセスタイプがあるか
     */
    private fun hasProcessType(jsonData: MutableMap<String, Any?>): Boolean {
        if (!jsonData.containsKey(DataKey.PROCESS_TYPE.value)) return false
        return true
    }

    /**
     * 処理結果がOKか
     */
    private fun hasOkStatus(jsonData: MutableMap<String, Any?>): Boolean {
        // A missing or non-string status counts as not OK.
        val processStatus = jsonData.get(DataKey.PROCESS_STATUS.value) as? String

        return !TextUtils.isEmpty(processStatus)
                        && processStatus == Operation.OK.value
    }

    override fun onMessage(json: String) {
        val act = activity ?: return
        // Input that does not parse to a map is dropped without any report.
        val jsonData = JsonParser.parseMap(json) as? MutableMap<String, Any?> ?: return

        // プロセスタイプがない
        if (!hasProcessType(jsonData)) {
            if (!getCocoApplication(act).getTracker().isCurrentActivity(act)) return

            resultListener!!.setBusy(true)
            callback!!.invoke(ErrorKind.INVALID_DATA)
            return
        }

        // 成功ではない
        if (!hasOkStatus(jsonData)) {
            // The action type resolved from the PROCESS_TYPE string is what ignoredTypes is
            // checked against.
            val actionType: ActionType =
                    TypedEnumRegistry.lookup
                                    .findByTypeName(
                                                    jsonData[DataKey.PROCESS_TYPE.value]
                                                                    as? String
                                    )

            // エラーコードを解析
            // errorCodeを取得
            val errorCode = DeviceInfoHelper.getInt(jsonData, DataKey.ERROR_CODE.value)

            // エラーを無視するリストにあれば何もしない
            if (ignoredTypes.contains(actionType)) {
                return
            }
            // エラーの時、エラー情報をセットする
            resultListener!!.setStatusCode(errorCode)

            // A missing or non-string MESSAGE field is treated like one that does not parse.
            val messageString = jsonData[DataKey.MESSAGE.value] as? String
            val messageData = JsonParser.parseMap(messageString)
            if (messageData != null) {
                resultListener!!.setErrorCode(messageData[ErrorCodes.ErrorKey.ERROR_CODE.name] as? String)
                resultListener!!.setErrorData(messageData[ErrorCodes.ErrorKey.ERROR_DATA.name] as? String)
            }

            // Both failure paths mark the listener busy before invoking the callback.
            resultListener!!.setBusy(true)
            callback!!.invoke(ErrorKind.CONNECTION)
        }
    }

    fun getCocoApplication(context: Context): AppBridge {
        return context.applicationContext as AppBridge
    }
}
