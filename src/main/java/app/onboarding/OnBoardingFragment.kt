/*
 * Runs an onboarding walkthrough as a small state machine. currentStatus names a step, and
 * dispatchState calls the matching handler from stateActions, which usually sets the next status
 * and dispatches again. The chain starts in onActivityCreated, reads the screen type from the
 * start parameters, and renders that type's item maps one at a time into the content view. It
 * comes to rest on a status with no handler, such as INITIALIZED or WAITING_BACKGROUND, until a
 * button tap, a foreground return or a result tagged with the screen name moves it on. Requests
 * and tracker events go out through controller, which newInstance sets.
 */
package app.onboarding

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.colors.BaseStatusFragment
import app.core.AppBridge
import app.data.TutorialStep
import app.event2.EventType
import app.event3.AnalyticsEvent
import app.event3.AppFeatureAction
import app.event3.EmptyDialog
import app.event3.ExtraKey
import app.event3.TrackerEvents
import app.analytics3.AnalyticsEvent as TrackerEventAction
import app.onboarding.OnboardingScreens.NextStatus
import app.onboarding.OnboardingScreens.OnboardingScreenId
import app.resource.LayoutRes
import app.resource.ViewIds

class OnBoardingFragment : BaseStatusFragment() {
    /**
     * Start parameters from newInstance; only the ON_BOARD_TYPE entry is read, in
     * checkPresentParameter.
     */
    private var params: Map<String, Any?>? = null
    /**
     * Items for the current type, each a map read by its ITEM_KEY_ entries; itemIndex selects the
     * one on screen.
     */
    private var itemList: List<Map<String, Any?>>? = null
    private var onBoardType: OnboardingScreens.OnboardingScreenId? = null
    private var itemIndex = 0
    /**
     * Set when the next foreground return should advance to the following item; onWaitBackground
     * clears it.
     */
    private var waitingBackground = false
    /**
     * INITIALIZED and WAITING_BACKGROUND have no entry in stateActions, so dispatching them leaves
     * the machine idle until an outside event.
     */
    private var currentStatus = OnboardingScreens.NextStatus.NONE

    // Handler that dispatchState runs for the current status
    private val stateActions = mapOf<OnboardingScreens.NextStatus, (Map<String, Any?>?) -> Unit>(
        NextStatus.CHECK_PRESENT_PARAMETER to this::checkPresentParameter,
        NextStatus.LOAD_VIEW to this::loadView,
        NextStatus.ON_WAIT_BACKGROUND to this::onWaitBackground,
        NextStatus.ON_SCREEN_BUTTON_TAPPED to this::tappedScreenButton,
        NextStatus.NEXT to this::next,
        NextStatus.WAIT_BACKGROUND to this::waitBackground,
        NextStatus.EXIT_ON_BOARD to this::exitOnBoarding,
        NextStatus.NEXT_SCREEN to this::nextScreen,
        NextStatus.UPDATE_MISSION_ACCOMPLISH to this::updateMissionAccomplish,
        NextStatus.ON_UPDATED_MISSION_ACCOMPLISH to this::onUpdatedMissionAccomplish
    )

    /**
     * Result type to status; onResultReceived uses it only for results tagged with the screen
     * name.
     */
    private var eventStates: Map<String, OnboardingScreens.NextStatus>? = mapOf(
        AppFeatureAction.UPDATE_MISSION_ACCOMPLISH.id to NextStatus.ON_UPDATED_MISSION_ACCOMPLISH
    )
    private var pushHandlers: Map<String, Function2<String, Any?, Unit>>? = mapOf(
    )
    /**
     * Pushed type to status; a return to the foreground leads to onWaitBackground.
     */
    private var pushStates: Map<String, OnboardingScreens.NextStatus>? = mapOf(
        EventType.RETURN_FORE_GROUND.name to NextStatus.ON_WAIT_BACKGROUND
    )
    private var buttonStates: Map<Int, NextStatus>? = mapOf(
        ViewIds.on_boarding_screen_button to NextStatus.ON_SCREEN_BUTTON_TAPPED
    )
    /**
     * Status taken after the first render; a type absent here stops on INITIALIZED.
     */
    private var onBoardStates: Map<OnboardingScreenId, NextStatus>? = mapOf(
        OnboardingScreenId.HOW_TO_USE to NextStatus.WAITING_BACKGROUND
    )

