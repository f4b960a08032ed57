package start

import android.content.Intent
import android.net.Uri
import app.data.PushType
import app.data.ServiceBrand
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import jp.pririvel.consumer.android.main._M_Activity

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

    @Test
    fun returningUserWithGroupEndsOnHome() {
        val (activity, _) = Host.launchHome()
        assertEquals("TAB_FAMILY", Host.screenName(activity))
    }

    @Test
    fun tapOnMarketingPushWhileInBackgroundOpensInformationList() {
        Host.signInWithGroup()
        val intent = Host.pushTap(mapOf("type" to PushType.MARKET_COMMUNICATION.id, "push_id" to "push1"))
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
