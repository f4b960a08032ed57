/*
 * Tests heavy-rain risks from two sides. One test syncs risks from a StubServer through
 * DataSyncHeavyRainQueueProcess into the content provider and reads them back. The others call
 * HeavyRainHelper directly to see when the level of a spot or of a member's position is shown, and
 * what a tap does otherwise. The spot and position helpers build inputs from an area code, a share
 * level and, for positions, an updated flag. One test runs under a Turkish default locale and
 * restores the previous one in finally.
 */
package app.helper

import app.api.TokenRequest
import app.api.UserApi
import app.data.Alert.AlertLevel
import app.data.Keys.AuthKind
import app.data.Keys.SafetyStatus
import app.data.UserTokenKey
import app.model.HeavyRainLatest
import app.model.HeavyRainRecord
import app.model.HeavyRainRisk.ClickAction
import app.model.HeavyRainRisk.WarningField
import app.model.Spot
import app.model.UserLocation
import app.net.DeleteParams
import app.provider2.ProviderConfig
import app.util.JsonParser
import java.util.Locale
import jp.pririvel.consumer.android.CocoProvider
import jp.pririvel.consumer.android.service.net.api.ApiOperation
import jp.pririvel.consumer.android.service.process.queue.datasync.DataSyncHeavyRainQueueProcess
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer

/** Heavy-rain risks: synced from the REST stand-in into the list, and the level each area, member and spot shows. */
@RunWith(RobolectricTestRunner::class)
class HeavyRainLevelTest {
    /**
     * A getter, so each use asks Robolectric for the current application.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    /**
     * Builds spot s1 of user u1 in group g1. The share level defaults to DETAIL and is stored as
     * its code.
     */
    private fun spot(aicCode: String, shareLevel: AuthKind = AuthKind.DETAIL) = Spot("s1", "u1", "g1",
        mutableMapOf("name" to "School", "aic_code" to aicCode, "share_level" to shareLevel.code), 0L, 0L)

    /**
     * updated_at is 1 when updated and 0 otherwise. With 0 the member test expects OPEN_WEB
     * instead of a level.
     */
    private fun position(aicCode: String?, shareLevel: AuthKind, updated: Boolean = true) = UserLocation(mapOf(
        UserLocation.LocationKey.AIC_CODE.value to aicCode,
        UserLocation.LocationKey.POSITION_SHARE_LEVEL.value to shareLevel.code,
        UserLocation.LocationKey.UPDATED_AT.value to if (updated) 1L else 0L))

    @Test
    fun syncedRisksListNewestFirstWithTheLevelOfEachArea() {
        // The server is stopped and the origin cleared in finally, even when an assertion fails.
        val server = StubServer().start()
        try {
            DeleteParams.origin = server.origin
            assertTrue(ApiOperation.configure(context))
            Robolectric.setupContentProvider(CocoProvider::class.java, ProviderConfig.providerName)
            val uid = JsonParser.parseTypedMap(UserApi.createAnonymousUser("secret1").bodyText)!!["uid"] as String
            val token = JsonParser.parseTypedMap(TokenRequest.login(uid, "secret1").bodyText)!!["token_str"] as String

            // The sync process takes the user id and the token as a JSON string keyed by
            // UserTokenKey.
            DataSyncHeavyRainQueueProcess(context).process(
                JsonParser.mapToJson(mapOf(UserTokenKey.USER_ID.value to uid, UserTokenKey.TOKEN.value to token)))

            val list = HeavyRainRecord.loadAll(context)
            assertEquals(listOf("hr-0002", "hr-0001"), list.map { it.heavyRainRiskId })
            assertEquals(listOf(AlertLevel.HR2, AlertLevel.HR3), list.map { it.maxLevel })
            // fetchLatest must agree with the first entry of loadAll.
            assertEquals("hr-0002", HeavyRainLatest.fetchLatest(context)!!.heavyRainRiskId)

            // A spot in the Tokyo area of the first risk shows that area's level.
            val level = list[1].findAreaRisk("1310100")!![WarningField.HEAVY_RAIN_LEVEL.keyStr] as String
            // The area's level is passed as the level, and also as the status through
            // getSafeStatusByLevel.
            val result = HeavyRainHelper.getLevelResultForSpot(context, spot("1310100"), level,
                HeavyRainHelper.getSafeStatusByLevel(level), available = true)
            assertEquals(false, result.isError)
            // The spot result carries HR3's colour, matching the maxLevel asserted above for the
            // older risk.
            assertEquals(AlertLevel.HR3.colorResourceId, result.colorResId)
        } finally {
            server.stop()
            DeleteParams.origin = ""
        }
    }

