/*
 * Hands the request map and local store action straight to ProviderResultHandler, adding no
 * behaviour of its own.
 */
package app.sync

import androidx.collection.ArrayMap
import jp.pririvel.consumer.android.service.ProviderResultHandler
import app.data.TypedEnumRegistry.LocalStoreAction

class SettingsUpdateTask(requestData: ArrayMap<String, Any>, requestType: LocalStoreAction) :
    ProviderResultHandler(requestType, requestData) {
}
