/*
 * Runs the screen that finishes adding a spot as a small state machine: each callback stores a
 * CybeVikStep in `state`, and dispatchState runs the handler mapped to it in stateHandlers.
 * Starting from the group id, member id and coordinates given to create, it asks the controller
 * for the current user, then for the group list, and checks that the group still exists. After
 * validation passes, it logs an analytics event, shows a progress indicator and executes the add
 * request. Success, failure and completion dialogs follow, and the flow ends by leaving the
 * screen. create must assign the controller and push parameters before onActivityCreated starts
 * the chain.
 */
package app.cybevik

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.analytics3.AnalyticsEvent
import app.event2.EventType
import com.google.android.gms.maps.model.LatLng
import app.dialog4.DialogCreator
import app.dialog4.DialogCreator.ConfigKey
import app.event3.AddCompleteDialog
import app.event3.AnalyticsEvent as AnalyticsRequest
import app.event3.ApiRequestType
import app.event3.DialogShowEvent
import app.event3.ExtraKey
import app.event3.ScreenTransition
import app.event3.TrackerEvents
import app.toolinput.InputFormFragment
import app.helper.GroupHelper
import app.helper.SpotUtils
import app.model.User2 as User
import app.resource.LayoutRes
import app.resource.StringResourceIds
import spot.add.CybeVikConfig
import app.toolbar.ToolBar

/**
 * Signature shared by every entry in stateHandlers; params is whatever the triggering callback
 * forwarded, often null.
 */
private typealias StateHandler = (params: Map<String, Any?>?) -> Unit

/**
 * Signature for value-change handlers, keyed by the changed tag in changeHandlers.
 */
private typealias ParameterHandler = (changedValue: String, parameter: Any?) -> Unit

class CybeVikNameFragment : InputFormFragment() {
    /**
     * Parameters passed to create; checkPresentParameter reads GROUP_ID, MEMBER_ID and
     * SPOT_LAT_LNG from this map.
     */
    private var pushParams: Map<String, Any?>? = null
    /**
     * Current step; NONE and INITIALIZED have no entry in stateHandlers, so dispatching either one
     * does nothing and the flow rests there until a callback sets a new step.
     */
    private var state: CybeVikConfig.CybeVikStep = CybeVikConfig.CybeVikStep.NONE
    override fun getInputFields(): Map<Int, Any?> {
        return CybeVikConfig.nameFieldParams
    }

    override fun getValidatorList(): List<Map<String, Any?>> {
        return spots
    }

    override fun getScreenParams(): Map<String, Any?> {
        return CybeVikConfig.buttonParams
    }

    override fun getToolBarStyle(): ToolBar {
        return ToolBar.fromMap(CybeVikConfig.nameToolParams)
    }

    /**
     * Reached through typeTagStates when the completion dialog reports back to this screen, so the
     * OK path always ends in GO_SPOT_LIST.
     */
    fun onOKCompleteAddDialog(params: Map<String, Any?>?) {
        if (!isReady) {
            return
        }
        state = CybeVikConfig.CybeVikStep.GO_SPOT_LIST
        dispatchState(null)
    }

    private var me: User? = null
    private var spots: List<Map<String, Any?>> = emptyList()

    fun showFailPostSpotCreate(params: Map<String, Any?>?) {
        if (!isReady) {
            return
        }
        if (params == null) {
            return
        }
        // Present when onErrorStatusReceived forwarded the error params unchanged to this step.
        val errorCode = params["ERROR_STATUS"]
        if (errorCode == null) {
            state = CybeVikConfig.CybeVikStep.INITIALIZED
            dispatchState(null)
            return
        }

        // An error code with no mapped dialog shows nothing; like a missing code, it returns the
        // flow to INITIALIZED.
        val resId = CybeVikConfig.errorDialogs[errorCode]
        if (resId != null) {
            controller!!.register(
                DialogShowEvent.SHOW_ERROR.id,
                CybeVikConfig.screenName,
                mapOf(
                    ExtraKey.DIALOG_PARAMETER.name to mapOf(ConfigKey.CONTENT to resId),
                    ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
                )
            )
            state = CybeVikConfig.CybeVikStep.INITIALIZED
            dispatchState(null)
        } else {
            state = CybeVikConfig.CybeVikStep.INITIALIZED
            dispatchState(null)
        }
    }

