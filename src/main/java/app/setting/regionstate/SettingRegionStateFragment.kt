/*
 * Runs a settings screen where the user picks region-state codes for one group and saves them
 * through a step-driven state machine. Each entry point (activity creation, request results, list
 * events, group-change notices and the decision-button tap) sets screenState and calls
 * dispatchState, which runs the handler mapped to that step. Handlers chain by setting the next
 * step and dispatching again, and each chain ends in INITIALIZED, which has no handler and so acts
 * as the idle state. Network work is registered on the controller and its result comes back
 * through onResultReceived, which maps request ids to the matching end step. selectedRegionCodes
 * holds the user's unsaved choice and is sent with the update request.
 */
package app.setting.regionstate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.content.ContextCompat
import app.analytics3.AnalyticsEvent
import app.base.BaseScreen
import app.colors.TabConfig
import app.core.AppBridge
import app.data.ThemeResources
import app.dialog4.DialogCreator
import app.event2.EventType
import app.event3.ApiRequestType
import app.event3.ComponentType
import app.event3.DialogShowEvent
import app.event3.ExtraKey
import app.event3.RegionStateRequest
import app.event3.ScreenTransition
import app.event3.TrackerEvents
import app.event3.AnalyticsEvent as TrackingRequest
import app.helper.GroupHelper
import app.model.Group
import app.resource.DimenRes
import app.resource.LayoutRes
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.screen.list.BaseListFragment
import app.settings.region.RegionSettingFragment
import app.settings.region.RegionsChangedEvent
import app.setting.regionstate.RegionStateConfig.RegionStateStep
import app.toolbar.ToolBar
import app.util.ShadowHelper

class SettingRegionStateFragment : BaseScreen() {

    /**
     * Filled by onFoundGroup and onChangedGroup from a group list; every handler that needs it
     * returns early while it is null.
     */
    private var group: Group? = null
    /**
     * Set only through Factory.create and read once by checkParameter for the SETTING_GROUP_ID
     * entry.
     */
    private var params: Map<String, Any?>? = null
    private var groupId: String? = null
    /**
     * Holds the step that dispatchState runs next; INITIALIZED and NONE have no entry in
     * stateHandlers, so dispatching in them does nothing and the screen waits for input.
     */
    private var screenState: RegionStateStep = RegionStateStep.NONE
    /**
     * Reset to the group's saved regions by showGroupList and edited by changeCheckBox; it is the
     * region list sent by startUpdateRegionState.
     */
    private var selectedRegionCodes: MutableList<String> = mutableListOf()

    // Handler run for each screen state
    private val stateHandlers: Map<RegionStateStep, (Map<String, Any?>?) -> Unit>? = mapOf(
        RegionStateStep.CHECK_PARAMETER to ::checkParameter,
        RegionStateStep.FIND_GROUP to ::findGroup,
        RegionStateStep.ON_FOUND_GROUP to ::onFoundGroup,
        RegionStateStep.LOAD_VIEW to ::loadView,
        RegionStateStep.CHANGE_GROUP to ::drawChangedGroup,
        RegionStateStep.CHANGE_CHECK_BOX to ::changeCheckBox,
        RegionStateStep.ON_TAPPED_DECISION_BUTTON to ::onTappedDecisionButton,
        RegionStateStep.START_UPDATE_REGION_STATE to ::startUpdateRegionState,
        RegionStateStep.END_UPDATE_REGION_STATE to ::endUpdateRegionState,
        RegionStateStep.SHOW_FAIL_UPDATE_REGION_STATE_DIALOG to ::showFailUpdateSettingReginoState,
        RegionStateStep.START_GET_REGION_STATE to ::startGetRegionState,
        RegionStateStep.END_GET_REGION_STATE to ::endGetRegionState,
        RegionStateStep.SHOW_FAIL_GET_REGION_STATE_COMPLETE to ::showFailGetRegionState,
        RegionStateStep.SHOW_COMPLETE_GET_REGION_STATE_DIALOG to ::showCompleteGetRegionState,
        RegionStateStep.GO_DESCRIBE_PREMIUN to ::goIxviRel,
        RegionStateStep.SHOW_NEED_SYNC_DATA_DIALOG to ::showNeedSyncDataDialog)

    // Request results mapped to the state that handles them
    private val groupActionStates: Map<String, RegionStateStep> = mapOf(
        ApiRequestType.FIND_GROUP.id to RegionStateStep.ON_FOUND_GROUP,
        RegionStateRequest.PUT_UPDATE_REGION_STATE.id to RegionStateStep.END_UPDATE_REGION_STATE,
        RegionStateRequest.SYNC_REGION_STATE.id to RegionStateStep.END_GET_REGION_STATE)

