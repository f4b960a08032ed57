/*
 * Handles the find-location action. findLocation registers a push receiver for the FIND operation
 * and asks the screen state manager for the LOCATION_INTERVAL key value. requestFindLocation turns
 * JSON data into an interval and stores it in asyncContext under FIND_LOCATION_INTERVAL, the same
 * key handleFindResult reads from its param. handleFindResult reports either the error info or
 * that interval for FIND. The router steps return early unless isCodeGenerated is set.
 */
package app.location

import app.data.Keys
import app.event3.FindUpdateOperation
import app.model.KeyValue
import app.resource.IntegerResources
import app.util.JsonParser
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

// Location Find related screen actions.

fun NativeMessageRouter.startLocationInterval(param: Map<String, Any>?) {
    if (!isCodeGenerated) return
    val primary = primaryActivity!!

    val stateMgr = ScreenStateManager.getOrCreate(primary)

    stateMgr.requestKeyValue(KeyValue.KeyValueKey.LOCATION_INTERVAL)
}

fun bMainActivity.findLocation(param: Map<String, Any>?, tag: String) {
    // A null receiver from registerPushReceiver ends the call before any request is made.
    val receiver = registerPushReceiver(
        FindUpdateOperation.FIND.id, param, tag
    ) ?: return
    receiver.startLocationInterval(param)
}

fun NativeMessageRouter.requestFindLocation(type: Keys.ActionType, jsonData: MutableMap<String, Any>) {
    if (!isCodeGenerated) return
    if (syncContext != null && afterDispatch != null) {
        val data = jsonData[Keys.DataKey.DATA.value]
        val jsonString = data as? String ?: return

        val keyValue: KeyValue? = JsonParser.parseAs(jsonString, KeyValue::class.java)

        // The default interval comes from the location_interval_30 integer resource; a non-null
        // parsed value replaces it through toInt().
        var intervalSeconds = primaryActivity!!.resources.getInteger(
            IntegerResources.location_interval_30
        )

        if (keyValue?.value != null) {
            intervalSeconds = keyValue.value!!.toInt()
        }

        asyncContext["FIND_LOCATION_INTERVAL"] = intervalSeconds

        syncContext!!.invoke(
            type,
            callbackId!!,
            afterDispatch!!
        )
    }
}

fun bMainActivity.handleFindResult(param: Map<String, Any>?, tag: String) {
    if (param == null) return
    val errData = extractErrorInfo(param)
    if (errData.isNotEmpty()) {
        dispatchResult(
            FindUpdateOperation.FIND.id, tag, null, errData
        )
        return
    }

    val interval = param["FIND_LOCATION_INTERVAL"] as? Int

    dispatchSuccess(
        FindUpdateOperation.FIND.id, tag, interval
    )
}
