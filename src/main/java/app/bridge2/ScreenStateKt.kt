/*
 * Reads screen tags and screen states from bridge parameters and builds screen presenters through
 * OpeningFragment.create or the openingFactories lookup.
 */
package app.bridge2

import app.core.AppBridge
import app.event3.TrackerEvents
import app.opening.OpeningFragment
import jp.pririvel.consumer.android.application.FamilyCocoApplication

fun FamilyCocoApplication.handleScreenTransition(inOut: TrackerEvents, param: Map<String, Any?>?) =
    OpeningFragment.create(inOut, param)

fun FamilyCocoApplication.getScreenTag(param: Map<String, Any?>) =
    param[AppBridge.ParamKey.ScreenState.name]

/**
 * Looks the state up in pairedTypes, and gives null when the key is absent.
 */
fun FamilyCocoApplication.getCurrentScreenState(param: Map<String, Any?>): Any? =
    param[AppBridge.ParamKey.CurrentScreenState.name]?.let { state ->
        pairedTypes[state]
    }

fun FamilyCocoApplication.invokeScreenPresenter(param: Map<String, Any?>): Any? {
    val screenTag = param[AppBridge.ParamKey.ScreenTag.name] as? String ?: return null
    val inOut = param[AppBridge.ParamKey.InOut.name] as? TrackerEvents ?: return null
    val presentParameter = param[AppBridge.ParamKey.PresentParameter.name] as? Map<*,*>

    // Gives null when no factory is registered for the tag. A missing or non-map PresentParameter
    // is passed on as null.
    return openingFactories[screenTag]?.invoke(inOut, presentParameter as? Map<String, Any?>)
}
