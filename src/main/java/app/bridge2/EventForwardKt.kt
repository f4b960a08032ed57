/*
 * Passes an Event map from the bridge parameters to the container, either as a logged event or as
 * a screen view.
 */
package app.bridge2

import app.core.AppBridge
import jp.pririvel.consumer.android.application.FamilyCocoApplication

fun FamilyCocoApplication.dispatchEventPrimary(param: Map<String, Any?>) {
    // A missing or non-map Event value ends the call quietly.
    val event = param[AppBridge.ParamKey.Event.name] as? Map<*,*> ?: return
    // The !! throws when container is null.
    container!!.logEvent(event as Map<String,Any>)
}

fun FamilyCocoApplication.dispatchEventSecondary(param: Map<String, Any?>) {
    val event = param[AppBridge.ParamKey.Event.name] as? Map<*,*> ?: return
    container!!.logScreenView(event as Map<String,Any>)
}
