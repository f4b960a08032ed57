package start

import android.content.Intent
import android.net.Uri
import app.data.Keys
import app.data.PushNotificationKey
import app.data.PushType
import app.data.ServiceBrand
import app.resource.ViewIds
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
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

    /** One family tab, on its home tab: at the first launch, and at the next (the app opened before, no start screen stored). */
    @Test
    fun returningUserWithGroupEndsOnHome() {
        val oneFamilyTab = { activity: _M_Activity ->
            assertEquals("TAB_FAMILY", Host.screenName(activity))
            assertEquals(1, activity.supportFragmentManager.fragments.count { it.tag == "TAB_FAMILY" })
        }
        oneFamilyTab(Host.launchHome().first)
        val activity = Host.relaunch()
        oneFamilyTab(activity)
        val switcher = Host.topScreen(activity).childFragmentManager.fragments.single() as TabSwitcherFragment
        assertEquals(ViewIds.family_tab_home_id, switcher.currentItemId)
    }

    @Test
    fun tapOnMarketingPushWhileInBackgroundOpensInformationList() {
        Host.signInWithGroup()
        // As FCMMessagingService.showDataNotification builds it: the push type as action, the data as extras.
        val type = PushType.MARKET_COMMUNICATION.id
        val intent = Intent().setPackage(RuntimeEnvironment.getApplication().packageName).setAction(type)
            .putExtra(PushNotificationKey.TYPE.value, type)
            .putExtra(Keys.IntentKeys.INTENT_RECEIVE_PUSH_TYPE.intentExtraName, type)
            .putExtra(Keys.IntentKeys.INTENT_PUSH_HISTORY_ID.intentExtraName, "history1")
        assertEquals("INFORMATION_LIST", Host.screenName(Host.reopenFromBackground(intent)))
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
}
