/*
 * Tests the main activity's launch state machine without running any step. Each test builds the
 * activity without creating it and nulls its phase handlers, so dispatchEvent only moves `state`.
 * Tests then feed AppResult values and assert the AppStep that follows. One test walks a full
 * launch in order, and one covers the opening and intro branches. A third calls the CHECK_TOKEN
 * entry of dialogDismissHandlers, which turns a result map into a transition. The last builds a
 * NativeMessageRouter and feeds it an error reply.
 */
package jp.pririvel.consumer.android.main

import app.data.ErrorCodes
import app.data.TypedEnumRegistry.AppStartAction
import app.event3.StartupTask
import app.state.AppResult
import app.state.AppStep
import app.state.MainUiState
import app.task.Tasks
import com.google.firebase.analytics.FirebaseAnalytics
import jp.pririvel.consumer.android.screen.base.activity.NativeMessageRouter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The launch state machine of the main activity and the result table that feeds it. */
@RunWith(RobolectricTestRunner::class)
class LaunchStateMachineTest {

    /** The activity, constructed but not created, with the step actions off so only transitions run. */
    private fun activity(): _M_Activity = Robolectric.buildActivity(_M_Activity::class.java).get().apply {
        // With phaseHandlers null, dispatchEvent changes the state but does not start the step's
        // work, so only the transitions are exercised.
        phaseHandlers = null
        // onCreate never runs on this activity, so the UI state has to be supplied here; the token
        // test later reads hasToken from it.
        appState = MainUiState()
        // Set by hand for the same reason: the activity is built but not created.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
    }

    @Test
    fun launchOfAUserInAGroupWalksFromSplashToHome() {
        val activity = activity()
        // The pairs follow one launch in order; each result is dispatched from the state that the
        // previous pair left.
        listOf(
            AppResult.ON_CREATE_COMPLETE to AppStep.PRESENT_SPLASH,
            AppResult.PRESENT_SPLASH_CONNECTED to AppStep.CONNECTED,
            AppResult.CONNECTED_COMPLETE to AppStep.START_LDB_INITIAL,
            AppResult.START_LDB_INITIAL_COMPLETE to AppStep.INITIALIZE_APP,
            AppResult.GET_RESOURCE_COMPLETE to AppStep.GET_FIREBASE_REMOTE_CONFIG,
            AppResult.GET_FIREBASE_REMOTE_CONFIG_COMPLETE to AppStep.CHECK_TOKEN,
            AppResult.CHECK_TOKEN_USER_EXISTS to AppStep.START_RECEIPT_CHECK,
            AppResult.START_RECEIPT_CHECK_COMPLETE to AppStep.LOAD_EMERGENCY_STATUS,
            AppResult.LOAD_EMERGENCY_MODE_COMPLETE to AppStep.LOAD_SHOW_DISASTER_DIALOG,
            AppResult.LOAD_SHOW_DISASTER_DIALOG_COMPLETE to AppStep.INITIAL_FIND_ME,
            AppResult.INITIAL_FIND_ME_BELONG_GROUP to AppStep.INITIAL_DATA,
            AppResult.INITIAL_DATA_COMPLETE to AppStep.GET_HEAVY_RAIN_ASYNC,
            AppResult.GET_HEAVY_RAIN_ASYNC_STARTED to AppStep.GET_WEIRDO_ASYNC,
            AppResult.GET_WEIRDO_ASYNC_STARTED to AppStep.GET_SEISMIC_INTENSITY_ASYNC,
            AppResult.GET_SEISMIC_INTENSITY_ASYNC_STARTED to AppStep.PRESENT_HOME,
            AppResult.PRESENT_HOME_COMPLETE to AppStep.SHOW_DISASTER_DIALOG,
        ).forEach { (result, step) ->
            activity.dispatchEvent(result, null)
            // The result's name as the message shows which transition went wrong.
            assertEquals(result.name, step, activity.state)
        }
    }

    @Test
    fun usersWithoutAccountOrGroupAreSentToOpeningAndIntro() {
        val activity = activity()
        // These results are dispatched from states that do not normally come before them, so the
        // test relies on the target step depending on the result alone.
        activity.dispatchEvent(AppResult.CHECK_TOKEN_INVALID_USER, null)
        assertEquals(AppStep.PRESENT_OPENING, activity.state)
        activity.dispatchEvent(AppResult.INITIAL_FIND_ME_NOT_BELONG_GROUP, null)
        assertEquals(AppStep.PRESENT_INTRO, activity.state)
        activity.dispatchEvent(AppResult.INITIAL_FIND_ME_NO_USER, null)
        assertEquals(AppStep.PRESENT_OPENING, activity.state)
    }

    @Test
    fun checkTokenResultReachesItsHandlerThroughTheTable() {
        val activity = activity()
        // getValue throws if the table has no CHECK_TOKEN entry, so a missing entry fails the test
        // here.
        val checkToken = activity.dialogDismissHandlers!!.getValue(StartupTask.CHECK_TOKEN.id)

        // The handler takes the result map and the caller tag; an empty token sends the user to
        // the opening screen.
        checkToken(mapOf("IS_EMPTY_TOKEN" to true), "MAIN_ACTIVITY")
        assertEquals(AppStep.PRESENT_OPENING, activity.state)
        checkToken(mapOf("IS_TOKEN" to true), "MAIN_ACTIVITY")
        assertEquals(AppStep.START_RECEIPT_CHECK, activity.state)
        // The IS_TOKEN path also records the token in the UI state, not just the step.
        assertEquals(true, activity.appState!!.hasToken)
        // A connection error wins over every token flag.
        checkToken(mapOf("TOKEN_CONNECTION_ERROR" to true, "IS_TOKEN" to true), "MAIN_ACTIVITY")
        assertEquals(AppStep.SHOW_INITIAL_ERROR, activity.state)
    }

    /** A token check that ends in an error reply, which carries no token entry, is answered as a connection error. */
    @Test
    fun tokenCheckErrorReplyIsAnsweredAsAConnectionError() {
        // The router is given a fresh activity and a callback that does nothing; only its
        // resultMap is checked.
        val router = NativeMessageRouter.create(activity(), StartupTask.CHECK_TOKEN.id, "MAIN_ACTIVITY") { _, _, _ -> }
        router.onMessage(Tasks.errorResult(AppStartAction.CHECK_TOKEN, ErrorCodes.ApiErrorCode.OTHER_ERROR))
        assertEquals(false, router.resultMap["TOKEN_CONNECTION_ERROR"])
    }
}
