package start

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.event3.ScreenTransition
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.webview.WebViewConfig
import jp.pririvel.consumer.android.main._M_Activity
import jp.pririvel.consumer.android.service.QueueRig
import jp.pririvel.consumer.android.service.net.api.ApiOperation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Part P9 from the running program: the my page hub on the home tab and the screens its rows open
 * (about, useful links, the FAQ web view, rules and purchase information), premium and the purchase
 * screen, and a new user's intro.
 */
@RunWith(RobolectricTestRunner::class)
class MyPageScreensTest {
    @get:Rule
    val standIn = StandIn()

    private fun text(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    /** The screen on top: the last fragment shown in the activity's frame. */
    private fun top(activity: _M_Activity): Fragment = Host.topScreen(activity)

    private fun layoutLists(v: View) {
        if (v is RecyclerView) { v.measure(0, 0); v.layout(0, 0, 1000, 50000) }
        if (v is ViewGroup) for (i in 0 until v.childCount) layoutLists(v.getChildAt(i))
    }

    private fun visible(activity: _M_Activity) = Host.visibleTexts(top(activity).requireView().also { layoutLists(it) })

    /** A page config without its URL opens the web view blank: the page check stops the load. */
    @Test
    fun webViewWithoutAUrlLoadsNothing() {
        val (activity, _) = Host.launchHome()
        val page = WebViewConfig.pageConfigs["FAQ"]!!.filterKeys { it != "URL" }
        activity.register(ScreenTransition.PRESENT_WEB_VIEW.id, "test", page)
        Host.settle(10)
        assertEquals("WEB_VIEW", Host.screenName(activity))
        assertNull(shadowOf(top(activity).requireView().findViewById<WebView>(ViewIds.web_view)).lastLoadedUrl)
    }

    /**
     * Premium as a screen asks for it (the notice detail's purchase button hands the group and the
     * reason), then its purchase button opens the purchase screen with its plan list.
     */
    @Test
    fun describePremiumOpensThePurchaseScreen() {
        val (activity, _) = Host.launchHome()
        val groupId = standIn.server.store.groups.keys.single()
        activity.register(ScreenTransition.PRESENT_DESCRIBE_PREMIUM.id, "test",
            mapOf("PURCHASE_GROUP_ID" to groupId, "PURCHASE_REASON_TYPE" to "NONE"))
        Host.settle(20)
        assertEquals("DESCRIBE_PREMIUM", Host.screenName(activity))

        // As its purchase button asks for it (IxviRelFragment.goPurchase).
        activity.register(ScreenTransition.PRESENT_PURCHASE.id, "test",
            mapOf("PURCHASE_GROUP_ID" to groupId, "PURCHASE_REASON_TYPE" to "NONE"))
        Host.settle(20)
        assertEquals("PURCHASE", Host.screenName(activity))
        assertTrue(visible(activity).contains(text(StringResourceIds.purchase_tool_bar_title)))
        assertTrue(top(activity).childFragmentManager.fragments.any { it is app.purchase.list.PurchaseScreen })
    }

    /** A stored user without a group starts on the intro; its start button creates the group on the stand-in. */
    @Test
    fun newUserIntroStartCreatesTheFirstGroup() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(ApiOperation.configure(app))
        val (uid, _) = QueueRig.signIn(app)
        val activity = Host.launch()
        assertEquals("INTRO", Host.screenName(activity))
        assertTrue(standIn.server.store.groups.isEmpty())

        top(activity).requireView().findViewById<View>(ViewIds.intro_start_button).performClick()
        Host.settle()
        assertEquals(listOf(uid), standIn.server.store.groups.values.map { it.leaderId })
    }
}
