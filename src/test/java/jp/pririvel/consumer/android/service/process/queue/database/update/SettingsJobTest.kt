/*
 * Runs the setting actions the way the data queue runs them. A process from QueueProcessRegistry
 * executes the parameters; where a follow-up is expected, that process schedules it through a
 * JobScheduler, the test waits for it to appear in QueueDatabase and runs it on the queued
 * parameters. The tests cover device settings that are stored locally and sent to a StubServer, a
 * location interval that is stored in KeyValue and sets an AlarmManager alarm, and region codes
 * that only the group leader may set. Local settings are read back through the FIND action.
 */
package jp.pririvel.consumer.android.service.process.queue.database.update

import android.app.AlarmManager
import app.api.BaseApi
import app.api.GroupApi
import app.api.InvitationRequest
import app.api.TokenRequest
import app.api.UserApi
import app.data.GroupKey
import app.data.Keys
import app.data.LocationKey
import app.data.TypedEnumRegistry.CrudAction
import app.data.TypedEnumRegistry.FindUpdateAction
import app.data.TypedEnumRegistry.LocalStoreAction
import app.data.UserTokenKey
import app.evlevel.QueueDatabase
import app.event3.ExtraKey
import app.model.AppSetting
import app.model.AppSetting.PushCategory
import app.model.AppSetting.SettingKey
import app.model.AppSetting.SettingType
import app.model.KeyValue
import app.model.User2
import app.net.DeleteParams
import app.provider2.ProviderConfig
import app.queue.QueueProcessRegistry
import app.util.JsonParser
import jp.pririvel.consumer.android.service.ApiPathRegistry.ApiVersion
import jp.pririvel.consumer.android.service.ApiPathRegistry.HttpMethod
import jp.pririvel.consumer.android.CocoProvider
import jp.pririvel.consumer.android.service.net.api.ApiOperation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import scheduler.JobScheduler
import scheduling.QueueScheduling
import stubserver.StubServer