    /**
     * Keyed by the change type's name; onValueChanged passes the type and the changed value to the
     * matching handler.
     */
    private val callbackHandlers: Map<String, (String, Any?) -> Unit> = mapOf(
        EventType.CHANGE_GROUP.name to ::onChangedGroup)

    /**
     * Used by onTypeUpdated: a CHANGE_GROUP type leads to a redraw through drawChangedGroup.
     */
    private val changeGroupStates: Map<String, RegionStateStep> = mapOf(
        EventType.CHANGE_GROUP.name to RegionStateStep.CHANGE_GROUP)

    private val actionStates: Map<String, RegionStateStep> = emptyMap<String, RegionStateStep>()

    /**
     * Keyed by view id; only the decision button leads to a step.
     */
    private val viewStates: Map<Int, RegionStateStep> = mapOf(
        ViewIds.setting_region_state_decision_button to RegionStateStep.ON_TAPPED_DECISION_BUTTON)

    /**
     * CHANGE_ON events carry REGION_STATE_CODE and IS_ON and are handled by changeCheckBox.
     */
    private val eventStates: Map<String, RegionStateStep> = mapOf(
        "CHANGE_ON" to RegionStateStep.CHANGE_CHECK_BOX)

    companion object Factory {
        // Sets the controller and the parameter map on a new instance; both must be in place
        // before onActivityCreated, because checkParameter reads params and isReady needs a
        // controller.
        fun create(pushRequest: TrackerEvents, param: Map<String, Any?>?): SettingRegionStateFragment {
            val fragment = SettingRegionStateFragment()
            fragment.setController(pushRequest)
            fragment.params = param
            return fragment
        }
    }

    /**
     * Guards every handler; the handlers below rely on it when they dereference controller with
     * !!.
     */
    private fun isReady(): Boolean {
        return if (groupActionStates == null || callbackHandlers == null || changeGroupStates == null)
            false
        else if (controller == null) false
        else if (viewStates == null) false
        else if (actionStates == null) false else eventStates != null
    }

    // Runs the handler registered for the current screen state
    private fun dispatchState(param: Map<String, Any?>?) {
        // Reached recursively from handlers, so a single tap can run several steps in one call
        // stack before the screen is idle again.
        if (!isReady()) return

        val handlers = stateHandlers ?: return

        // A step with no handler, such as INITIALIZED, ends the chain here.
        val handler = handlers[screenState] ?: return

        handler(param)
    }

    private fun loadView(param: Map<String, Any?>?) {
        if (!isReady()) return

        // Draws the list before the button is wired, and showGroupList also seeds
        // selectedRegionCodes from the found group.
        showGroupList()

        setupDecisionButton()

        screenState = RegionStateStep.INITIALIZED
        dispatchState(null)
    }

    private fun checkParameter(param: Map<String, Any?>?) {
        if (!isReady()) return

        val parameters = params ?: return

        // A missing or non-string group id leaves the state at CHECK_PARAMETER and nothing further
        // runs.
        val settingGroupId = parameters["SETTING_GROUP_ID"] as? String ?: return

        groupId = settingGroupId

        screenState = RegionStateStep.FIND_GROUP
        dispatchState(null)
    }

    private fun drawChangedGroup(param: Map<String, Any?>?) {
        if (!isReady()) return

        showGroupList()

        screenState = RegionStateStep.INITIALIZED
        dispatchState(null)
    }

    private fun findGroup(param: Map<String, Any?>?) {
        if (!isReady()) return

        val tracker = controller!!

        // Only registers the lookup; the list comes back through onResultReceived, which maps
        // FIND_GROUP to ON_FOUND_GROUP.
        tracker.register(ApiRequestType.FIND_GROUP.id, RegionStateConfig.screenName)
    }

    private fun onFoundGroup(param: Map<String, Any?>?) {
        if (!isReady()) return

        val p = param ?: return
        val id = groupId ?: return
        // The found groups arrive under KEY_PUSH_RESULT; a missing or non-list value stops the
        // chain before LOAD_VIEW.
        val list = p["KEY_PUSH_RESULT"] as? List<*> ?: return

        val groupResult = list as List<Group>

        // If no group in the list matches groupId, the state stays ON_FOUND_GROUP and the view is
        // never loaded.
        group = GroupHelper.findGroup(id, groupResult) ?: return

        screenState = RegionStateStep.LOAD_VIEW
        dispatchState(null)
    }

