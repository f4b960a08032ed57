/*
 * Asks the screen state manager to evaluate disaster impact for the WEIRDO notification type only,
 * and does nothing until the router is ready.
 */
package ui.disaster

import app.data.EarthquakeAlertKey
import app.data.NotificationType
import app.data.TypedEnumRegistry
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import jp.pririvel.consumer.android.screen.data.ScreenStateManager

fun NativeMessageRouter.evaluateWeirdoImpact() {
    if (!this.isReady) {
        return
    }
    val params = mapOf(
        EarthquakeAlertKey.TYPE.value to
            listOf(NotificationType.WEIRDO.value)
    )
    // Throws if activity is null, even when isReady is true.
    ScreenStateManager.getOrCreate(activity!!).sendUserRequest(TypedEnumRegistry.DisasterEvaluationAction.EVALUATE_DISASTER_IMPACT, params)
}
