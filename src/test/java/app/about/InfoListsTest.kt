/*
 * Robolectric tests that open the about, rules and useful-links fragments in a plain
 * FragmentActivity and compare their row texts with the item lists the fragments are built from.
 * ListsApplication answers the fragments' layout requests for the about and rule lists through
 * AppBridge. Each fragment gets a TrackerEvents object that records every registered event in
 * sent, so a test can click a row and check the URL that was sent with the browser action.
 */
package app.about

import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import about.AboutItems
import app.core.AppBridge
import app.core.ForegroundTracker
import app.event3.ExternalLinkAction
import app.event3.TrackerEvents
import app.resource.ViewIds
import app.rule.RuleFragment
import app.rulelist.RuleListConfig
import app.weblink.DaldaZoFragment
import daldazo.DaldaZoList
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Plays the application's part for the lists it hands out, as its layout routes do. */
class ListsApplication : Application(), AppBridge {
    override fun getTracker() = ForegroundTracker()
    override fun sendForResult(type: String, param: Map<String, Any?>?): Any? = null
    /**
     * Only the about and rule list layout types get data. Any other type gets null.
     */
    override fun sendForValue(type: String, param: Map<String, Any?>?): Any? = when (type) {
        AppBridge.LayoutType.AboutListItem.name -> AboutItems.buildListItems()
        AppBridge.LayoutType.RuleListItem.name -> RuleListConfig.ruleList
        else -> null
    }
    override fun sendEvent(type: String, param: Map<String, Any?>?) {}
}

/** The about, rules and useful-links screens show one row per entry, in order; a link row opens the browser. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ListsApplication::class)
class InfoListsTest {
    /**
     * Holds every event a fragment registers, as its type and parameters, in the order sent. The
     * click tests pick the browser events out of it.
     */
    private val sent = mutableListOf<Pair<String, Map<String, Any?>?>>()
    private val tracker = object : TrackerEvents {
        override fun register(type: String, tag: String, param: Map<String, Any?>?) {
            sent.add(type to param)
        }
    }

    /** Opens the screen and returns its list, laid out. */
    private fun open(screen: Fragment): RecyclerView {
        // setup drives the activity to the resumed state, so commitNow can attach the fragment at
        // once.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        // Runs any posted main-looper work so the list is filled before the view is read.
        shadowOf(Looper.getMainLooper()).idle()
        return screen.requireView().findViewById<RecyclerView>(ViewIds.recycler_view).apply {
            // The tall 1000 by 20000 box lets rows below the first screenful also get child views,
            // which texts reads one by one.
            measure(0, 0); layout(0, 0, 1000, 20000)
        }
    }

    private fun RecyclerView.texts(id: Int) = (0 until childCount).map { getChildAt(it).findViewById<TextView>(id).text.toString() }

    /**
     * Each item's TEXT is a string resource id. It is resolved against the application so the
     * expected strings are the ones the rows display.
     */
    private fun strings(items: List<Map<String, Any>>) =
        items.map { RuntimeEnvironment.getApplication().getString(it["TEXT"] as Int) }

    @Test
    fun aboutListsItsItems() {
        val list = open(AboutFragment.create(tracker, null))
        assertEquals(strings(AboutItems.buildListItems()), list.texts(ViewIds.about_title))
    }

    @Test
    fun rulesListItsEntriesAndOpensTheRulePage() {
        val list = open(RuleFragment.create(tracker, null))
        assertEquals(strings(RuleListConfig.ruleList), list.texts(ViewIds.view_holder_button_text))
        list.getChildAt(0).findViewById<android.view.View>(ViewIds.view_holder_button_button).performClick()
        // The expected URL is nested in the first rule entry under BUTTON_PARAMETER, then
        // ACTION_PARAM, then WEB_URL.
        val url = (RuleListConfig.ruleList[0]["BUTTON_PARAMETER"] as Map<*, *>).let { (it["ACTION_PARAM"] as Map<*, *>)["WEB_URL"] }
        // last takes the most recent browser event, so other events sent earlier do not matter.
        assertEquals(url, sent.last { it.first == ExternalLinkAction.BROWSER.id }.second!!["URL"])
    }

    @Test
    fun usefulLinksListItsSitesAndOpenTheTappedOne() {
        val list = open(DaldaZoFragment.create(tracker, null))
        val items = DaldaZoList.items
        assertEquals(strings(items), list.texts(ViewIds.view_holder_button_text))
        list.getChildAt(1).findViewById<android.view.View>(ViewIds.view_holder_button_button).performClick()
        val url = (items[1]["BUTTON_PARAMETER"] as Map<*, *>).let { (it["ACTION_PARAM"] as Map<*, *>)["WEB_URL"] }
        // single fails if the click sent no browser event or more than one, which is stricter than
        // the rules test.
        assertEquals(url, sent.single { it.first == ExternalLinkAction.BROWSER.id }.second!!["URL"])
    }
}
