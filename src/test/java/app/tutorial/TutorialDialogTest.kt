/*
 * Opens the tutorial dialog on a bare activity and steps through its pager with the prev, next and
 * close buttons. After each page change the main looper is idled, so the change reaches the pager
 * and buttons before they are read. The tracker records the single value of each registered
 * parameter map, and the controller's listener records what the close reports. The test therefore
 * checks both the analytics order and the close result. A second test shows the dialog built
 * without create.
 */
package app.tutorial

import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import app.analytics3.AnalyticsEvent
import app.event3.TrackerEvents
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.tutorial.TutorialPages.DialogItemType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tutorial3.Page1Fragment
import tutorial3.Page2Fragment
import tutorial3.Page3Fragment

/** The how-to-use dialog walks through its pages in order and reports the close to its listener. */
@RunWith(RobolectricTestRunner::class)
class TutorialDialogTest {
    /**
     * One entry per tracker call: the only value in its parameter map, or null when the map itself
     * is null.
     */
    private val events = mutableListOf<Any?>()
    private val tracker = object : TrackerEvents {
        override fun register(type: String, tag: String, param: Map<String, Any?>?) {
            // single throws when the map holds more or fewer than one entry, which fails the test.
            events.add(param?.values?.single())
        }
    }

    @Test
    fun pagesInOrderThenClose() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val closed = mutableListOf<Pair<Map<String, Any>, String>>()
        // The listener's middle argument is ignored; closed keeps the reported values together
        // with the tag passed to create.
        val controller = TutorialDialogController().apply { listener = { values, _, tag -> closed.add(values to tag) } }
        TutorialDialogFragment.create(DialogItemType.FirstTutorial, tracker, "TUTORIAL_TAG", controller)
            .show(activity.supportFragmentManager, "TUTORIAL")
        shadowOf(Looper.getMainLooper()).idle()

        val root = activity.supportFragmentManager.findFragmentByTag("TUTORIAL")!!.requireView()
        val pager = root.findViewById<ViewPager>(ViewIds.view_pager_dialog)
        val ratio = root.findViewById<TextView>(ViewIds.dialog_tutorial_ratio)
        val prev = root.findViewById<Button>(ViewIds.dialog_tutorial_prev_button)
        val next = root.findViewById<Button>(ViewIds.dialog_tutorial_next_button)
        val close = root.findViewById<Button>(ViewIds.dialog_tutorial_close_button)
        // Asks the adapter for the page at the current index and takes its class, which tells the
        // three page fragments apart.
        fun page() = pager.adapter!!.instantiateItem(pager, pager.currentItem)::class

        assertEquals(Page1Fragment::class, page())
        // The order is prev, next, close: on the first page only next is shown.
        assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE), listOf(prev, next, close).map { it.visibility })
        assertEquals(activity.getString(StringResourceIds.dialog_tutorial_ratio, 1, 3), ratio.text.toString())

        next.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Page2Fragment::class, page())
        // The middle page offers both back and forward, and no close.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE), listOf(prev, next, close).map { it.visibility })

        next.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Page3Fragment::class, page())
        // On the last page, next gives way to close.
        assertEquals(listOf(View.VISIBLE, View.GONE, View.VISIBLE), listOf(prev, next, close).map { it.visibility })
        assertEquals(activity.getString(StringResourceIds.dialog_tutorial_ratio, 3, 3), ratio.text.toString())

        prev.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Page2Fragment::class, page())

        // Moves back to the last page so close can be tapped; the five recorded events follow the
        // five clicks in order.
        next.performClick()
        close.performClick()
        assertEquals(listOf(mapOf<String, Any>("EVENT_TYPE" to "CLOSE") to "TUTORIAL_TAG"), closed)
        assertEquals(listOf(AnalyticsEvent.TUTORIAL_TAPPED_NEXT, AnalyticsEvent.TUTORIAL_TAPPED_NEXT, AnalyticsEvent.TUTORIAL_TAPPED_PREV,
            AnalyticsEvent.TUTORIAL_TAPPED_NEXT, AnalyticsEvent.TUTORIAL_TAPPED_CLOSE), events)
    }

    @Test
    fun recreatedDialogWithoutItsFieldsShowsNothing() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Built through the no-argument constructor, as the framework would rebuild it, so none of
        // what create supplies is set. After the looper runs, the dialog is no longer in the
        // manager.
        TutorialDialogFragment().show(activity.supportFragmentManager, "TUTORIAL")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("TUTORIAL"))
    }
}
