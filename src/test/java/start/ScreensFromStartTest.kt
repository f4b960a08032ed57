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
import java.io.File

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
     * Every id a screen or flow passes to the activity's register() as `SomeEnum.ENTRY.id` (read from
     * the sources, import aliases resolved), and every ScreenTransition, has a handler in the
     * activity's table. The exemptions are written out and must really lack a handler, so the list
     * cannot go stale.
     */
    @Test
    fun everyRequestedIdHasAHandler() {
        val handlers = Host.launch().dialogOkHandlers!!
        // No screen passes these to register() directly (generic, or reached through other paths).
        val notRequestedDirectly = setOf(
            "DISMISS_ALL", "DISMISS_CHAT", "DISMISS_ON_BOARDING", "DISMISS_PRIVACY_POLICY",
            "PRESENT_INFORMATION_LIST_FROM_NOTIFICATION", "SHOW_HOME", "SHOW_WEATHER"
        ).map { "ScreenTransition.$it" }
        val requested = registeredIds() + ScreenTransition.values().map { it.id } - notRequestedDirectly.toSet()
        val exempt = notRequestedDirectly
        assertTrue("ids read from the sources", requested.size > 200)
        assertEquals("ids nobody handles", emptyList<String>(), requested.filter { it !in exempt && it !in handlers }.sorted())
        assertEquals("exempted ids that now have a handler", emptyList<String>(), exempt.filter { it in handlers })
    }

    /** "Class.ENTRY" for each `register(Class.ENTRY.id` in the app's sources (the enums' id format). */
    private fun registeredIds(): Set<String> = File("src/main/java").walkTopDown().filter { it.extension in setOf("kt", "java") }
        .flatMap { file ->
            val text = file.readText()
            val aliases = Regex("""import\s+[\w.]*\.(\w+)\s+as\s+(\w+)""").findAll(text).associate { it.groupValues[2] to it.groupValues[1] }
            Regex("""\.register\(\s*(?:[\w.]*\.)?([A-Z]\w*)\.([A-Z][A-Z0-9_]*)\.id\b""").findAll(text)
                .map { (aliases[it.groupValues[1]] ?: it.groupValues[1]) + "." + it.groupValues[2] }
        }.toSet()

}
