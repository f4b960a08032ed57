/*
 * Runs the account actions (email change, password change, password reset and account removal)
 * through the queue process that QueueProcessRegistry creates for each action type, against a
 * StubServer. Each test then checks the server's store, the local User2 row, or whether a login
 * succeeds. run builds the parameter JSON from an optional id/token pair plus the action's own
 * keys and returns the first result; ok and failed compare its process status. user registers an
 * anonymous account and writes the email straight into the server's store, so tests can give
 * accounts emails without an extra API call.
 */
package jp.pririvel.consumer.android.service.process.queue.api.user

import app.api.TokenRequest
import app.api.UserApi
import app.data.AccountKey
import app.data.Keys
import app.data.LookupMode
import app.data.TypedEnumRegistry.CreatedStateAction
import app.data.TypedEnumRegistry.UserAction
import app.data.UserTokenKey
import app.data.ValueType
import app.model.User2
import app.net.DeleteParams
import app.provider2.ProviderConfig
import app.queue.QueueProcessRegistry
import app.util.JsonParser
import jp.pririvel.consumer.android.CocoProvider
import jp.pririvel.consumer.android.service.net.api.ApiOperation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer

/**
 * The account jobs, each through the queue process the service runs for its action, against the
 * REST stand-in. Parameters are keyed as the app's request handlers key them, with the user's id
 * and token as sendUserRequest adds them.
 */
@RunWith(RobolectricTestRunner::class)
class AccountJobTest {
    private lateinit var server: StubServer
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        // The app's local store, as the manifest declares it.
        Robolectric.setupContentProvider(CocoProvider::class.java, ProviderConfig.getAuthority())
        // A new server for each test; stop shuts it down and clears the origin that the requests
        // use.
        server = StubServer().start()
        DeleteParams.origin = server.origin
        assertTrue(ApiOperation.configure(context))
    }

    @After
    fun stop() {
        server.stop()
        DeleteParams.origin = ""
    }

    /** A user on the stand-in with [email] and [password]: its id and token. */
    private fun user(email: String, password: String): Pair<String, String> {
        val uid = JsonParser.parseMap(UserApi.createAnonymousUser(password).bodyText)!!["uid"] as String
        val token = JsonParser.parseMap(TokenRequest.login(uid, password).bodyText)!!["token_str"] as String
        // The email is set directly in the server's store, because the anonymous sign-up takes
        // only a password.
        server.store.users.getValue(uid).email = email
        return uid to token
    }

    /** Stores the user as the app's own, the way the login does. */
    private fun storeLocally(uid: String, token: String) = User2(uid, token, "", "", 0L, 0L).save(context)

    /** Runs the process the service runs for [type] and returns its first result. */
    private fun run(type: Keys.ActionType, params: Map<String, Any?>, user: Pair<String, String>? = null): Map<String, Any?> {
        // The !! fails the test if the registry has no process for the action type.
        val process = QueueProcessRegistry.createProcess(context, type)!!
        // Without a user no id or token keys are sent; the reset actions use this, since they
        // identify the account by email or by code.
        val auth = user?.let { mapOf(UserTokenKey.USER_ID.value to it.first, UserTokenKey.TOKEN.value to it.second) } ?: emptyMap()
        process.execute(JsonParser.mapToJson(auth + params))
        // Only the first result is read; any further results are ignored.
        return JsonParser.parseMap(process.results.first())!!
    }

    /**
     * The whole result is the assertion message, so a failure shows the error fields as well as
     * the status.
     */
    private fun ok(result: Map<String, Any?>) =
        assertEquals(result.toString(), Keys.Operation.OK.value, result[Keys.DataKey.PROCESS_STATUS.value])

    private fun failed(result: Map<String, Any?>) =
        assertEquals(result.toString(), "NG", result[Keys.DataKey.PROCESS_STATUS.value])

    /**
     * True only if the server accepts this password for the user at the moment of the call.
     */
    private fun logsIn(uid: String, password: String) = TokenRequest.login(uid, password).isOk

    @Test
    fun changedEmailIsStoredOnTheServerAndLocallyUnlessTaken() {
        // A first account takes this email so that the second user's attempt to switch to it
        // collides.
        user("father@example.com", "password1")
        val me = user("child@example.com", "password2")
        storeLocally(me.first, me.second)

        failed(run(UserAction.UPDATE_EMAIL, mapOf(AccountKey.EMAIL.value to "father@example.com"), me))
        // The rejected change leaves the server's email as it was.
        assertEquals("child@example.com", server.store.users.getValue(me.first).email)

        ok(run(UserAction.UPDATE_EMAIL, mapOf(AccountKey.EMAIL.value to "kid@example.com"), me))
        assertEquals("kid@example.com", server.store.users.getValue(me.first).email)
        // A successful change is copied into the locally stored user as well.
        assertEquals("kid@example.com", User2.find(context)!!.email)
    }

    @Test
    fun changedPasswordNeedsTheCurrentOneAndIsTheOneThatLogsIn() {
        val me = user("mother@example.com", "password1")
        // Builds the old/new parameter pair with the given old password and a fixed new one.
        val password = { old: String -> mapOf(LookupMode.OLD.value to old, LookupMode.NEW.value to "password3") }

        failed(run(UserAction.UPDATE_PASSWORD, password("not-mine"), me))
        // The failed attempt must not have changed the password.
        assertTrue(logsIn(me.first, "password1"))
        ok(run(UserAction.UPDATE_PASSWORD, password("password1"), me))
        assertFalse(logsIn(me.first, "password1"))
        assertTrue(logsIn(me.first, "password3"))
    }

    @Test
    fun forgottenPasswordIsResetWithTheMailedCodeOnce() {
        val me = user("mother@example.com", "password1")

        // An email that no account has is refused and no code is issued.
        failed(run(UserAction.REQUEST_RESET_PASSWORD_CODE, mapOf(AccountKey.EMAIL.value to "nobody@example.com")))
        ok(run(UserAction.REQUEST_RESET_PASSWORD_CODE, mapOf(AccountKey.EMAIL.value to "mother@example.com")))
        // single() requires that exactly one reset code was stored for the known email.
        val code = server.store.resetCodes.keys.single()

        val reset = mapOf(LookupMode.CODE.value to code, AccountKey.PASSWORD.value to "password9")
        ok(run(UserAction.RESET_PASSWORD, reset))
        // Using the same code a second time fails, so a code works once only.
        failed(run(UserAction.RESET_PASSWORD, reset))
        assertFalse(logsIn(me.first, "password1"))
        assertTrue(logsIn(me.first, "password9"))
    }

    @Test
    fun removedAccountLeavesItsReasonsAndNoLocalUser() {
        val me = user("mother@example.com", "password1")
        storeLocally(me.first, me.second)
        val reasons = listOf("not_needed", "too_many_notifications")

        // The removal sends the reasons list with FORCE_REMOVE set; afterwards the server has no
        // such user, holds the reasons under the uid, and the local user row is gone.
        ok(run(CreatedStateAction.REMOVE, mapOf(ValueType.REASONS.value to reasons, AccountKey.FORCE_REMOVE.value to true), me))
        assertFalse(me.first in server.store.users)
        assertTrue(server.store.leaveReasons.any { it["uid"] == me.first && it["reasons"] == reasons })
        assertNull(User2.find(context))
    }
}
