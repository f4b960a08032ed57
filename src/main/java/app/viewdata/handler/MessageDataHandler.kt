/*
 * Routes incoming message data into a WeatherCache by operation key. A load replaces the cached
 * messages wholesale, while create and update merge message entries into what is already cached.
 * handleData looks the operation up in a map, so any other key, such as delete, is silently
 * ignored. The update path unwraps nested JSON strings: a list of envelopes, each with a data type
 * and a data string, whose data carries a group id and a messages list. Any entry that fails to
 * parse or lacks a required field is dropped.
 */
package app.viewdata.handler

import android.text.TextUtils
import app.bridge3.WeatherCache
import app.data.Keys
import app.data.TypedEnumRegistry
import app.model.ChatMessage
import app.util.JsonParser

/**
 * Handler for messages
 */
class MessageDataHandler : BaseDataHandler() {
    /**
     * Create and update share one function, so both add unseen messages and update known ones in
     * the same way.
     */
    private val handlers = mapOf<String, (WeatherCache, Map<String, Any?>, String, String) -> Unit>(
        Keys.Operation.LOAD.value to ::modifyForLoadData,
        Keys.Operation.CREATE.value to ::modifyForUpdateData,
        Keys.Operation.UPDATE.value to ::modifyForUpdateData
    )

    override fun handleData(
        viewData: WeatherCache,
        json: Map<String, Any?>,
        dataType: String,
        dataString: String
    ) {
        // An unmapped dataType yields null here, and the safe call then turns the whole call into
        // a no-op.
        val handle = handlers[dataType]
        handle?.invoke(viewData, json, dataType, dataString)
    }

    fun modifyForLoadData(
        viewData: WeatherCache,
        json: Map<String, Any?>,
        dataType: String,
        dataString: String
    ) {
        // A parse failure returns before clearing, so the existing messages survive bad input; an
        // empty array clears them and adds nothing.
        val messages = JsonParser.parseJsonArray(dataString) ?: return
        viewData.clearMessages()
        for (messageData in messages) {
            val message = ChatMessage(messageData)
            viewData.addMessage(message)
        }
    }

    fun modifyForUpdateData(
        viewData: WeatherCache,
        json: Map<String, Any?>,
        dataType: String,
        dataString: String
    ) {
        // Updates are ignored while the grouped message view is empty, for example before any load
        // has filled it.
        if (viewData.getMessagesByGroup().isEmpty()) return
        val processType = TypedEnumRegistry.lookup.findByTypeName(json[Keys.DataKey.PROCESS_TYPE.value] as? String)
        if (processType == TypedEnumRegistry.ErrorKind.UNKNOWN) return
        // GET_PREVIOUS clears the target list first, so afterwards it holds only the messages
        // newly added in this batch.
        if (processType == TypedEnumRegistry.MessageAction2.GET_PREVIOUS) {
            viewData.clearMessagesByTarget()
        }
        val dataList = JsonParser.parseStringList(dataString) ?: return
        for (dataValue in dataList) {
            val hashMap = JsonParser.parseMap(dataValue) ?: continue

            // The data type is only checked for presence here; its value is not used further in
            // this method.
            val dataTypeValue = hashMap[Keys.DataKey.DATA_TYPE.value] as? String
            if (dataTypeValue == null || TextUtils.isEmpty(dataTypeValue)) continue
            val dataValueString = hashMap[Keys.DataKey.DATA.value] as? String
            if (dataValueString == null || TextUtils.isEmpty(dataValueString)) continue

            val dataMap = JsonParser.parseMap(dataValueString) ?: continue
            if (TextUtils.isEmpty(dataMap[Keys.DataKey.GROUP_ID.value] as? String)) continue

            // An entry with a group id must also carry MESSAGES as a string; a missing or
            // non-string value skips the entry.
            val messagesJson = dataMap[Keys.DataKey.MESSAGES.value] as? String
            if (messagesJson == null || TextUtils.isEmpty(messagesJson)) continue

            val messages = JsonParser.parseStringList(messagesJson) ?: continue
            for (messageJson in messages) {
                val message = JsonParser.parseAs(messageJson, ChatMessage::class.java)
                if (message == null || TextUtils.isEmpty(message.groupId) || TextUtils.isEmpty(message.messageId)) continue
                // Both ids were checked non-empty just above, so these assertions hold. Known
                // messages are updated in place, and only new ones are also added to the target
                // list under GET_PREVIOUS.
                if (viewData.hasMessage(message.groupId!!, message.messageId!!)) {
                    viewData.updateMessage(message)
                } else {
                    viewData.addMessage(message)
                    if (processType == TypedEnumRegistry.MessageAction2.GET_PREVIOUS) {
                        viewData.addMessageByTarget(message)
                    }
                }
            }
        }
    }
}
