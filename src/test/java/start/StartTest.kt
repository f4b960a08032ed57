package start

import android.content.Intent
import app.api.GroupApi
import app.data.Keys
import app.data.PushNotificationKey
import app.data.PushType
import app.net.DeleteParams
import jp.pririvel.consumer.android.main._M_Activity
import jp.pririvel.consumer.android.service.net.api.ApiOperation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import jp.pririvel.consumer.android.service.QueueRig
import stubserver.StubServer

/** The program's start: the launcher runs its launch steps through the real queue service. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private lateinit var server: StubServer

    @Before
    fun startServer() {
        server = StubServer().start()
        DeleteParams.origin = server.origin
    }

    @After
    fun stopServer() {
        DeleteParams.origin = ""
        server.stop()
    }

    @Test
    fun firstStartWithoutUserEndsOnOpening() {
        val activity = Host.launch()
        assertEquals("OPENING", Host.screenName(activity))
    }

    /** A user with a group on the stand-in, stored locally as the current user, as after login. */
    private fun storeReturningUser() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(ApiOperation.configure(app))
        val (uid, token) = QueueRig.signIn(app)
        GroupApi.createGroup(uid, token, "family", false, null, "leader")
    }

    @Test
    fun returningUserWithGroupEndsOnHome() {
        storeReturningUser()
        val activity = Host.launch()
        assertEquals("TAB_FAMILY", Host.screenName(activity))
    }

    @Test
    fun tapOnMarketingPushWhileInBackgroundOpensInformationList() {
        storeReturningUser()
        Host.bindQueueService()
        val controller = Robolectric.buildActivity(_M_Activity::class.java).setup()
        Host.settle()
        assertEquals("TAB_FAMILY", Host.screenName(controller.get()))
        controller.pause().stop()
        Host.settle(5)
        // As FCMMessagingService.showDataNotification builds it: the push type as action, the data as extras.
        val type = PushType.MARKET_COMMUNICATION.id
        val intent = Intent().setPackage(RuntimeEnvironment.getApplication().packageName).setAction(type)
            .putExtra(PushNotificationKey.TYPE.value, type)
            .putExtra(Keys.IntentKeys.INTENT_RECEIVE_PUSH_TYPE.intentExtraName, type)
            .putExtra(Keys.IntentKeys.INTENT_PUSH_HISTORY_ID.intentExtraName, "history1")
        controller.restart().start().newIntent(intent).resume()
        Host.settle()
        assertEquals("INFORMATION_LIST", Host.screenName(controller.get()))
    }

}
