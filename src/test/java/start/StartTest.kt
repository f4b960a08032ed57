package start

import android.content.Intent
import android.net.Uri
import androidx.recyclerview.widget.RecyclerView
import app.data.PushType
import app.information.InformationLister
import app.resource.ViewIds
import app.data.ServiceBrand
import app.event3.ApiRequestType
import app.model.User2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import java.io.File
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import jp.pririvel.consumer.android.main._M_Activity
import screen.tabs.TabSwitcherFragment

/** The program's start: the launcher runs its launch steps through the real queue service. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule
    val standIn = StandIn()

    @Test
    fun firstStartWithoutUserEndsOnOpening() {
        val activity = Host.launch()
        assertEquals("OPENING", Host.screenName(activity))
    }

    /**
     * One family tab, on its home tab: at the first launch, and at the next (the app opened before, no start screen
     * stored). The launch's slow load (chat, location history, heavy rain) answers, and its receiver is released.
     */
    @Test
    fun returningUserWithGroupEndsOnHome() {
        val oneFamilyTab = { activity: _M_Activity ->
            assertEquals("TAB_FAMILY", Host.screenName(activity))
            assertEquals(1, activity.supportFragmentManager.fragments.count { it.tag == "TAB_FAMILY" })
        }
        val first = Host.launchHome().first
        oneFamilyTab(first)
        assertFalse(first.eventParams.keys.toString(), first.eventParams.keys.any { it.startsWith(ApiRequestType.MULTI_SLOWLY.id + "/") })
        val activity = Host.relaunch()
        oneFamilyTab(activity)
        val switcher = Host.topScreen(activity).childFragmentManager.fragments.single() as TabSwitcherFragment
        assertEquals(ViewIds.family_tab_home_id, switcher.currentItemId)
    }

    /** Offline, the token check cannot reach the server: the stored user stays (an anonymous user would lose the account). */
    @Test
    fun offlineLaunchKeepsTheStoredUser() {
        val (uid, _) = Host.signInWithGroup()
        standIn.server.stop()
        Host.launch()
        assertEquals(uid, User2.find(RuntimeEnvironment.getApplication())?.userId)
    }

    /** The tap on a marketing push opens the inbox at the history entry that records that push (20 entries, as many as it lists; the 15th tapped). */
    @Test
    fun tapOnMarketingPushWhileInBackgroundOpensInformationList() {
        val user = Host.signInWithGroup()
        val now = System.currentTimeMillis() / 1000
        standIn.server.store.pushHistories[user.first] = (1..20).mapTo(ArrayList()) { i -> linkedMapOf<String, Any?>("id" to "h$i",
            "user_id" to user.first, "push_id" to "push$i", "topic_name" to "all", "notify_type" to 0L, "action_type" to 0L,
            "action_param" to "", "title" to "News $i", "message" to "m", "content" to "", "is_all" to true, "is_read" to false,
            "is_action" to false, "send_at" to now - i, "expired_at" to now + 3600, "created_at" to "2026-01-01T00:00:00.000Z",
            "updated_at" to "2026-01-01T00:00:00.000Z") }
        Host.syncAsAfterLogin(user)
        val intent = Host.pushTap(mapOf("type" to PushType.MARKET_COMMUNICATION.id, "push_id" to "push15"))
        val activity = Host.reopenFromBackground(intent)
        assertEquals("INFORMATION_LIST", Host.screenName(activity))
        val list = activity.supportFragmentManager.findFragmentByTag("INFORMATION_LIST")!!.childFragmentManager.fragments
            .single { it is InformationLister }.requireView().findViewById<RecyclerView>(ViewIds.recycler_view)
        val shown = Host.visibleTexts(list)
        assertTrue(shown.toString(), "News 15" in shown && "News 1" !in shown)
    }

    @Test
    fun partnerLinkStartsTheLaunchSteps() {
        // The partner's sugotoku: link, as the manifest's VIEW filter takes it. A start by the link runs
        // the launcher's steps (onCreate reads no link data; only onNewIntent hands it on).
        val link = Intent(Intent.ACTION_VIEW, Uri.parse(ServiceBrand.GV.value + "://"))
            .setPackage(RuntimeEnvironment.getApplication().packageName)
        val target = RuntimeEnvironment.getApplication().packageManager.resolveActivity(link, 0)!!.activityInfo.name
        assertEquals(_M_Activity::class.java.name, target)
        assertEquals("OPENING", Host.screenName(Host.launch(link)))
    }

    /**
     * Every string id that the code reads from the classes holding the ids (app.resource, app.config,
     * ui.resources, the service's) names a linked resource of that name, so that no screen ends in
     * Resources.NotFoundException.
     */
    @Test
    fun everyStringIdTheCodeReadsHasItsResource() {
        val res = RuntimeEnvironment.getApplication().resources
        val holders = listOf(app.resource.StringResourceIds::class.java, app.config.StringResources::class.java,
            ui.resources.StringIds::class.java, jp.pririvel.consumer.android.service.StringResourceIds::class.java)
        val reference = Regex("""\b(?:StringResourceIds|ServiceStringResourceIds|StringResources|StringIds)\s*\.\s*(\w+)""")
        val read = File("src/main/java").walk().filter { it.extension == "kt" || it.extension == "java" }
            .filter { f -> holders.none { f.name == it.simpleName + ".java" } }
            .flatMap { f -> reference.findAll(f.readText()).map { it.groupValues[1] } }.toSet()
        val missing = holders.flatMap { holder -> holder.fields.filter { it.name in read } }
            .filter { runCatching { res.getResourceEntryName(it.getInt(null)) }.getOrNull() != it.name }
            .map { it.declaringClass.simpleName + "." + it.name }
        assertEquals(emptyList<String>(), missing)
    }
}
