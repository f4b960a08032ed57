package app.screen.response

import app.data.Keys
import app.model.KeyValue
import app.util.JsonParser
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

/**
 * Heavy Rain Dialog Loader
 * 1. showHeavyRainAlert() - requests the heavy rain alert key; no JSON data required.
 * 2. loadHeavyRainDialog() - parses a KeyValue from the JSON data and stores its value before invoking the sender.
 */
object HeavyRainDialogLoader {
    /** Simple heavy rain alert (no JSON data). */
    fun NativeMessageRouter.showHeavyRainAlert() {
        // Does nothing until the router is ready. After that, activity is assumed to be non-null.
        if (!isReady) return
        ScreenStateManager.getOrCreate(activity!!)
            .requestKeyValue(KeyValue.KeyValueKey.ALERT_HEAVY_RAIN)
    }

    /** Reads a [KeyValue] from the DATA entry, stores its value in the dialog params and invokes the sender. */
    fun NativeMessageRouter.loadHeavyRainDialog(type: Keys.ActionType, jsonData: Map<String, Any?>) {
        if (!isReady) return
        if (this.sender == null || roomId == null) return
        // If the DATA entry is missing or is not a String, the call ends without sending.
        val json = jsonData[Keys.DataKey.DATA.value] as? String ?: return
        val result = JsonParser.parseAs(json, KeyValue::class.java)
        // parse failed -> send with an empty dialog value
        if (result == null) {
            // A parse failure still reaches the sender, with an empty value under
            // LOAD_HEAVY_RAIN_DIALOG.
            dialogParams["LOAD_HEAVY_RAIN_DIALOG"] = ""
            this.sender!!(type, userId!!, roomId!!)
            return
        }
        // Verify the KeyValue key
        if (result.key != KeyValue.KeyValueKey.ALERT_HEAVY_RAIN) return

        // A KeyValue with any other key sends nothing. A null value on the matching one is sent
        // as an empty value, as a parse failure is.
        dialogParams["LOAD_HEAVY_RAIN_DIALOG"] = result.value ?: ""
        type.let {
            this.sender!!(it, userId!!, roomId!!)
        }
    }
}
