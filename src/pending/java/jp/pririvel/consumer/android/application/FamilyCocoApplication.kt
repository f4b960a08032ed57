package jp.pririvel.consumer.android.application

import android.content.Context
import androidx.multidex.MultiDexApplication
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import jp.pririvel.consumer.android.R
import jp.pririvel.consumer.android.common.push.InOut
import jp.pririvel.consumer.android.screen.base.screen.bScreen
import app.addmember.AddMemberScreen
import app.analytics.AnalyticsTracker
import app.bridge2.createOpening
import app.bridge2.getAboutListItem
import app.bridge2.getChangeScreenState
import app.bridge2.getLayoutId
import app.bridge2.getMyPageListItem
import app.bridge2.getNextScreenState
import app.bridge2.getNotShowConfirmURLList
import app.bridge2.getNotificationSettingListItem
import app.bridge2.getRuleListItem
import app.bridge2.getScreen
import app.bridge2.getSettingProfileEditTextProperties
import app.bridge2.getTutorialType
import app.bridge2.getUrl
import app.bridge2.isCorrectUser
import app.bridge2.logEvent
import app.bridge2.pauseAdjust
import app.bridge2.postCreteGroup
import app.bridge2.resumeAdjust
import app.bridge2.scheduleForBackground
import app.bridge2.scheduleForForeground
import app.bridge2.sendAdjustEventTracker
import app.bridge2.setCurrentScreen
import app.core.AppBridge
import app.core.ForegroundTracker
import app.obvarex.ObvaRexConfig
import app.state.Screen
import support.ContextInstaller

class FamilyCocoApplication : MultiDexApplication(),
    AppBridge {
    var container: AnalyticsTracker? = null

    /**
     * Reading this before onCreate has assigned container throws a NullPointerException, as does a
     * null lifecycleCallbacks.
     */
    override val tracker: ForegroundTracker get() = container!!.lifecycleCallbacks!!

    val openingFactories: Map<String, (InOut, Map<String, Any?>?) -> bScreen> =
        mapOf(
            Screen.OPENING.name to this::createOpening
        )

    // Each state is mapped to the state that follows it
    val pairedTypes: Map<Any, Any> =
        mapOf(
            ObvaRexConfig.ObvaRexState.ON_VERSION_UP_RECOMMEND to ObvaRexConfig.ObvaRexState.REQUEST_NOTIFICATION_SYSTEM_PERMISSION,
            AddMemberScreen.AddMemberStep.START_CREATE_INVITE_CODE to AddMemberScreen.AddMemberStep.GO_DESCRIBE_PREMIUN,
            ObvaRexConfig.ObvaRexState.ON_DISCLOSURE_USE_LOCATION to ObvaRexConfig.ObvaRexState.SHOW_REVIEW_PROMOTION_ALERT
        )

    /**
     * Keys are enum constant names, so callers must pass the exact name string. If two entries
     * share a key, mapOf keeps the later one.
     */
    private var eventHandlers: Map<String, (Map<String, Any?>) -> Unit>? = mapOf(
        AdjustEvent2.ResumeAdjust.name to this::resumeAdjust,
        AdjustEvent2.PauseAdjust.name to this::pauseAdjust,
        AdjustEvent2.SendAdjust.name to this::sendAdjustEventTracker,
            AdjustEvent2.ScheduleForForeground.name to this::scheduleForForeground,
            AdjustEvent2.ScheduleForBackground.name to this::scheduleForBackground,
            AdjustEvent2.SendScreenTracker.name to this::setCurrentScreen,
            AdjustEvent2.SendEventTracker.name to this::logEvent
        )

    /**
     * Each lookup runs with the caller's param map and returns the handler's value. An unmatched
     * type yields null.
     */
    private var layoutHandlers: Map<String, (Map<String, Any?>) -> Any?>? = mapOf(
            LayoutType.LayoutId.name to this::getLayoutId,
            LayoutType.MyPageListItem.name to this::getMyPageListItem,
            LayoutType.RuleListItem.name to this::getRuleListItem,
            LayoutType.AboutListItem.name to this::getAboutListItem,
            LayoutType.NextScreenState.name to this::getNextScreenState,
            LayoutType.ChangeScreenState.name to this::getChangeScreenState,
            LayoutType.Url.name to this::getUrl,
            LayoutType.NotificationSettingListItem.name to this::getNotificationSettingListItem,
            LayoutType.SettingProfileEditTextProperties.name to this::getSettingProfileEditTextProperties,
            LayoutType.TutorialType.name to this::getTutorialType,
            LayoutType.NotShowConfirmURLList.name to this::getNotShowConfirmURLList
        )

    /**
     * Lookups here go through sendForResult. The same rules apply: exact enum names as keys, and
     * null when nothing matches.
     */
    private var screenHandlers: Map<String, (Map<String, Any?>) -> Any?>? = mapOf(
            NativeApiCall.GetScreen.name to this::getScreen,
            NativeApiCall.PostCreateGroup.name to this::postCreteGroup,
            NativeApiCall.IsCorrectUser.name to this::isCorrectUser
        )

    /**
     * ContextInstaller is given the application only after super.attachBaseContext has set the
     * base context. This happens before onCreate, so container is still null at this point.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        ContextInstaller.install(this)
    }

    override fun onCreate() {
        super.onCreate()

        // The tracker must exist before anything reads tracker or calls onTerminate, because both
        // use !! on container.
        container = AnalyticsTracker()
        container!!.init(this)

        // The boolean resource selects the Adjust environment, so build variants can switch
        // between production and sandbox without code changes.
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

            // Adjust is started once, here, with the kids-app flag already set on the config.
            Adjust.onCreate(config)
        }
    }

    override fun onTerminate() {
        // Screen state is reset before the framework's own teardown runs. Android calls
        // onTerminate only in emulated processes, never on production devices.
        container!!.initScreenState(this)
        super.onTerminate()
    }

    /**
     * An unknown type, or a null handler map, returns null rather than throwing.
     */
    override fun sendForValue(type: String, param: Map<String, Any?>): Any? =
        (layoutHandlers?.get(type))
            ?.invoke(param)

    /**
     * Events with an unregistered type are dropped silently.
     */
    override fun sendEvent(type: String, param: Map<String, Any?>) {
        eventHandlers?.get(type)?.invoke(param)
    }

    override fun sendForResult(type: String, param: Map<String, Any?>): Any? = screenHandlers?.get(type)
        ?.invoke(param)
}