    private fun changeCheckBox(param: Map<String, Any?>?) {
        if (!isReady()) return

        val p = param ?: return
        val regionStateCode = p["REGION_STATE_CODE"] as? String ?: return
        val isOn = p["IS_ON"] as? Boolean ?: return

        // Adds only absent codes and removes only present ones, so the list never holds
        // duplicates; with [A], (B, on) gives [A, B] and then (A, off) gives [B].
        if (isOn && selectedRegionCodes.contains(regionStateCode) == false) {
            selectedRegionCodes.add(regionStateCode)
        }

        if (!isOn && selectedRegionCodes.contains(regionStateCode)) {
            selectedRegionCodes.remove(regionStateCode)
        }

        // onEvent sets this step whatever the current one is, so a checkbox event during a save
        // overwrites the in-progress step.
        screenState = RegionStateStep.INITIALIZED
        dispatchState(null)
    }

    private fun onTappedDecisionButton(param: Map<String, Any?>?) {
        if (!isReady()) return
        if (group == null || groupId == null) return

        val g = group!!
        val id = groupId!!

        // An unavailable group is not saved: the tap is logged as expired and the app bridge picks
        // the next step, falling back to GO_DESCRIBE_PREMIUN when it returns nothing usable.
        if (!g.isAvailable) {
            val eventParam = mapOf(
                ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.SETTING_REGION_TAP_EXPIRED,
                ExtraKey.TRACKER_EVENT_GROUP_ID.name to id)
            controller!!.register(TrackingRequest.SEND_EVENT.id, RegionStateConfig.screenName, eventParam)

            val bridge = activity!!.application as AppBridge
            val param = mapOf(AppBridge.ParamKey.ScreenState.name to RegionStateStep.GO_DESCRIBE_PREMIUN)
            val changeScreenState = bridge.sendForValue(AppBridge.LayoutType.ChangeScreenState.name, param) as? RegionStateStep ?: RegionStateStep.GO_DESCRIBE_PREMIUN

            screenState = changeScreenState
            dispatchState(null)
            return
        }

        val eventParam = mapOf(
            ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.SETTING_REGION_TAP_ADAPT,
            ExtraKey.TRACKER_EVENT_GROUP_ID.name to id)
        // Logs the tap as adapt before the save begins.
        controller!!.register(TrackingRequest.SEND_EVENT.id, RegionStateConfig.screenName, eventParam)

        screenState = RegionStateStep.START_UPDATE_REGION_STATE
        dispatchState(null)
    }

    private fun startUpdateRegionState(param: Map<String, Any?>?) {
        if (!isReady()) return

        val id = groupId ?: return

        val indicatorParam = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf(
                DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_setting_region_state_updating),
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR")

        // The indicator uses DIALOG_ID_INDICATOR so endUpdateRegionState can hide the same dialog
        // by id.
        controller!!.register(DialogShowEvent.SHOW_INDICATOR.id, RegionStateConfig.screenName, indicatorParam)

        val eventParam = mapOf(
            ExtraKey.API_GROUP_ID.name to id,
            ExtraKey.API_SETTING_REGIONS.name to selectedRegionCodes)

        // Sends the group id and the current selection; the result returns as
        // END_UPDATE_REGION_STATE.
        controller!!.register(RegionStateRequest.PUT_UPDATE_REGION_STATE.id, RegionStateConfig.screenName, eventParam)
    }