    /**
     * Clicks count only while idle in INITIALIZED, so taps during WAITING_BACKGROUND or while a
     * mission update is pending are dropped.
     */
    private fun onViewClicked(v: View) {
        if (!isReady()) return
        if (currentStatus != NextStatus.INITIALIZED) return

        val tappedState = buttonStates!![v.id] ?: return
        currentStatus = tappedState
        dispatchState(null)
    }
    private fun onUpdatedMissionAccomplish(map: Map<String, Any?>?) {
        if (!isReady()) return

        currentStatus = NextStatus.NEXT_SCREEN

        dispatchState(null)
    }

    /**
     * Leaves currentStatus on UPDATE_MISSION_ACCOMPLISH, so clicks are ignored until
     * onResultReceived gets the matching result and the chain continues through
     * onUpdatedMissionAccomplish to nextScreen. With no onBoardType nothing is sent.
     */
    private fun updateMissionAccomplish(map: Map<String, Any?>?) {
        if (!isReady()) return

        onBoardType?.let {

            val missionCheckValue = mapOf(
                AppBridge.ParamKey.OnBoardType.name to it
            )
            val eventParam = mapOf(
                ExtraKey.MISSION_TYPE.name to TutorialStep.HowToUse.value,
                ExtraKey.MISSION_CHECK_VALUES.name to missionCheckValue
            )
            controller!!.register(AppFeatureAction.UPDATE_MISSION_ACCOMPLISH.id, OnboardingScreens.screenName, eventParam)
        }
    }

    /**
     * Only onResultReceived passes a non-null map here; every other caller passes null.
     */
    private fun dispatchState(params: Map<String, Any?>?) {
        if (!isReady()) return

        stateActions[currentStatus]?.invoke(params)
    }

    private fun isReady(): Boolean {
        return eventStates != null
                && pushHandlers != null
                && pushStates != null
                && onBoardStates != null
                && controller != null
    }

    private fun checkPresentParameter(params: Map<String, Any?>?) {
        if (!isReady()) return

        // Needs params from newInstance; with no params, or a missing or mistyped ON_BOARD_TYPE,
        // the machine stays in CHECK_PRESENT_PARAMETER.
        val type = this.params?.get("ON_BOARD_TYPE") as? OnboardingScreens.OnboardingScreenId ?: return
        onBoardType = type

        // An unknown type also leaves the status on CHECK_PRESENT_PARAMETER.
        itemList = OnboardingScreens.screensByType[type] ?: return
        itemIndex = 0
        currentStatus = NextStatus.LOAD_VIEW
        dispatchState(null)
    }

    private fun loadView(params: Map<String, Any?>?) {
        if (!isReady()) return

        if (onBoardType == null) return

        attachButtonListener()
        renderCurrentItem()

        // Example: HOW_TO_USE maps to WAITING_BACKGROUND, so the flag is set and the first
        // foreground return moves from item 0 to item 1; other types wait for a tap.
        val next = onBoardStates!![onBoardType!!] ?: NextStatus.INITIALIZED
        if (next == NextStatus.WAITING_BACKGROUND) {
            waitingBackground = true
        }

        currentStatus = next
        dispatchState(null)
    }

    private fun next(params: Map<String, Any?>?) {
        if (!isReady()) return

        // The index grows even past the last item.
        ++itemIndex
        renderCurrentItem()

        currentStatus = NextStatus.INITIALIZED

        dispatchState(null)
    }
    private fun nextScreen(params: Map<String, Any?>?) {
        if (!isReady()) return

        val type = onBoardType ?: return
        // One request per push type of the screen type, each tagged with the screen name.
        type.screenChangePushTypes.forEach {
            controller!!.register(it, OnboardingScreens.screenName, null)
        }

        currentStatus = NextStatus.INITIALIZED
        dispatchState(null)
    }

    private fun onWaitBackground(params: Map<String, Any?>?) {
        if (!isReady()) return

        // A foreground return with no pending wait only puts the machine back to INITIALIZED.
        if (!waitingBackground) {
            currentStatus = NextStatus.INITIALIZED
            dispatchState(null)
            return
        }

        waitingBackground = false
        ++itemIndex
        renderCurrentItem()

        currentStatus = NextStatus.INITIALIZED
        dispatchState(null)
    }
    private fun attachButtonListener() {
        val button = getView()!!.findViewById<Button>(ViewIds.on_boarding_screen_button) ?: return
        button.setOnClickListener(this::onViewClicked)
    }

