/*
 * The request passed to DataProvider for the emergency-status update. It adds nothing and hands
 * the action and parameter map straight to ProviderResultHandler.
 */
package jp.pririvel.consumer.android.service.process.queue.datasync.waiting.group

import androidx.collection.ArrayMap
import app.data.TypedEnumRegistry
import jp.pririvel.consumer.android.service.ProviderResultHandler

internal class UpdateEmergencyStatusRequest(
    requestType: TypedEnumRegistry.DisasterEvaluationAction,
    params: ArrayMap<String, Any>,
) : ProviderResultHandler(requestType, params)
