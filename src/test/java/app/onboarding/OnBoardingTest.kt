/*
 * Runs the how-to-use walk-through in a bare activity and reads the page text after each step. The
 * tracker keeps only the tracker-event action of each request, so the final list holds one
 * analytics action per tap that moved a page. The first page ignores taps until onTypeUpdated
 * reports a return to the foreground. After that, five taps step through pages two to seven, and a
 * further return leaves the last page in place.
 */
package app.onboarding

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.analytics3.AnalyticsEvent
import app.event2.EventType
import app.event3.ExtraKey
import app.event3.TrackerEvents
import app.resource.StringResourceIds
import app.resource.ViewIds
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The how-to-use walk-through shows its pages in order: the first waits for a trip to the background, then taps advance. */
@RunWith(RobolectricTestRunner::class)
class OnBoardingTest {
    private val tracked = mutableListOf<Any?>()
    private val tracker = object : TrackerEvents {
        override fun register(type: String, tag: String, param: Map<String, Any?>?) {
            // Requests without parameters, or without that action, add nothing.
            param?.get(ExtraKey.TRACKER_EVENT_ACTION.name)?.let { tracked.add(it) }
        }
    }

    @Test
    fun howToUsePagesInOrder() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = OnBoardingFragment.newInstance(tracker, mapOf("ON_BOARD_TYPE" to OnboardingScreens.OnboardingScreenId.HOW_TO_USE))
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val view = fragment.requireView()
        fun text() = view.findViewById<TextView>(ViewIds.on_boarding_text).text.toString()
        fun tap() = view.findViewById<View>(ViewIds.on_boarding_screen_button).performClick()

        assertEquals(activity.getString(StringResourceIds.onboarding_howtouse_text_1_1), text())
        // The first page waits for the user to leave the app and come back; taps do nothing meanwhile.
        tap()
        assertEquals(activity.getString(StringResourceIds.onboarding_howtouse_text_1_1), text())
        // Moves from page one to page two; this step needs no tap.
        fragment.onTypeUpdated(EventType.RETURN_FORE_GROUND.name)

        val pages = listOf(StringResourceIds.onboarding_howtouse_text_2_1, StringResourceIds.onboarding_howtouse_text_3_1,
            StringResourceIds.onboarding_howtouse_text_4_1, StringResourceIds.onboarding_howtouse_text_5_1,
            StringResourceIds.onboarding_howtouse_text_6_1, StringResourceIds.onboarding_howtouse_text_7_1)
        for (page in pages) {
            assertEquals(activity.getString(page), text())
            // There is no tap after the last page, so five taps give the five tracked actions.
            if (page != pages.last()) tap()
        }
        assertEquals(listOf(AnalyticsEvent.HOW_TO_USE_TAPPED_2_NOT_NOW, AnalyticsEvent.HOW_TO_USE_TAPPED_3_REPORT_SAFETY,
            AnalyticsEvent.HOW_TO_USE_TAPPED_4_SAFE, AnalyticsEvent.HOW_TO_USE_TAPPED_5_NEXT, AnalyticsEvent.HOW_TO_USE_TAPPED_6_NEXT), tracked)
        // A second return from the background does not skip a page.
        fragment.onTypeUpdated(EventType.RETURN_FORE_GROUND.name)
        assertEquals(activity.getString(pages.last()), text())
    }
}
