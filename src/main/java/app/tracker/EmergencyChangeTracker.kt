/*
 * Reacts to an emergency status change when dialogController has a status. It logs an analytics
 * event if the status is active, switches the theme's emergency mode and status-bar color to
 * match, and reports success for CHANGE_EMERGENCY_STATUS_WHEN_CHANGE.
 */
package app.tracker

import app.analytics2.EventTracker
import app.analytics3.AnalyticsEvent
import app.data.ThemeResources
import app.event3.ExtraKey
import app.event3.EmergencyStatusChange as ScreenAction
import app.event3.ScreenId
import app.util.ShadowHelper
import jp.pririvel.consumer.android.screen.base.activity.bMainActivity

fun bMainActivity.trackEmergencyStatus(param: Map<String, Any>?, tag: String) {
    // With no status, nothing is tracked and no success is dispatched.
    if (dialogController!!.emergencyStatus == null) return

    if (dialogController!!.emergencyStatus!!.hasActive()) {
        EventTracker.sendEvent(this,
            mapOf(ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.CHANGE_IS_EMERGENCY),
            ScreenId.MAIN_ACTIVITY.name
        )
    }

    ThemeResources.setEmergencyMode(dialogController!!.emergencyStatus!!.hasActive())
    ShadowHelper.applyStatusBarColor(this, ThemeResources.statusBarColor)

    dispatchSuccess(
        ScreenAction.CHANGE_EMERGENCY_STATUS_WHEN_CHANGE.id,
        tag,
        null
    )
}
