package start

import android.content.Intent
import android.net.Uri
import app.data.Keys
import app.data.PushNotificationKey
import app.data.PushType
import app.data.ServiceBrand
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import java.io.File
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
