/*
 * Sets up the application process and then acts as the app-wide AppBridge. On startup it installs
 * multidex, creates the analytics tracker and starts the Adjust SDK. Afterwards it answers bridge
 * calls by looking up the request type string in one of three handler maps keyed by enum names:
 * sendEvent uses the event map and returns nothing, sendForValue uses the layout map, and
 * sendForResult uses the screen map. Each handler is a bound reference to an app.bridge2 extension
 * on this object. The tracker stays null until onCreate runs, so getTracker and onTerminate depend
 * on that order.
 */
package jp.pririvel.consumer.android.application

import android.content.Context
import androidx.multidex.MultiDexApplication
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import jp.pririvel.consumer.android.R
import app.event3.TrackerEvents
import androidx.fragment.app.Fragment
import app.addmember.AddMemberScreen
import app.analytics.AnalyticsTracker
import app.bridge2.handleScreenTransition
import app.bridge2.resolveSplashRoute
import app.bridge2.getCurrentScreenState
import app.bridge2.getLayoutKey
import app.bridge2.resolveMembershipRoute
import app.bridge2.getScreenTag
import app.bridge2.resolveRegistrationRoute
import app.bridge2.resolveChatRoute
import app.bridge2.resolveSettingsRoute
import app.bridge2.invokeScreenPresenter
import app.bridge2.resolveHomeRoute
import app.bridge2.resolveTutorialRoute
import app.bridge2.getUrl
import app.bridge2.checkMe
import app.bridge2.dispatchEventPrimary
import app.bridge2.pauseAdjust
import app.bridge2.buildAccount
import app.bridge2.resumeAdjust
import app.bridge2.restartReceiptChecks
import app.bridge2.startReceiptChecks
import app.bridge2.trackAdjustEvent
import app.bridge2.dispatchEventSecondary
import app.core.AppBridge
import app.core.ForegroundTracker
import app.obvarex.ObvaRexConfig
import app.state.Screen
import androidx.multidex.MultiDex as ContextInstaller