    private fun tappedScreenButton(params: Map<String, Any?>?) {
        if (!isReady()) return

        val items = itemList ?: return
        val item = items[itemIndex]

        (item["ITEM_KEY_TRACKER"] as? TrackerEventAction)?.let {
            val params = mapOf<String, Any>(
                ExtraKey.TRACKER_EVENT_ACTION.name to it
            )
            // The item's tracker action, if any, goes out as a SEND_EVENT request before the step
            // changes.
            controller!!.register(AnalyticsEvent.SEND_EVENT.id, OnboardingScreens.screenName, params)
        }

        // Without a NextStatus under ITEM_KEY_NEXT_STATUS the status stays
        // ON_SCREEN_BUTTON_TAPPED, which onViewClicked does not accept.
        currentStatus = item["ITEM_KEY_NEXT_STATUS"] as? NextStatus ?: return
        dispatchState(null)
    }
    /**
     * Each stage returns early on a missing or mistyped entry, skipping the rest: layout,
     * validate, draw, then option function.
     */
    private fun renderCurrentItem() {
        val items = itemList ?: return
        // Stepping past the last item returns here before the lookup below.
        if (items.size <= itemIndex) {
            return
        }
        val item = items[itemIndex]
        val layout = item["ITEM_KEY_LAYOUT"] as? Int ?: return


        val view = getView()!!
        val contentView = view.findViewById<ViewGroup>(ViewIds.on_boarding_content)
        contentView.removeAllViews()

        layoutInflater.inflate(layout, contentView)

        view.invalidate()
        val validateFunc = item["ITEM_KEY_VALIDATE_FUNC"] as? ((Map<String, Any?>) -> Boolean) ?: return
        // A false result keeps the inflated layout but skips the draw and option functions.
        if (!validateFunc(item)) return

        val enterFunc = item["ITEM_KEY_DRAW_FUNC"] as? ((Context, View, Map<String, Any?>) -> Unit) ?: return
        val context = getContext()!!
        val enterParam1 = item
        enterFunc(context, view, enterParam1)

        val drawFunc = item["ITEM_KEY_OPTION_FUNC"] as? ((TrackerEvents, Any?) -> Unit) ?: return
        val drawParam1 = controller!!
        val drawParam2 = null
        drawFunc(drawParam1, drawParam2)
    }

    /**
     * Example: if item 0's next status is WAIT_BACKGROUND, item 1 is shown and the machine waits;
     * after a foreground return onWaitBackground shows item 2 and goes to INITIALIZED.
     */
    private fun waitBackground(params: Map<String, Any?>?) {
        if (!isReady()) return
        if (itemList == null) return

        ++itemIndex
        renderCurrentItem()

        waitingBackground = true
        currentStatus = NextStatus.WAITING_BACKGROUND
        dispatchState(null)
    }

    override fun onTypeUpdated(type: String) {
        if (!isReady()) return
        // Unlike clicks, pushed types are handled whatever the current status.
        val tappedState = pushStates!![type] ?: return
        currentStatus = tappedState
        dispatchState(null)
    }

    override fun onValueChanged(type: String, changed: Any?) {
        if (!isReady()) return
        // pushHandlers has no entries, so every type returns at this lookup.
        val handler = pushHandlers!![type] ?: return
        handler(type, changed)
    }

    override fun onResultReceived(type: String, tag: String, result: Map<String, Any?>?) {
        if (!isReady()) return
        val tappedState = eventStates!![type] ?: return
        if (tag != OnboardingScreens.screenName) return
        currentStatus = tappedState
        dispatchState(result)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // onCreateView has run by now, so getView in the handlers has a view.
        currentStatus = NextStatus.CHECK_PRESENT_PARAMETER
        dispatchState(null)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutRes.onboarding_fragment, container, false)
    }
    private fun exitOnBoarding(params: Map<String, Any?>?) {
        if (!isReady()) return

        onBoardType ?: return

        // With no dialog push type, the application picks the next status through
        // AppBridge.sendForValue; an answer that is not a NextStatus leaves the machine on
        // EXIT_ON_BOARD.
        if (onBoardType!!.pushType == EmptyDialog.NONE.id) {
            val activity = activity!!
            val bridge = activity.application as AppBridge

            val blockState = bridge.sendForValue(AppBridge.LayoutType.ChangeScreenState.name, mapOf(AppBridge.ParamKey.ScreenState.name to OnboardingScreens.NextStatus.NEXT_SCREEN)) as? NextStatus ?: return
            currentStatus = blockState
            dispatchState(null)

        } else {
            // Here the status stays EXIT_ON_BOARD after the request.
            controller!!.register(onBoardType!!.pushType, OnboardingScreens.screenName, null)
        }
    }

    companion object {
        // Creates the fragment bound to the given push request and start parameters
        fun newInstance(pushRequest: TrackerEvents, param: Map<String, Any?>?): OnBoardingFragment {
            // controller and params must be set before the fragment starts, since isReady and
            // checkPresentParameter depend on them.
            val fragment = OnBoardingFragment()
            fragment.controller = pushRequest
            fragment.params = param
            return fragment
        }
    }
}