    private fun endUpdateRegionState(param: Map<String, Any?>?) {
        if (!isReady()) return

        val p = param ?: return

        val hideIndicatorParam = mapOf(ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR")
        // The indicator is hidden before the error check, so it closes on success and on failure
        // alike.
        controller!!.register(DialogShowEvent.HIDE.id, RegionStateConfig.screenName, hideIndicatorParam)

        // A result counts as success only when KEY_ERROR is an empty map; with the key absent, the
        // state stays END_UPDATE_REGION_STATE and button taps are ignored.
        val error = p["KEY_ERROR"] as? Map<String, Any?> ?: return

        if (error.isNotEmpty()) {
            screenState = RegionStateStep.SHOW_FAIL_UPDATE_REGION_STATE_DIALOG
            // The error map itself becomes the parameter, so the failure handler can read its
            // ERROR_STATUS.
            dispatchState(error)
            return
        }

        // After a successful save, the region state is synced so the screen can confirm the new
        // setting.
        screenState = RegionStateStep.START_GET_REGION_STATE
        dispatchState(null)
    }

    private fun startGetRegionState(param: Map<String, Any?>?) {
        if (!isReady()) return

        val indicatorParam = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf(
                DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_setting_region_state_getting),
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR")
        controller!!.register(DialogShowEvent.SHOW_INDICATOR.id, RegionStateConfig.screenName, indicatorParam)

        // Registers the sync with no parameters; its result arrives as END_GET_REGION_STATE.
        controller!!.register(RegionStateRequest.SYNC_REGION_STATE.id, RegionStateConfig.screenName)
    }

    private fun endGetRegionState(param: Map<String, Any?>?) {
        if (!isReady()) return

        val p = param ?: return

        val hideIndicatorParam = mapOf(ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR")
        controller!!.register(DialogShowEvent.HIDE.id, RegionStateConfig.screenName, hideIndicatorParam)

        // Uses the same KEY_ERROR rule as the update: empty means success, non-empty leads to the
        // failure dialog.
        val error = p["KEY_ERROR"] as? Map<String, Any?> ?: return

        if (error.isNotEmpty()) {
            screenState = RegionStateStep.SHOW_FAIL_GET_REGION_STATE_COMPLETE
            dispatchState(error)
            return
        }

        screenState = RegionStateStep.SHOW_COMPLETE_GET_REGION_STATE_DIALOG
        dispatchState(null)
    }

    private fun showFailUpdateSettingReginoState(param: Map<String, Any?>?) {
        if (!isReady()) return
        if (param == null) return

        // Comes from the update's error map; when it is absent, no dialog is shown and the screen
        // goes idle.
        val errorStatus = param["ERROR_STATUS"]

        if (errorStatus == null) {
            screenState = RegionStateStep.INITIALIZED
            dispatchState(null)
            return
        }

        // The status is looked up as a key in RegionStateConfig.errorTitles; a status with no
        // title there also returns to idle silently.
        val message = RegionStateConfig.errorTitles[errorStatus]

        if (message == null) {
            screenState = RegionStateStep.INITIALIZED
            dispatchState(null)
            return
        }

        val errorParam = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf(
                DialogCreator.ConfigKey.CONTENT to message),
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR")

        controller!!.register(DialogShowEvent.SHOW_ERROR.id, RegionStateConfig.screenName, errorParam)

        screenState = RegionStateStep.INITIALIZED
        dispatchState(null)
    }

    private fun showCompleteGetRegionState(param: Map<String, Any?>?) {
        if (!isReady()) return

        val completeDialogParam = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf(
                DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_setting_region_state_got),
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_SIMPLE")
        // Confirms the synced state with a simple dialog, then returns to idle.
        controller!!.register(DialogShowEvent.SHOW_SIMPLE.id, RegionStateConfig.screenName, completeDialogParam)

        screenState = RegionStateStep.INITIALIZED
        dispatchState(null)
    }

    private fun showFailGetRegionState(param: Map<String, Any?>?) {
        if (!isReady()) return

        val errorParam = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf(
                DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_setting_region_state_fail_get),
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR")
        // Shows a fixed fetch-failure message, unlike the update failure, whose text depends on
        // ERROR_STATUS.
        controller!!.register(DialogShowEvent.SHOW_ERROR.id, RegionStateConfig.screenName, errorParam)

        screenState = RegionStateStep.INITIALIZED
        dispatchState(null)
    }

    private fun goIxviRel(param: Map<String, Any?>?) {
        if (!isReady()) return

        val groupId = this.groupId ?: return

        val eventParam = mapOf(
            "PURCHASE_GROUP_ID" to groupId,
            "PURCHASE_REASON_TYPE" to "SETTING_REGION")
        // Sends the group id and a SETTING_REGION reason with the transition request.
        controller!!.register(ScreenTransition.PRESENT_DESCRIBE_PREMIUM.id, RegionStateConfig.screenName, eventParam)

        screenState = RegionStateStep.INITIALIZED
        dispatchState(null)
    }

    private fun showNeedSyncDataDialog(param: Map<String, Any?>?) {
        if (!isReady()) return

        val errorParam = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf(
                DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_setting_region_state_need_sync_data),
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR")
        controller!!.register(DialogShowEvent.SHOW_ERROR.id, RegionStateConfig.screenName, errorParam)

        screenState = RegionStateStep.INITIALIZED
        dispatchState(null)
    }

    private fun onClickDecisionButton(view: View) {
        if (!isReady()) return
        // Taps only count when the screen is idle, so a second tap during a save or sync is
        // dropped.
        if (screenState != RegionStateStep.INITIALIZED) return
        val states = viewStates!!

        val event = states[view.id] ?: return

        screenState = event
        dispatchState(null)
    }

    /**
     * Only replaces the held group; the list is redrawn when onTypeUpdated receives CHANGE_GROUP.
     */
    private fun onChangedGroup(type: String, changed: Any?) {
        if (groupId == null) return
        val id = groupId!!

        val list = changed as? List<*> ?: return
        val groupResult = list as List<Group>

        // An id missing from the new list keeps the previous group.
        group = GroupHelper.findGroup(id, groupResult) ?: return
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutRes.setting_region_state_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Starts the chain CHECK_PARAMETER, FIND_GROUP, then waits for the lookup result.
        screenState = RegionStateStep.CHECK_PARAMETER
        dispatchState(null)
    }

    private fun showGroupList() {
        if (group == null) return
        val g = group!!

        // A group with no saved regions shows an empty selection.
        val regions = g.settingRegions ?: emptyList<String>()
        // Replaces the selection with a new copy of the saved regions, so a redraw drops any
        // unsaved checkbox changes.
        selectedRegionCodes = regions.toMutableList()

        // Builds the tag from this class, the LISTER type and index 0, and hands the region list
        // to the item under that tag as a RegionsChangedEvent.
        val tag = super.buildFragmentTag(SettingRegionStateFragment::class.java, ComponentType.LISTER.name, 0)
        super.setItemProperty(tag, RegionsChangedEvent(regions))
    }

    override val listerClass: Class<out BaseListFragment> get() {
        return RegionSettingFragment::class.java
    }

    override val toolBarConfig: ToolBar get() {
        return ToolBar.AnimationFactory.create(RegionStateConfig.toolBarOptions)
    }

    private fun setupDecisionButton() {
        val menuButton = view!!.findViewById<Button>(ViewIds.setting_region_state_decision_button)

        // Clicks go through onClickDecisionButton, which maps the view id to a step through
        // viewStates.
        menuButton.setOnClickListener { onClickDecisionButton(it) }

        menuButton.background = ContextCompat.getDrawable(context!!, ThemeResources.buttonMainDrawable)
        context ?: return

        ShadowHelper.applyShadow(context!!, menuButton, DimenRes.shadow_depth_sl)

        val colorParam = mapOf(
            "CHANGE_COLOR_VIEW_KEY_PARAM" to emptyMap<String, Any?>(),
            "CHANGE_COLOR_VIEW_KEY_TYPE" to TabConfig.TabBarColor.MAIN_BUTTON_COLOR,
            "CHANGE_COLOR_VIEW_KEY_VIEW" to menuButton)
        // The key joins the screen name with VIEW_TAG_MAIN_BUTTON; the map carries the button and
        // the MAIN_BUTTON_COLOR type.
        super.putColorParam(RegionStateConfig.screenName + "VIEW_TAG_MAIN_BUTTON", colorParam)
    }

    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)
        if (!isReady()) return

        val states = changeGroupStates!!

        // Only change types listed in changeGroupStates lead to a step; other types are passed to
        // the base screen and then ignored.
        val event = states[type] ?: return

        screenState = event
        dispatchState(null)
    }

