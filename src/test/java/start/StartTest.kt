package start

import android.content.Intent
import android.net.Uri
import app.data.Keys
import app.data.PushNotificationKey
import app.data.PushType
import app.data.ServiceBrand
import app.event3.ApiRequestType
import app.model.User2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

    /** The launch's slow load (chat, location history, heavy rain) answers, and its receiver is released for later loads. */
    @Test
    fun returningUserWithGroupEndsOnHome() {
        val (activity, _) = Host.launchHome()
        assertEquals("TAB_FAMILY", Host.screenName(activity))
        assertFalse(activity.eventParams.keys.toString(), activity.eventParams.keys.any { it.startsWith(ApiRequestType.MULTI_SLOWLY.id + "/") })
    }

    /** Offline, the token check cannot reach the server: the stored user stays (an anonymous user would lose the account). */
    @Test
    fun offlineLaunchKeepsTheStoredUser() {
        val (uid, _) = Host.signInWithGroup()
        standIn.server.stop()
        Host.launch()
        assertEquals(uid, User2.find(RuntimeEnvironment.getApplication())?.userId)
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
