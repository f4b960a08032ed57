/*
 * Runs my page against a GuestMenuApplication that answers only the layout question for the
 * my-page list, giving the guest items when both flags are false. The tracker records each request
 * and queues canned answers for the finds of me, groups and push history. settle feeds those
 * answers back through handleResult until none is left. The menu test taps every row, keeps the
 * last non-analytics request each tap makes, and checks it by the row's text. The map test checks
 * the geo link built from the user's position.
 */
package app.mypage

import android.app.Application
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.core.AppBridge
import app.core.ForegroundTracker
import app.event3.ApiRequestType
import app.event3.ExternalLinkAction
import app.event3.ScreenTransition
import app.event3.TrackerEvents
import app.model.Group
import app.model.PushHistory
import app.model.User2
import app.mypage2.MyPageItems
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.webview.WebViewConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Plays the application's part: a guest without premium gets the guest menu, as its layout route does. */
class GuestMenuApplication : Application(), AppBridge {
    override fun getTracker() = ForegroundTracker()
    override fun sendForResult(type: String, param: Map<String, Any?>?): Any? = null
    /**
     * Compares the parameter values, in the map's order, to [false, false]; any other type or
     * values gets null.
     */
    override fun sendForValue(type: String, param: Map<String, Any?>?): Any? =
        if (type == AppBridge.LayoutType.MyPageListItem.name && param?.values?.toList() == listOf(false, false)) MyPageItems.guestBasicItems else null
    override fun sendEvent(type: String, param: Map<String, Any?>?) {}
}

/** Each menu row of my page opens its screen; the test answers the page's requests as the activity does. */
@RunWith(RobolectricTestRunner::class)
@Config(application = GuestMenuApplication::class)
class MyPageMenuTest {
    private val sent = mutableListOf<Pair<String, Map<String, Any?>?>>()
    private val replies = ArrayDeque<Triple<String, String, Any?>>()
    /**
     * A var so that a test can give the user a position before the page is opened; the value is
     * read when the find of me is queued.
     */
    private var me = User2("u1", "t", "p", "", 0L, 0L)
    private val tracker = object : TrackerEvents {
        override fun register(type: String, tag: String, param: Map<String, Any?>?) {
            sent.add(type to param)
            when (type) {
                ApiRequestType.FIND_ME.id -> replies.add(Triple(type, tag, me))
                ApiRequestType.FIND_GROUP.id -> replies.add(Triple(type, tag, emptyList<Group>()))
                ApiRequestType.FIND_PUSH_HISTORY.id -> replies.add(Triple(type, tag, emptyList<PushHistory>()))
            }
        }
    }

    private fun openPage(): MyPageFragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = MyPageFragment().apply { setup(tracker, { _, _ -> }) }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        settle(page)
        return page
    }

    /** Runs the main looper and answers the page's requests as the activity does, until none is left. */
    private fun settle(page: MyPageFragment) {
        shadowOf(Looper.getMainLooper()).idle()
        // Each answer can make the page ask again, so the queue is emptied in a loop.
        while (replies.isNotEmpty()) replies.removeFirst().let { (type, tag, result) ->
            page.handleResult(type, tag, mapOf("KEY_ERROR" to emptyMap<String, Any>(), "KEY_PUSH_RESULT" to result))
        }
    }

    @Test
    fun menuRowsOpenTheirScreens() {
        val page = openPage()
        val list = page.requireView().findViewById<RecyclerView>(ViewIds.recycler_view)
        // The 50000 height lets every menu row be laid out at once, since a RecyclerView creates
        // only the rows that fit.
        list.measure(0, 0); list.layout(0, 0, 1000, 50000)

        val opened = mutableMapOf<String, Pair<String, Map<String, Any?>?>>()
        // Rows without a menu button are dropped; each kept row pairs its text with its button.
        val rows = (0 until list.childCount).map { list.getChildAt(it) }.mapNotNull { row ->
            row.findViewById<android.view.View>(ViewIds.my_page_menu_button)?.let { row.findViewById<TextView>(ViewIds.my_page_menu_text).text.toString() to it }
        }
        for ((text, button) in rows) {
            // Cleared for each row so that the request found belongs to this tap alone.
            sent.clear()
            button.performClick()
            settle(page)
            // Analytics sends can go out with a tap, so the last other request is taken as what
            // the row opens; rows that make none are left out of opened.
            sent.lastOrNull { it.first != app.event3.AnalyticsEvent.SEND_EVENT.id }?.let { opened[text] = it }
        }
        fun opens(textId: Int) = opened[RuntimeEnvironment.getApplication().getString(textId)]?.first
        assertEquals(ScreenTransition.PRESENT_INFORMATION_LIST.id, opens(StringResourceIds.my_page_information_text))
        assertEquals(ScreenTransition.PRESENT_ABOUT.id, opens(StringResourceIds.my_page_about_text))
        assertEquals(ScreenTransition.PRESENT_RULE.id, opens(StringResourceIds.my_page_rule_text))
        assertEquals(ScreenTransition.PRESENT_USEFUL_LINK.id, opens(StringResourceIds.my_page_useful_link_text))
        assertEquals(ScreenTransition.PRESENT_REGISTER.id, opens(StringResourceIds.my_page_register_account_text))
        val faq = opened[RuntimeEnvironment.getApplication().getString(StringResourceIds.my_page_faq_text)]!!
        // The FAQ row must open the web view with the FAQ page config as its parameters.
        assertEquals(ScreenTransition.PRESENT_WEB_VIEW.id to WebViewConfig.pageConfigs["FAQ"], faq)
    }

    @Test
    fun mapButtonOpensTheMapAtTheUsersLocation() {
        // Position in the user's JSON; 35.5 and 139.25 become 35.500000 and 139.250000 in the
        // link.
        me = User2("u1", "t", "p", """{"position":{"latitude":35.5,"longitude":139.25,"updated_at":1700000000,"position_share_level":0}}""", 0L, 0L)
        val page = openPage()
        sent.clear()
        page.requireView().findViewById<android.view.View>(ViewIds.my_page_open_map_button).performClick()
        settle(page)
        assertEquals(ExternalLinkAction.MAP.id to mapOf("URL" to "geo:35.500000,139.250000?q=35.500000,139.250000&z=16"), sent.last())
    }
}
