/*
 * Shows the splash screen and, when a GO_OPENING, GO_INTRO or GO_HOME type arrives, registers the
 * matching present transition and DISMISS_SPLASH with the controller under the splash worker name.
 * onTypeUpdated maps the type to a PRESENT_* state, and dispatchState runs the action stored for
 * that state. That action sets INITIALIZED and dispatches again, which finds no action and stops.
 * Nothing happens until create has set the controller.
 */
package app.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.colors.BaseStatusFragment
import app.event2.EventType
import app.event3.ScreenTransition
import app.event3.TrackerEvents
import app.resource.LayoutRes
import app.splash.SplashScreenKeys.SplashState
import app.splash.SplashScreenKeys.splashWorkerName

/**
 * スプラッシュ画面。GO_* イベントに応じて遷移先の画面を表示し、スプラッシュを閉じる。
 */
class SplashFragment : BaseStatusFragment() {

    companion object SplashFragmentFactory {
        /**
         * The controller and initParams are set only here, so an instance made another way stays
         * not ready.
         */
        fun create(pushRequest: TrackerEvents, initParams: Map<String, Any?>?): SplashFragment {
            val f = SplashFragment()
            f.controller = pushRequest
            f.initParams = initParams
            return f
        }
    }

    private var initParams: Map<String, Any?>? = null

    private val presentActions: Map<SplashState, ((Map<String, Any?>?) -> Unit)?>? = mapOf(
        SplashState.PRESENT_OPENING to ::goOpening,
        SplashState.PRESENT_INTRO to ::goIntro,
        SplashState.PRESENT_HOME to ::goHome
    )

    /**
     * typeStates and eventActions are empty and are only checked for null in isReady.
     */
    private val typeStates: Map<String, SplashState>? = emptyMap()

    private val eventActions: Map<EventType, ((Map<String, Any?>?) -> Unit)?>? = emptyMap()

    private val goStates: Map<String, SplashState>? = mapOf(
        EventType.GO_OPENING.name to SplashState.PRESENT_OPENING,
        EventType.GO_INTRO.name to SplashState.PRESENT_INTRO,
        EventType.GO_HOME.name to SplashState.PRESENT_HOME
    )

    private var state = SplashState.NONE

    override fun onTypeUpdated(type: String) {
        if (!isReady()) return
        // A type not in goStates, or any type before the controller is set, is ignored.
        val next: SplashState = goStates!![type] ?: return

        // 状態を遷移させる
        state = next
        // 状態表示を更新
        dispatchState(null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutRes.splash_fragment, container, false)
    }

    private fun goOpening(info: Map<String, Any?>?) {
        controller!!.register(ScreenTransition.PRESENT_OPENING.id, splashWorkerName)
        controller!!.register(ScreenTransition.DISMISS_SPLASH.id, splashWorkerName)
        state = SplashState.INITIALIZED
        dispatchState(null)
    }

    private fun goIntro(info: Map<String, Any?>?) {
        controller!!.register(ScreenTransition.PRESENT_INTRO.id, splashWorkerName)
        controller!!.register(ScreenTransition.DISMISS_SPLASH.id, splashWorkerName)
        state = SplashState.INITIALIZED
        dispatchState(null)
    }

    private fun goHome(info: Map<String, Any?>?) {
        // For example, GO_HOME reaches here and registers PRESENT_TAB_FAMILY, then DISMISS_SPLASH.
        controller!!.register(ScreenTransition.PRESENT_TAB_FAMILY.id, splashWorkerName)
        controller!!.register(ScreenTransition.DISMISS_SPLASH.id, splashWorkerName)
        // INITIALIZED has no entry in presentActions, so the following dispatch returns without
        // registering again.
        state = SplashState.INITIALIZED
        dispatchState(null)
    }

    private fun dispatchState(param: Map<String, Any?>?) {
        if (!isReady()) return
        // 現在の状態に対応する処理を実行
        val action = presentActions?.get(state) ?: return
        action(param)
    }

    private fun isReady(): Boolean {
        if (typeStates == null) return false
        if (eventActions == null) return false
        if (goStates == null) return false
        // All three maps are built non-null at construction, so in practice this checks only the
        // controller.
        return controller != null
    }

    /**
     * Value changes and results are ignored by this screen.
     */
    override fun onValueChanged(type: String, changed: Any?) {
    }

    override fun onResultReceived(type: String, tag: String, result: Map<String, Any?>?) {
    }
}