    override fun onValueChanged(type: String, changed: Any?) {
        super.onValueChanged(type, changed)
        if (!isReady()) return

        val handlers = callbackHandlers!!
        // Types with no registered handler are ignored after the base class has seen them.
        val handler = handlers[type] ?: return

        handler(type, changed)
    }

    override fun onResultReceived(type: String, tag: String, result: Map<String, Any?>?) {
        super.onResultReceived(type, tag, result)
        if (!isReady()) return

        // The type must be one of this screen's request ids and the tag must equal this screen's
        // name, so results registered under other screens are ignored.
        val event = groupActionStates[type] ?: return
        if (tag != RegionStateConfig.screenName) return

        screenState = event
        // Passes the whole result map, which the end handlers read for KEY_PUSH_RESULT or
        // KEY_ERROR.
        dispatchState(result)
    }

    override fun onEvent(eventType: String, param: Map<String, Any?>?) {
        if (!isReady()) return

        // Event parameters go straight to the handler, which is how changeCheckBox gets its code
        // and on/off flag.
        val event = eventStates[eventType] ?: return

        screenState = event
        dispatchState(param)
    }

    override fun onAction(action: String, result: Map<String, Any?>?) {
        if (!isReady()) return

        val event = actionStates[action] ?: return

        screenState = event
        dispatchState(null)
    }
}
