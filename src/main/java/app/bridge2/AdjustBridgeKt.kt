/*
 * Forwards app pause, resume and purchase events to the Adjust SDK. The pause and resume handlers
 * ignore their parameter map.
 */
package app.bridge2

import app.analytics3.PurchaseEventMapper
import app.core.AppBridge
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustEvent
import jp.pririvel.consumer.android.application.FamilyCocoApplication

fun FamilyCocoApplication.pauseAdjust(param: Map<String, Any?>) {
    Adjust.onPause()
}

fun FamilyCocoApplication.resumeAdjust(param: Map<String, Any?>) {
    Adjust.onResume()
}

fun FamilyCocoApplication.trackAdjustEvent(param: Map<String, Any?>) {
    // Anything other than a ProductEventType under the Event key is dropped without tracking.
    val event = param[AppBridge.ParamKey.Event.name] as? PurchaseEventMapper.ProductEventType
        ?: return
    Adjust.trackEvent(AdjustEvent(event.eventCode))
}