class FamilyCocoApplication : MultiDexApplication(),
    AppBridge {
    /**
     * Created in onCreate and null before that, so every member that unwraps it with !! throws if
     * it is reached earlier.
     */
    var container: AnalyticsTracker? = null

    /**
     * Throws a NullPointerException if the tracker has not been created yet or if its
     * lifecycleCallbacks is null.
     */
    override fun getTracker(): ForegroundTracker = container!!.lifecycleCallbacks!!

    /**
     * Keys are Screen enum names, and only OPENING has a factory, so a lookup for any other screen
     * yields null.
     */
    val openingFactories: Map<String, (TrackerEvents, Map<String, Any?>?) -> Fragment?> =
        mapOf(
            Screen.OPENING.name to this::handleScreenTransition
        )

    // Each state is mapped to the state that follows it
    val pairedTypes: Map<Any, Any> =
        mapOf(
            ObvaRexConfig.ObvaRexState.ON_VERSION_UP_RECOMMEND to ObvaRexConfig.ObvaRexState.REQUEST_NOTIFICATION_SYSTEM_PERMISSION,
            AddMemberScreen.AddMemberStep.START_CREATE_INVITE_CODE to AddMemberScreen.AddMemberStep.GO_DESCRIBE_PREMIUN,
            ObvaRexConfig.ObvaRexState.ON_DISCLOSURE_USE_LOCATION to ObvaRexConfig.ObvaRexState.SHOW_REVIEW_PROMOTION_ALERT
        )

    /**
     * Keyed by AdjustEvent2 constant names, so the type string a caller passes must match the enum
     * name exactly; for example, "PauseAdjust" runs pauseAdjust.
     */
    private var eventHandlers: Map<String, (Map<String, Any?>) -> Unit>? = mapOf(
        AppBridge.AdjustEvent2.ResumeAdjust.name to this::resumeAdjust,
        AppBridge.AdjustEvent2.PauseAdjust.name to this::pauseAdjust,
        AppBridge.AdjustEvent2.SendAdjust.name to this::trackAdjustEvent,
            AppBridge.AdjustEvent2.ScheduleForForeground.name to this::startReceiptChecks,
            AppBridge.AdjustEvent2.ScheduleForBackground.name to this::restartReceiptChecks,
            AppBridge.AdjustEvent2.SendScreenTracker.name to this::dispatchEventSecondary,
            AppBridge.AdjustEvent2.SendEventTracker.name to this::dispatchEventPrimary
        )

    /**
     * Serves sendForValue and is keyed by LayoutType names; each handler's return value, which may
     * be null, goes straight back to the caller.
     */
    private var layoutHandlers: Map<String, (Map<String, Any?>) -> Any?>? = mapOf(
            AppBridge.LayoutType.LayoutId.name to this::getLayoutKey,
            AppBridge.LayoutType.MyPageListItem.name to this::resolveMembershipRoute,
            AppBridge.LayoutType.RuleListItem.name to this::resolveSettingsRoute,
            AppBridge.LayoutType.AboutListItem.name to this::resolveSplashRoute,
            AppBridge.LayoutType.NextScreenState.name to this::getCurrentScreenState,
            AppBridge.LayoutType.ChangeScreenState.name to this::getScreenTag,
            AppBridge.LayoutType.Url.name to this::getUrl,
            AppBridge.LayoutType.NotificationSettingListItem.name to this::resolveChatRoute,
            AppBridge.LayoutType.SettingProfileEditTextProperties.name to this::resolveHomeRoute,
            AppBridge.LayoutType.TutorialType.name to this::resolveTutorialRoute,
            AppBridge.LayoutType.NotShowConfirmURLList.name to this::resolveRegistrationRoute
        )

    /**
     * Serves sendForResult and is keyed by NativeApiCall names; a type from the other two maps is
     * not found here.
     */
    private var screenHandlers: Map<String, (Map<String, Any?>) -> Any?>? = mapOf(
            AppBridge.NativeApiCall.GetScreen.name to this::invokeScreenPresenter,
            AppBridge.NativeApiCall.PostCreateGroup.name to this::buildAccount,
            AppBridge.NativeApiCall.IsCorrectUser.name to this::checkMe
        )

    /**
     * Multidex is installed after the super call so that the base context is already attached.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        ContextInstaller.install(this)
    }

    override fun onCreate() {
        super.onCreate()

        // The tracker is created and initialised before Adjust is configured, which makes it
        // available to later bridge calls.
        container = AnalyticsTracker()
        container!!.init(this)

        // A true adjust_config_production resource selects the production environment, and false
        // selects the sandbox.
        val environment = if (resources.getBoolean(R.bool.adjust_config_production))
            AdjustConfig.ENVIRONMENT_PRODUCTION
        else
            AdjustConfig.ENVIRONMENT_SANDBOX

        AdjustConfig(
            this,
            "YOUR_ADJUST_APP_TOKEN",
            environment,
        ).let { config ->
            config.setPlayStoreKidsAppEnabled(true)

            Adjust.onCreate(config)
        }
    }

    override fun onTerminate() {
        // Relies on onCreate having created the tracker, and runs before super.onTerminate.
        container!!.initScreenState(this)
        super.onTerminate()
    }

    /**
     * A null param becomes an empty map, so handlers never receive null. An unknown type returns
     * null without calling anything, which looks the same as a handler that returned null.
     */
    override fun sendForValue(type: String, param: Map<String, Any?>?): Any? =
        (layoutHandlers?.get(type))
            ?.invoke(param ?: emptyMap())

    /**
     * An unknown type is ignored without any error.
     */
    override fun sendEvent(type: String, param: Map<String, Any?>?) {
        eventHandlers?.get(type)?.invoke(param ?: emptyMap())
    }

    /**
     * Uses the same lookup and null handling as sendForValue, but against the NativeApiCall map.
     */
    override fun sendForResult(type: String, param: Map<String, Any?>?): Any? = screenHandlers?.get(type)
        ?.invoke(param ?: emptyMap())
}
