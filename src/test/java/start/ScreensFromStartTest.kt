package start

import android.content.Intent
import android.view.View
import app.event3.ScreenTransition
import app.resource.ViewIds
import jp.pririvel.consumer.android.main._M_Activity
import jp.pririvel.consumer.android.service.net.api.ApiOperation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import jp.pririvel.consumer.android.service.QueueRig

/** From the first start's OPENING screen, the opening buttons lead to the screens they name. */
@RunWith(RobolectricTestRunner::class)
class ScreensFromStartTest {
    @get:Rule
    val standIn = StandIn()

    private fun tap(activity: _M_Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        Host.settle()
    }

    /** Rule opens the terms page in the browser and stays on OPENING; login opens LOGIN. */
    @Test
    fun openingRuleAndLoginButtons() {
        val activity = Host.launch()
        assertEquals("OPENING", Host.screenName(activity))

        tap(activity, ViewIds.opening_rule_button)
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser?.action)
        assertEquals("https://www.service.example/rule2/?nav=none", browser?.dataString)
        assertEquals("OPENING", Host.screenName(activity))

        tap(activity, ViewIds.opening_login_button)
        assertEquals("LOGIN", Host.screenName(activity))
    }

    /**
     * With a user stored once OPENING shows (a stored user at launch leads to INTRO instead), join
     * by code skips user creation and opens JOIN_MEMBER.
     */
    @Test
    fun openingJoinButtonWithStoredUser() {
        val activity = Host.launch()
        assertEquals("OPENING", Host.screenName(activity))
        val app = RuntimeEnvironment.getApplication()
        assertTrue(ApiOperation.configure(app))
        QueueRig.signIn(app)

        tap(activity, ViewIds.opening_join_button)
        assertEquals("JOIN_MEMBER", Host.screenName(activity))
    }

    /**
     * Every ScreenTransition a screen may ask for has a handler in the activity's register table.
     * The exemptions are written out and must really lack a handler, so the list cannot go stale.
     */
    @Test
    fun everyRequestedScreenTransitionHasAHandler() {
        val handlers = Host.launch().dialogOkHandlers!!
        // No screen passes these to register() directly (generic, or reached through other paths).
        val notRequestedDirectly = setOf(
            "DISMISS_ALL", "DISMISS_CHAT", "DISMISS_ON_BOARDING", "DISMISS_PRIVACY_POLICY",
            "PRESENT_INFORMATION_LIST_FROM_NOTIFICATION", "SHOW_HOME", "SHOW_WEATHER"
        )
        val exempt = notRequestedDirectly
        val missing = ScreenTransition.values().filter { it.name !in exempt && it.id !in handlers }.map { it.name }
        assertEquals("transitions nobody handles", emptyList<String>(), missing)
        val staleExemptions = ScreenTransition.values().filter { it.name in exempt && it.id in handlers }.map { it.name }
        assertEquals("exempted transitions that now have a handler", emptyList<String>(), staleExemptions)
    }

}