/**
 * The setting jobs, each run as the data queue service runs a queued action (the process
 * QueueProcessRegistry names, then the follow-up it schedules), with the parameters keyed as the setting screens and their request
 * handlers key them.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsJobTest {
    private lateinit var server: StubServer
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        // The app's local store, as the manifest declares it.
        Robolectric.setupContentProvider(CocoProvider::class.java, ProviderConfig.getAuthority())
        server = StubServer().start()
        DeleteParams.origin = server.origin
        // Asserted so that a configuration failure stops the setup before any test step runs.
        assertTrue(ApiOperation.configure(context))
    }

    @After
    fun stop() {
        server.stop()
        DeleteParams.origin = ""
    }

    /**
     * Runs the process for [type] as DataQueueManager runs a queued action; with [followUp], it must
     * queue that follow-up through its schedule, which then runs on the queued parameters too.
     */
    private fun runQueued(type: Keys.ActionType, params: Map<String, Any?>, followUp: Keys.ActionType? = null): List<Map<String, Any?>> {
        // The !! fails the test if no process is registered for the type.
        val process = QueueProcessRegistry.createProcess(context, type)!!
        process.execute(JsonParser.mapToJson(params))
        if (followUp != null) {
            val scheduler = JobScheduler(context)
            (process as QueueScheduling.Schedulable).takeIf { it.isEnabled() }!!.schedule(scheduler)
            val queue = QueueDatabase.create(context)
            // The queue is polled up to 50 times at 100 ms intervals, about five seconds in all,
            // because the item may be added after schedule returns. The loop stops as soon as an
            // item appears.
            var item = queue.getOldest()
            for (i in 0 until 50) {
                if (item != null) break
                Thread.sleep(100)
                item = queue.getOldest()
            }
            // The scheduler is shut down before the checks, so no further scheduled work runs
            // while they are made.
            scheduler.shutdown()
            // The oldest queued item must be the expected follow-up; if nothing arrived, item is
            // null and this comparison fails.
            assertEquals(followUp, item?.type)
            val next = QueueProcessRegistry.createProcess(context, followUp)!!
            // The follow-up runs on the parameters stored with the queue item, not on the ones
            // passed in here.
            next.execute(item!!.param!!)
            assertFalse(next.results.toString(), next.hasError())
        }
        // Only the first process's results are returned; the follow-up is checked only for errors.
        return process.results.map { JsonParser.parseMap(it)!! }
    }

    /** A user on the stand-in: its id and token. */
    private fun user(): Pair<String, String> {
        val uid = JsonParser.parseMap(UserApi.createAnonymousUser("secret1").bodyText)!!["uid"] as String
        return uid to JsonParser.parseMap(TokenRequest.login(uid, "secret1").bodyText)!!["token_str"] as String
    }

    /**
     * FIND returns one result whose DATA is a JSON list of type/value rows, turned here into a
     * type-to-value map in which a repeated type keeps its last value.
     */
    private fun settings(): Map<String, String?> =
        JsonParser.parseMapList(runQueued(LocalStoreAction.FIND, emptyMap()).single()[Keys.DataKey.DATA.value] as String)!!
            .associate { it["type"] as String to it["value"] as String? }

    @Test
    fun deviceSettingsAreStoredForTheScreensAndSentToTheServer() {
        // A logged-in user, stored as the login stores it, with the push defaults it sets.
        val (uid, token) = user()
        User2(uid, token, "", "", 0L, 0L).save(context)
        AppSetting.initEnabledDefaults(context)
        // DeviceSettingFragment.updateAll: start screen, weirdo flag and the weirdo push category.
        val all = listOf(
            mapOf(ExtraKey.LDB_APP_SETTING_TYPE.name to SettingType.START_SCREEN.value, ExtraKey.LDB_APP_SETTING_VALUE.name to "weather"),
            mapOf(ExtraKey.LDB_APP_SETTING_TYPE.name to SettingType.WEIRDO_ENABLE.value, ExtraKey.LDB_APP_SETTING_VALUE.name to "false"),
            mapOf(ExtraKey.LDB_APP_SETTING_TYPE.name to SettingType.NOTIFICATION.value,
                ExtraKey.LDB_APP_SETTING_VALUE.name to mapOf(PushCategory.WEIRDO_INFO.value to mapOf(SettingKey.IS_RECEIVE.value to false))),
        )
        // UPDATE_ALL stores the three settings, and its PUT_UPDATE follow-up is what sends them to
        // the server.
        val results = runQueued(LocalStoreAction.UPDATE_ALL, mapOf(ExtraKey.LDB_APP_SETTING_ALL.name to all),
            followUp = LocalStoreAction.PUT_UPDATE)
        // No result of the update may carry an NG status.
        assertFalse(results.toString(), results.any { it[Keys.DataKey.PROCESS_STATUS.value] == "NG" })

        val stored = settings()
        assertEquals("weather", stored[SettingType.START_SCREEN.value])
        assertEquals("false", stored[SettingType.WEIRDO_ENABLE.value])
        // The notification setting is stored as a JSON string, so it is parsed again to reach each
        // category.
        val push = JsonParser.parseMap(stored[SettingType.NOTIFICATION.value])!!
        // The toggled category changes; the others the login stored stay on.
        assertEquals(false, (push[PushCategory.WEIRDO_INFO.value] as Map<*, *>)[SettingKey.IS_RECEIVE.value])
        assertEquals(true, (push[PushCategory.EARTHQUAKE.value] as Map<*, *>)[SettingKey.IS_RECEIVE.value])

        val sent = server.store.users.getValue(uid).settings.map { it as Map<*, *> }
        // The server must hold exactly one notification entry, and its value is a JSON string as
        // well.
        val sentPush = JsonParser.parseMap(sent.single { it["type"] == SettingType.NOTIFICATION.value }["value"] as String)!!
        assertEquals(false, (sentPush[PushCategory.WEIRDO_INFO.value] as Map<*, *>)[SettingKey.IS_RECEIVE.value])
    }

    @Test
    fun locationIntervalIsStoredAndTheLocationAlarmFollowsIt() {
        // LocationUpdateActions.sendLocationUpdate keys the chosen minutes this way.
        runQueued(FindUpdateAction.UPDATE, mapOf(LocationKey.VALUE.value to 45, LocationKey.IS_INITIAL_GET.value to false))
        // The interval is stored as the string form of the number that was sent.
        assertEquals("45", KeyValue.find(context, KeyValue.KeyValueKey.LOCATION_INTERVAL)!!.value)

        val alarm = shadowOf(context.getSystemService(AlarmManager::class.java)).peekNextScheduledAlarm()
        // Minutes from now until the alarm fires. If it was set 45 minutes ahead and 300 ms pass
        // before this line, this gives 2,699,700 / 60,000 = 44.995, so the range 44 to 45 allows
        // for time spent in the test.
        val minutes = (alarm!!.triggerAtTime - System.currentTimeMillis()) / 60_000.0
        assertTrue("alarm in $minutes minutes", minutes > 44 && minutes <= 45)
    }

    @Test
    fun onlyTheGroupLeaderSetsTheWatchedRegions() {
        val (leader, leaderToken) = user()
        val gid = JsonParser.parseMap(GroupApi.createGroup(leader, leaderToken, "Family", false, null, "Mother").bodyText)!!["gid"] as String
        // The leader makes a member invitation whose code lets the second user join.
        val code = JsonParser.parseMap(InvitationRequest.createInvitation(leader, leaderToken, gid, "member").bodyText)!!["code"] as String
        val (member, memberToken) = user()
        // The second user joins the group with a direct POST, so the group has a member who is not
        // its leader.
        assertTrue(BaseApi.buildRequest(ApiVersion.resolveVersion(HttpMethod.POST, "groups/%s/members/%s"), "groups/$gid/members/$member",
            HttpMethod.POST, BaseApi.authHeaders(member, memberToken), mapOf("invite_code" to code, "member" to mapOf("name" to "Child"))).isOk)

        // Each attempt sends the same region list.
        val regions = listOf("13101", "13102")
        // Builds a fresh region-update process and runs it with the given user's credentials and
        // the group.
        fun setRegions(uid: String, token: String) = QueueProcessRegistry.createProcess(context, CrudAction.UPDATE_REGION_CODE)!!.apply {
            execute(JsonParser.mapToJson(mapOf(UserTokenKey.USER_ID.value to uid, UserTokenKey.TOKEN.value to token,
                GroupKey.GROUP_ID.value to gid, GroupKey.SETTING_REGIONS.value to regions)))
        }
        // The member's attempt reports an error and leaves the server's region list empty.
        assertTrue(setRegions(member, memberToken).hasError())
        assertEquals(emptyList<Any>(), server.store.groups.getValue(gid).settingRegions)
        // The leader's attempt succeeds and stores exactly the list that was sent.
        assertFalse(setRegions(leader, leaderToken).hasError())
        assertEquals(regions, server.store.groups.getValue(gid).settingRegions)
    }
}