    @Test
    fun groupOfARiskIsFoundByItsIdOnATurkishDevice() {
        val before = Locale.getDefault()
        Locale.setDefault(Locale("tr", "TR"))
        try {
            // The risk holds its groups as maps under attributes. findGroupByID must return that
            // same map for g1 while the Turkish locale is in force.
            val group = mapOf<String, Any>("gid" to "g1")
            val risk = HeavyRainRecord(mapOf("heavy_rain_risk_id" to "hr-0001",
                "attributes" to mutableMapOf<String, Any>("groups" to listOf(group))))
            assertEquals(group, HeavyRainHelper.findGroupByID("g1", risk))
        } finally {
            Locale.setDefault(before)
        }
    }

    @Test
    fun spotLevelIsHiddenByPurchaseAreaAndShareLevelUnlessForced() {
        // Every case uses level 4 and compares only isError and actionType.
        fun result(spot: Spot, status: SafetyStatus = SafetyStatus.SAFE, available: Boolean = true, force: Boolean = false) =
            HeavyRainHelper.getLevelResultForSpot(context, spot, "4", status, available, force).let { it.isError to it.actionType }

        assertEquals(false to ClickAction.NONE, result(spot("1310100")))
        // Without purchase, the level is hidden behind a purchase dialog. The next case shows that
        // force displays it anyway.
        assertEquals(true to ClickAction.DIALOG_DIS_PURCHASE, result(spot("1310100"), available = false))
        assertEquals(false to ClickAction.NONE, result(spot("1310100"), available = false, force = true))
        // An empty area code, or a NEVER share level, gives an error whose tap opens the web.
        assertEquals(true to ClickAction.OPEN_WEB, result(spot("")))
        assertEquals(true to ClickAction.OPEN_WEB, result(spot("1310100", AuthKind.NEVER)))
        // NOTHING shares the spot only while its owner is not safe.
        assertEquals(true to ClickAction.OPEN_WEB, result(spot("1310100", AuthKind.NOTHING)))
        assertEquals(false to ClickAction.NONE, result(spot("1310100", AuthKind.NOTHING), SafetyStatus.UNKNOWN))
        // Level 0 counts as an error even for a shared spot with SAFE status, with available and
        // force left at their defaults. It takes HR0's colour.
        val none = HeavyRainHelper.getLevelResultForSpot(context, spot("1310100"), "0", SafetyStatus.SAFE)
        assertEquals(true to AlertLevel.HR0.colorResourceId, none.isError to none.colorResId)
    }

    @Test
    fun memberLevelNeedsAnUpdatedSharedPositionAndPurchaseEvenWhenForced() {
        // Every case uses level 3 and SAFE status.
        fun result(position: UserLocation?, available: Boolean = true, force: Boolean = false) =
            HeavyRainHelper.getLevelResultForPosition(context, position, "3", SafetyStatus.SAFE, available, force)
                .let { it.isError to it.actionType }

        assertEquals(false to ClickAction.NONE, result(position("1310100", AuthKind.CITY)))
        // Unlike the spot test, force does not get past a missing purchase for a member's
        // position.
        assertEquals(true to ClickAction.DIALOG_DIS_PURCHASE, result(position("1310100", AuthKind.CITY), available = false, force = true))
        // A null position gives NO_POSITION, while a position that was never updated gives
        // OPEN_WEB.
        assertEquals(true to ClickAction.NO_POSITION, result(null))
        assertEquals(true to ClickAction.OPEN_WEB, result(position("1310100", AuthKind.CITY, updated = false)))
        // A prefecture-level share hides the city's level, except in an emergency.
        assertEquals(true to ClickAction.NONE, result(position("1310100", AuthKind.PREF)))
        assertEquals(false to ClickAction.NONE, result(position("1310100", AuthKind.PREF), force = true))
        // A position with no area code opens the web even at DETAIL share.
        assertEquals(true to ClickAction.OPEN_WEB, result(position(null, AuthKind.DETAIL)))
        // Level 3 maps to UNKNOWN and level 2 to SAFE. The sync test passes the area's level
        // through this mapping as the status.
        assertEquals(SafetyStatus.UNKNOWN to SafetyStatus.SAFE,
            HeavyRainHelper.getSafeStatusByLevel("3") to HeavyRainHelper.getSafeStatusByLevel("2"))
    }
}