    override fun onErrorStatusReceived(params: Map<String, Any?>?) {
        if (!isReady) {
            return
        }
        if (params == null) {
            return
        }

        // The indicator shown by allowExecute is hidden before the failure is handled, using the
        // same dialog id.
        controller!!.register(
            DialogShowEvent.HIDE.id,
            CybeVikConfig.screenName,
            mapOf(ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR")
        )
        state = CybeVikConfig.CybeVikStep.SHOW_FAIL_POST_SPOT_CREATE_DIALOG
        dispatchState(params)
    }

    override fun onResultReceived(params: Map<String, Any?>?) {
        if (!isReady) {
            return
        }

        controller!!.register(
            DialogShowEvent.HIDE.id,
            CybeVikConfig.screenName,
            mapOf(ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR")
        )

        if (params != null) {
            // The pushed result is taken as the spot name, which showSuccessPostSpotCreate later
            // passes to SpotUtils.
            spotName = params["KEY_PUSH_RESULT"] as String
        }
        state = CybeVikConfig.CybeVikStep.SHOW_SUCCESS_POST_SPOT_CREATE_DIALOG
        dispatchState(null)
    }

    fun showSuccessPostSpotCreate(params: Map<String, Any?>?) {
        if (!isReady) {
            return
        }
        // Picks one of two completion texts, depending on whether SpotUtils reports an empty
        // description for this group, member and spot name; the state is left unchanged, so the
        // next step comes from the dialog's result callback.
        val message: Int = if (SpotUtils.isSpotDescriptionEmpty(context!!, groupId, memberId, spotName)) {
            StringResourceIds.dialog_spot_add_complete_add_spot_no_disaster_notification
        } else {
            StringResourceIds.dialog_spot_add_complete_add_spot
        }
        val positiveText = StringResourceIds.dialog_btn_ok
        controller!!.register(
            AddCompleteDialog.SHOW_COMPLETE_ADD_DIALOG.id, CybeVikConfig.screenName, mapOf(
                ExtraKey.DIALOG_PARAMETER.name to mapOf(
                    DialogCreator.ConfigKey.CONTENT to message,
                    ConfigKey.POSITIVE_BUTTON_TEXT to positiveText
                ),
                ExtraKey.DIALOG_ID.name to "DIALOG_ID_SPOT_ADD_COMPLETE_ADD"
            )
        )

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The whole flow starts here; it runs only if create already set the controller and the
        // push parameters.
        state = CybeVikConfig.CybeVikStep.CHECK_PRESENT_PARAMETER
        dispatchState(null)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutRes.spot_add_name_fragment, container, false)
    }

    override fun onValidateError(params: Map<String, Any?>?) {
        if (!isReady) {
            return
        }
        if (params == null) {
            return
        }
        // params goes on to showInvalidateInputDialog, which reads KEY_VALIDATE_ERROR_CODE from
        // it.
        state = CybeVikConfig.CybeVikStep.SHOW_INVALIDATE_INPUT_DIALOG
        dispatchState(params)
    }

    override fun onValidateSuccessResult(params: Map<String, Any?>?) {
        if (!isReady) {
            return
        }
        state = CybeVikConfig.CybeVikStep.ALLOW_EXECUTE
        dispatchState(params)
    }

    override fun onTypeUpdated(typeId: String) {
        super.onTypeUpdated(typeId)
        if (!isReady) {
            return
        }
        // An unmapped type id returns before `state` is assigned, so the current step stays as it
        // was.
        state = typeStates!![typeId] ?: return
        dispatchState(null)
    }

    override fun onToolAction(actionType: String, params: Map<String, Any?>?) {
        if (!isReady) {
            return
        }
        state = actionStates!![actionType] ?: return
        dispatchState(null)
    }

    override fun onValueChanged(changedTag: String, parameter: Any?) {
        super.onValueChanged(changedTag, parameter)
        if (!isReady) {
            return
        }
        // Only CHANGE_ME and CHANGE_GROUP have handlers; other tags are ignored after the base
        // class sees them.
        val handler = changeHandlers!![changedTag] ?: return
        handler(changedTag, parameter)
    }

    override fun onResultReceived(typeId: String, tag: String, params: Map<String, Any?>?) {
        super.onResultReceived(typeId, tag, params)
        if (!isReady) {
            return
        }
        // The step is looked up before the tag check, but it is applied only when the result is
        // tagged with this screen's name; for example, a FIND_ME result tagged screenName moves to
        // ON_FOUND_ME and passes its params on to onFoundMe.
        val nextState = typeTagStates!![typeId] ?: return
        if (tag != CybeVikConfig.screenName) {
            return
        }
        state = nextState
        dispatchState(params)
    }

    // Handler run for each step of the spot-add flow.
    private var stateHandlers: Map<CybeVikConfig.CybeVikStep, StateHandler>? = mapOf(
        CybeVikConfig.CybeVikStep.CHECK_PRESENT_PARAMETER to this::checkPresentParameter,
        CybeVikConfig.CybeVikStep.FIND_ME to this::findMe,
        CybeVikConfig.CybeVikStep.ON_FOUND_ME to this::onFoundMe,
        CybeVikConfig.CybeVikStep.FIND_GROUP to this::findGroup,
        CybeVikConfig.CybeVikStep.ON_FOUND_GROUP to this::onFoundGroup,
        CybeVikConfig.CybeVikStep.LOAD_VIEW to this::loadView,
        CybeVikConfig.CybeVikStep.SHOW_INVALIDATE_INPUT_DIALOG to this::showInvalidateInputDialog,
        CybeVikConfig.CybeVikStep.ALLOW_EXECUTE to this::allowExecute,
        CybeVikConfig.CybeVikStep.SHOW_FAIL_POST_SPOT_CREATE_DIALOG to this::showFailPostSpotCreate,
        CybeVikConfig.CybeVikStep.SHOW_SUCCESS_POST_SPOT_CREATE_DIALOG to this::showSuccessPostSpotCreate,
        CybeVikConfig.CybeVikStep.ON_OK_COMPLETE_ADD_SPOT to this::onOKCompleteAddDialog,
        CybeVikConfig.CybeVikStep.GO_SPOT_LIST to this::goSpotList
    )

    // The flow only runs once the lookup maps and the controller are set.
    private val isReady: Boolean
        get() = typeTagStates != null && changeHandlers != null && typeStates != null
                && controller != null && actionStates != null && codeStates != null

    /**
     * groupId, memberId and spotLatLng keep these defaults until checkPresentParameter accepts all
     * three push values.
     */
    private var groupId: String = ""

    private var memberId: String = ""

    private var spotName: String = ""

    private var spotLatLng: LatLng = LatLng(0.0, 0.0)

    /**
     * Sets the resting step, so the screen then waits for input, validation or tool callbacks.
     */
    private fun loadView(params: Map<String, Any?>?) {
        if (!isReady) {
            return
        }
        state = CybeVikConfig.CybeVikStep.INITIALIZED
        dispatchState(null)
    }

    /**
     * Maps a result's type id to the step that handles it; onResultReceived(typeId, tag, params)
     * uses it.
     */
    private var typeTagStates: Map<String, CybeVikConfig.CybeVikStep>? = mapOf(
        ApiRequestType.FIND_ME.id to CybeVikConfig.CybeVikStep.ON_FOUND_ME,
        ApiRequestType.FIND_GROUP.id to CybeVikConfig.CybeVikStep.ON_FOUND_GROUP,
        AddCompleteDialog.SHOW_COMPLETE_ADD_DIALOG.id to CybeVikConfig.CybeVikStep.ON_OK_COMPLETE_ADD_SPOT
    )

    private var changeHandlers: Map<String, ParameterHandler>? = mapOf(
        EventType.CHANGE_ME.name to this::onChangedMe,
        EventType.CHANGE_GROUP.name to this::onChangedGroup
    )

    private fun onChangedMe(changedValue: String, parameter: Any?) {
        if (parameter !is User) {
            return
        }
        me = parameter
    }

    /**
     * If a refreshed group list no longer contains the current group, the screen is closed through
     * GO_SPOT_LIST.
     */
    private fun onChangedGroup(changedValue: String, parameter: Any?) {
        if (parameter !is List<*>) {
            return
        }
        val group = GroupHelper.findGroup(groupId, parameter.filterIsInstance<app.model.Group>())
        if (group == null) {
            state = CybeVikConfig.CybeVikStep.GO_SPOT_LIST
            dispatchState(null)
        }
    }

    /**
     * Empty, so onTypeUpdated currently never changes the step; actionStates is likewise empty for
     * onToolAction.
     */
    private var typeStates: Map<String, CybeVikConfig.CybeVikStep>? = emptyMap()

    private fun checkPresentParameter(params: Map<String, Any?>?) {
        if (!isReady) {
            return
        }
        // Each value must be present and of the right type or the method returns, leaving the step
        // at CHECK_PRESENT_PARAMETER with nothing further dispatched. Locals are copied to the
        // fields only after all three pass, so the fields are never partly updated.
        val groupId = pushParams?.let { it["GROUP_ID"] as? String }
            ?: return
        val memberId = pushParams?.let { it["MEMBER_ID"] as? String }
            ?: return
        val spotLatLng = pushParams?.let { it["SPOT_LAT_LNG"] as? LatLng }
            ?: return
        this.groupId = groupId
        this.memberId = memberId
        this.spotLatLng = spotLatLng
        state = CybeVikConfig.CybeVikStep.FIND_ME
        dispatchState(null)
    }

    private fun goSpotList(params: Map<String, Any?>?) {
        if (!isReady) {
            return
        }
        // The add-name screen is dismissed first, then a back transition is requested, in that
        // order.
        controller!!.register(
            ScreenTransition.DISMISS_SPOT_ADD_NAME.id,
            CybeVikConfig.screenName
        )
        controller!!.register(
            ScreenTransition.BACK_SCREEN.id,
            CybeVikConfig.screenName
        )
        state = CybeVikConfig.CybeVikStep.INITIALIZED
        dispatchState(null)
    }

    private fun findMe(params: Map<String, Any?>?) {
        if (!isReady) {
            return
        }
        // Only sends the request; the flow resumes when the FIND_ME result comes back through
        // typeTagStates as ON_FOUND_ME.
        controller!!.register(
            ApiRequestType.FIND_ME.id,
            CybeVikConfig.screenName
        )
    }

    private fun onFoundMe(params: Map<String, Any?>?) {
        if (!isReady) {
            return
        }
        if (params == null) {
            return
        }
        // A missing or non-User result stops the flow at ON_FOUND_ME without an error dialog.
        val result = params["KEY_PUSH_RESULT"] as? User ?: return
        me = result
        state = CybeVikConfig.CybeVikStep.FIND_GROUP
        dispatchState(null)
    }

    private fun findGroup(params: Map<String, Any?>?) {
        if (!isReady) {
            return
        }
        controller!!.register(ApiRequestType.FIND_GROUP.id, CybeVikConfig.screenName)
    }

    private fun onFoundGroup(params: Map<String, Any?>?) {
        if (!isReady) {
            return
        }
        if (params == null) {
            return
        }
        // Without a loaded user who has a userId, the flow stops silently at ON_FOUND_GROUP.
        me ?: return
        me!!.userId ?: return

        val result = params["KEY_PUSH_RESULT"] as? List<*> ?: return
        // The pushed list is filtered to Group items, then searched for the id taken from the push
        // parameters; no match closes the screen.
        val group = GroupHelper.findGroup(groupId, result.filterIsInstance<app.model.Group>())
        if (group == null) {
            state = CybeVikConfig.CybeVikStep.GO_SPOT_LIST
            dispatchState(null)
            return
        }
        state = CybeVikConfig.CybeVikStep.LOAD_VIEW
        dispatchState(null)
    }

    private fun dispatchState(params: Map<String, Any?>?) {
        if (!isReady) {
            return
        }
        // Steps without a handler, such as INITIALIZED, end the dispatch chain here.
        val handler = stateHandlers?.get(state) ?: return
        handler(params)
    }

    private var actionStates: Map<String, CybeVikConfig.CybeVikStep>? = emptyMap()

    private var codeStates: Map<Int, CybeVikConfig.CybeVikStep>? = emptyMap()

    private fun showInvalidateInputDialog(params: Map<String, Any?>?) {
        if (!isReady) {
            return
        }
        if (params == null) {
            return
        }
        // A missing or non-Int code returns and leaves the step at SHOW_INVALIDATE_INPUT_DIALOG; a
        // code with no mapped dialog resource skips the dialog but still returns to INITIALIZED.
        val errorCode: Int = params["KEY_VALIDATE_ERROR_CODE"] as? Int
            ?: return
        val resId = CybeVikConfig.errorDialogs[errorCode]
        if (resId == null) {
            state = CybeVikConfig.CybeVikStep.INITIALIZED
            dispatchState(null)
            return
        }
        controller!!.register(
            DialogShowEvent.SHOW_ERROR.id,
            CybeVikConfig.screenName,
            mapOf(
                ExtraKey.DIALOG_PARAMETER.name to mapOf(ConfigKey.CONTENT to resId),
                ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
            )
        )
        state = CybeVikConfig.CybeVikStep.INITIALIZED
        dispatchState(null)
    }

    companion object {
        /**
         * Builds the fragment and assigns the controller and push parameters before initStateMaps,
         * because isReady requires the controller and every handler needs it.
         */
        fun create(pushRequest: TrackerEvents, parameter: Map<String, Any?>?): CybeVikNameFragment {
            val result = CybeVikNameFragment()
            result.controller = pushRequest
            result.pushParams = parameter
            result.initStateMaps()
            return result
        }
    }

    /**
     * Runs after validation succeeds. Without a loaded user nothing is sent. Otherwise it sends
     * the analytics event with the group id, then shows the indicator that the later result or
     * error callback hides.
     */
    private fun allowExecute(params: Map<String, Any?>?) {
        if (!isReady) {
            return
        }
        if (me == null) {
            return
        }
        controller!!.register(
            AnalyticsRequest.SEND_EVENT.id,
            CybeVikConfig.screenName,
            mapOf(
                ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.SPOT_ADD_PUSH_ADD,
                ExtraKey.TRACKER_EVENT_GROUP_ID.name to groupId
            )
        )
        controller!!.register(
            DialogShowEvent.SHOW_INDICATOR.id,
            CybeVikConfig.screenName,
            mapOf(
                ExtraKey.DIALOG_PARAMETER.name to mapOf(
                    ConfigKey.CONTENT to StringResourceIds.dialog_spot_add_spot_adding
                ),
                ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR"
            )
        )
        // Sends the group id and the spot's latitude and longitude taken from spotLatLng; the
        // outcome arrives through onResultReceived or onErrorStatusReceived.
        executeAction(
            "ALLOW_EXEC", mapOf(
                ExtraKey.API_SPOT_GROUP_ID.name to groupId,
                ExtraKey.API_SPOT_LATITUDE.name to spotLatLng.latitude,
                ExtraKey.API_SPOT_LONGITUDE.name to spotLatLng.longitude
            )
        )
    }

}
