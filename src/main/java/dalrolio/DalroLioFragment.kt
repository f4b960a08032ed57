/*
 * Drives a screen for editing or deleting one spot of a group as a state machine: each step sets
 * `state` and calls `dispatchState`, which runs the handler registered for that state. On start it
 * reads group, member and spot ids from the argument map, then asks the controller for the current
 * user, the groups and the spots in turn; each result returns through `onResultReceived` with the
 * default tag and moves to the next step until the name field and map are filled. Validation,
 * save, delete, dialog answers and toolbar actions re-enter the same dispatch. Most steps end in
 * INITIALIZED, which has no handler and so is the idle state.
 */
package dalrolio

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.analytics3.AnalyticsEvent
import app.data.ThemeResources
import app.dialog4.DialogCreator.ConfigKey
import app.event2.EventType
import app.event3.ApiRequestType
import app.event3.ComponentType
import app.event3.CrudRequest
import app.event3.DialogShowEvent
import app.event3.ExtraKey
import app.event3.ScreenTransition
import app.event3.SpotDeleteDialog
import app.event3.TrackerEvents
import app.event3.AnalyticsEvent as TrackerRequest
import app.helper.GroupHelper
import app.helper.SpotUtils
import app.map5.MapItemFragment
import app.map5.MapItemReloadConfig
import app.map5.MapItemReloadProperty
import app.model.Group
import app.model.Spot
import app.model.User2
import app.resource.LayoutRes
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.toolbar.ToolBar
import app.toolinput.InputFormFragment
import com.google.android.gms.maps.model.LatLng
import com.afollestad.materialdialogs.DialogAction
import dalrolio.DalroLioDialogData.DalroLioAction as DetailState
import dalrolio.DalroLioDialogData as DetailStateHelper

/**
 * Every step method first checks `isReady` and returns without changing anything if the controller
 * or a lookup map is missing, so no step runs until `newInstance` has set the controller.
 */
class DalroLioFragment : InputFormFragment() {

    /**
     * Filled by `checkPresentParameter` from the argument map; the lookups that follow all rely on
     * these three ids.
     */
    private var groupId: String? = null
    private var memberId: String? = null
    private var spotId: String? = null
    /**
     * Set from the FIND_ME result and replaced on each CHANGE_ME event; the save and delete steps
     * stop if it is still null.
     */
    private var groupInfo: User2? = null
    private var spot: Spot? = null
    private var spotList: List<Spot>? = null
    /**
     * Starts at the loaded spot's coordinates and is replaced whenever the map reports a location,
     * so a save sends the last picked point.
     */
    private var location: LatLng? = null
    /**
     * Last name written into the name field, used by `updateSpotName` to tell whether the user has
     * edited the field.
     */
    private var spotName: String? = null
    private var initialized = false
    /**
     * Map of ids passed to `newInstance`; its "GROUP_ID", "MEMBER_ID" and "SPOT_ID" entries must
     * all be Strings for the load to start.
     */
    private var arguments: Map<String, Any>? = null
    /**
     * Current step; it is read only by `dispatchState`, so assigning it alone does nothing until
     * dispatch is called.
     */
    private var state: DetailState = DetailState.NONE
    /**
     * Returned by `getValidatorList`; it stays empty in this class.
     */
    private var resultList: List<Map<String, Any>> = emptyList()
    /**
     * Step table; states missing from it, such as INITIALIZED, stop the chain when dispatched.
     */
    private var stateHandlers: Map<DetailState, (Map<String, Any?>?) -> Unit>? = null

    init {
        stateHandlers = mapOf(
            DetailState.CHECK_PRESENT_PARAMETER to ::checkPresentParameter,
            DetailState.FIND_ME to ::findMe,
            DetailState.ON_FOUND_ME to ::onFoundMe,
            DetailState.FIND_GROUP to ::findGroup,
            DetailState.ON_FOUND_GROUP to ::onFoundGroup,
            DetailState.FIND_SPOT to ::findSpot,
            DetailState.ON_FOUND_SPOT to ::onFoundSpot,
            DetailState.LOAD_VIEW to ::loadView,
            DetailState.BACK_SCREEN to ::backScreen,
            DetailState.SHOW_INVALIDATE_INPUT_DIALOG to ::showInvalidateInputDialog,
            DetailState.ALLOW_EXECUTE to ::allowExecute,
            DetailState.SHOW_FAIL_PUT_SPOT_UPDATE_DIALOG to ::showFailPutSpotUpdate,
            DetailState.SHOW_SUCCESS_PUT_SPOT_UPDATE_DIALOG to ::showSuccessPutSpotUpdate,
            DetailState.ON_TOOLBAR_DELETE_SPOT to ::onToolbarDeleteSpot,
            DetailState.SHOW_CONFIRM_DELETE_SPOT to ::showConfirmDeleteSpot,
            DetailState.ON_CONFIRM_DELETE_SPOT to ::onConfirmDeleteSpot,
            DetailState.START_DELETE_SPOT to ::startDeleteSpot,
            DetailState.END_DELETE_SPOT to ::endDeleteSpot,
            DetailState.SHOW_DELETED_SPOT_DIALOG to ::showDeletedSpotDialog,
            DetailState.SHOW_DELETED_SPOT_FAIL_DIALOG to ::showDeletedSpotFailDialog,
            DetailState.ON_OK_COMPLETE_DELETE_SPOT to ::onOKCompleteDeleteDialog
        )
    }

    /**
     * Turns the event id of a controller result into the next step, for example a FIND_SPOT result
     * into ON_FOUND_SPOT and a DELETE result into END_DELETE_SPOT.
     */
    private var findStates: Map<String, DetailState>? = null

    init {
        findStates = mapOf(
            ApiRequestType.FIND_ME.id to DetailState.ON_FOUND_ME,
            ApiRequestType.FIND_GROUP.id to DetailState.ON_FOUND_GROUP,
            ApiRequestType.FIND_SPOT.id to DetailState.ON_FOUND_SPOT,
            SpotDeleteDialog.SHOW_CONFIRM_DELETE_SPOT.id to DetailState.ON_CONFIRM_DELETE_SPOT,
            CrudRequest.DELETE.id to DetailState.END_DELETE_SPOT,
            SpotDeleteDialog.SHOW_COMPLETE_DELETE_DIALOG.id to DetailState.ON_OK_COMPLETE_DELETE_SPOT
        )
    }

    /**
     * Keyed by event type name; `onValueChanged` routes CHANGE_ME and CHANGE_GROUP pushes here,
     * and ignores every other type.
     */
    var changeHandlers: Map<String, (String, Any?) -> Unit>? = null

    init {
        changeHandlers = mapOf(
            EventType.CHANGE_ME.name to ::onChangedMe,
            EventType.CHANGE_GROUP.name to ::onChangedGroup
        )
    }

    /**
     * Looked up by `onTypeUpdated`; while it stays empty, every type update is ignored.
     */
    var typeStates: Map<String, DetailState> = emptyMap()
    /**
     * The toolbar action "DELETE_SPOT" is the only entry point to the delete flow.
     */
    var actionStates: Map<String, DetailState> = mapOf("DELETE_SPOT" to DetailState.ON_TOOLBAR_DELETE_SPOT)
    var codeStates: Map<Int, DetailState> = emptyMap()

    /**
     * Last step of the loading chain, reached only after `onFoundSpot` has stored a spot, which
     * `setupMap` needs non-null. It fills the name field, then the map, then rests in INITIALIZED.
     */
    private fun loadView(params: Map<String, Any?>?) {
        if (!isReady) return
        refreshSpotName()
        setupMap()
        initialized = true
        state = DetailState.INITIALIZED
        dispatchState(null)
    }

    /**
     * Asks the controller for a back transition, then rests in INITIALIZED. It is reached when the
     * group disappears or after the delete-complete dialog is confirmed.
     */
    private fun backScreen(params: Map<String, Any?>?) {
        if (!isReady) return
        controller!!.register(ScreenTransition.BACK_SCREEN.id, DetailStateHelper.defaultTag())
        state = DetailState.INITIALIZED
        dispatchState(null)
    }

    /**
     * If any of the three ids is missing or not a String, it returns and the state stays at
     * CHECK_PRESENT_PARAMETER, so loading never begins.
     */
    private fun checkPresentParameter(params: Map<String, Any?>?) {
        if (!isReady) return
        val argMap = arguments ?: return
        val groupId = argMap.get("GROUP_ID") as? String ?: return
        val memberId = argMap.get("MEMBER_ID") as? String ?: return
        val spotId = argMap.get("SPOT_ID") as? String ?: return
        this.groupId = groupId
        this.memberId = memberId
        this.spotId = spotId
        state = DetailState.FIND_ME
        dispatchState(null)
    }

    // Runs the handler registered for the current state.
    private fun dispatchState(params: Map<String, Any?>?) {
        if (!isReady) return
        val handlers = stateHandlers ?: return
        // States with no handler, above all INITIALIZED, end dispatch here.
        val handlerFun = handlers.get(state) ?: return
        handlerFun(params)
    }

    private fun findMe(params: Map<String, Any?>?) {
        if (!isReady) return
        // Only sends the request; the answer arrives later in `onResultReceived` and is matched
        // through `findStates`.
        controller!!.register(ApiRequestType.FIND_ME.id, DetailStateHelper.defaultTag())
    }

    private fun findGroup(params: Map<String, Any?>?) {
        if (!isReady) return
        controller!!.register(ApiRequestType.FIND_GROUP.id, DetailStateHelper.defaultTag())
    }

    private fun findSpot(params: Map<String, Any?>?) {
        if (!isReady) return
        controller!!.register(ApiRequestType.FIND_SPOT.id, DetailStateHelper.defaultTag())
    }

    /**
     * Reacts to pushed group lists after loading. If the current group id is no longer in the
     * list, the screen goes back; otherwise nothing changes.
     */
    private fun onChangedGroup(type: String, changedValue: Any?) {
        val groupId = this.groupId ?: return
        val map = changedValue as? List<Group> ?: return
        if (GroupHelper.findGroup(groupId, map) == null) {
            state = DetailState.BACK_SCREEN
            dispatchState(null)
        }
    }

    private fun onChangedMe(type: String, changedValue: Any?) {
        val group = changedValue as? User2 ?: return
        groupInfo = group
    }

    private val isReady: Boolean
        /**
         * Compares the controller and the lookup maps with null.
         */
        private get() = findStates != null && changeHandlers != null && typeStates != null && super.controller != null && actionStates != null && codeStates != null

    /**
     * Continues only if the current user has a user id and the group from the arguments appears in
     * the returned list. If the group is absent, the screen goes back instead of loading the spot.
     */
    private fun onFoundGroup(params: Map<String, Any?>?) {
        if (!isReady) return
        if (params == null) return
        val groupInfo = this.groupInfo
        if (groupInfo == null || groupInfo.userId == null) return
        val groupId = this.groupId ?: return
        val map = params.get("KEY_PUSH_RESULT") as? List<Group> ?: return
        if (GroupHelper.findGroup(groupId, map) == null) {
            state = DetailState.BACK_SCREEN
            dispatchState(null)
            return
        }
        state = DetailState.FIND_SPOT
        dispatchState(null)
    }

    private fun onFoundMe(params: Map<String, Any?>?) {
        if (!isReady) return
        if (params == null) return
        // The user object replaces any earlier value, then the group lookup starts.
        val group = params.get("KEY_PUSH_RESULT") as? User2 ?: return
        groupInfo = group
        state = DetailState.FIND_GROUP
        dispatchState(null)
    }

    /**
     * Needs a KEY_ERROR map to be present and empty and a non-empty spot list. Otherwise it
     * returns silently and the state stays at ON_FOUND_SPOT. The spot is matched on all three ids,
     * and its coordinates become the starting location.
     */
    private fun onFoundSpot(params: Map<String, Any?>?) {
        if (!isReady) return
        if (groupId == null || memberId == null) return
        if (params == null) return
        val error = params.get("KEY_ERROR") as? Map<String, Any> ?: return
        val spots = params.get("KEY_PUSH_RESULT") as? List<Spot> ?: return
        if (error.isNotEmpty()) return
        if (spots.isEmpty()) return
        spotList = spots
        val foundSpot = SpotUtils.findSpot(groupId!!, memberId!!, spotId!!, spotList!!) ?: return
        spot = foundSpot
        location = LatLng(spot!!.latitude, spot!!.longitude)
        state = DetailState.LOAD_VIEW
        dispatchState(null)
    }

    /**
     * Runs when the delete-complete dialog reports back, so confirming it always leaves the
     * screen.
     */
    private fun onOKCompleteDeleteDialog(params: Map<String, Any?>?) {
        if (!isReady) return
        state = DetailState.BACK_SCREEN
        dispatchState(null)
    }

    private fun setupMap() {
        // The tag comes from this class, the MAP component name and index 0, and the same tag is
        // used below to push the reload properties to that item.
        val tag = super.buildFragmentTag(DalroLioFragment::class.java, ComponentType.MAP.name, 0)
        // Map clicks on the user's location are sent to `onClickMyLocation`, which overwrites
        // `location`.
        val item = MapItemFragment.create(null, {p -> onClickMyLocation(p)})
        item.setHandlers(controller!!, {t, v -> addChangeColorView(t, v)}, {t, v -> onChangeScreen(t, v)})
        super.addItemFragment(tag, item, ViewIds.mapper, 2)
        // Asks the map item to move its camera and show the loaded spot; casting `spot` to Any
        // throws if it is null, which the loading order prevents.
        val `val` = mapOf<String, Any>(
            MapItemReloadConfig.cameraUpdateKey to java.lang.Boolean.TRUE,
            MapItemReloadConfig.spotReloadKey to (spot as Any)
        )
        super.setItemProperty(tag, MapItemReloadProperty.parse(`val`))
    }

    /**
     * Writes the spot name only on the first fill or when the field still holds the last written
     * name. Example: spotName "A", field "A" and spot name "B" make the field "B"; if the user
     * typed "C", the field keeps "C". After the first branch sets spotName, the second branch is
     * skipped.
     */
    private fun updateSpotName() {
        if (spot == null) return
        if (spotName != null && spotName == super.getInputText(ViewIds.spot_edit_spot_name)) {
            super.setInputTexts(mapOf(ViewIds.spot_edit_spot_name to spot!!.name))
            spotName = spot!!.name
        }
        if (spotName == null) {
            super.setInputTexts(mapOf(ViewIds.spot_edit_spot_name to spot!!.name))
            spotName = spot!!.name
        }
    }

    private fun refreshSpotName() {
        updateSpotName()
    }

    /**
     * Maps the Int validation code to a message through `errorCodeMap`. An unknown code returns to
     * INITIALIZED with no dialog. If no Int code is present, nothing happens and the state is left
     * unchanged.
     */
    private fun showInvalidateInputDialog(params: Map<String, Any?>?) {
        if (!isReady) return
        if (params == null) return
        val error = params.get("KEY_VALIDATE_ERROR_CODE") as? Int
        if (error != null) {
            val errorStringId = DetailStateHelper.errorCodeMap.get(error)
            if (errorStringId == null) {
                state = DetailState.INITIALIZED
                dispatchState(null)
                return
            }
            val simpleDialogConfig = mapOf(ConfigKey.CONTENT to errorStringId)
            controller!!.register(
                DialogShowEvent.SHOW_ERROR.id,
                DetailStateHelper.defaultTag(),
                mapOf<String, Any?>(
                    ExtraKey.DIALOG_PARAMETER.name to simpleDialogConfig,
                    ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
                )
            )
            state = DetailState.INITIALIZED
            dispatchState(null)
        }
    }

    /**
     * Runs after validation passes. It stops unless user, group, spot id, spot and location are
     * all set. Then it sends the tracker event, shows the indicator under DIALOG_ID_INDICATOR and
     * executes the update with the spot's safety status and the current location.
     */
    private fun allowExecute(params: Map<String, Any?>?) {
        if (!isReady) return
        if (groupInfo == null || groupId == null || spotId == null || spot == null || location == null) return
        controller!!.register(
            TrackerRequest.SEND_EVENT.id, DetailStateHelper.defaultTag(), mapOf<String, Any>(
                ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.SPOT_EDIT_PUSH_EDIT,
                ExtraKey.TRACKER_EVENT_GROUP_ID.name to groupId!!
            )
        )
        val indicatorConfig = mapOf(ConfigKey.CONTENT to StringResourceIds.dialog_spot_edit_spot_editing)
        // The indicator id must match the one hidden in `onResultReceived` and
        // `onErrorStatusReceived`, or the indicator stays on screen.
        controller!!.register(
            DialogShowEvent.SHOW_INDICATOR.id, DetailStateHelper.defaultTag(), mapOf<String, Any?>(
                ExtraKey.DIALOG_PARAMETER.name to indicatorConfig,
                ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR"
            )
        )
        val param = mapOf<String, Any?>(
            ExtraKey.API_SPOT_ID.name to spotId!!,
            ExtraKey.API_SPOT_GROUP_ID.name to groupId!!,
            ExtraKey.API_SPOT_SAFETY_STATUS.name to spot!!.safetyStatus,
            ExtraKey.API_SPOT_LATITUDE.name to location!!.latitude,
            ExtraKey.API_SPOT_LONGITUDE.name to location!!.longitude
        )
        super.executeAction("ALLOW_EXEC", param)
    }

    /**
     * Ignores null or empty maps and values that are not a LatLng; it changes only `location`, and
     * the change is not sent until the next save.
     */
    fun onClickMyLocation(params: Map<String, Any?>?) {
        if (!isReady) return
        if (params == null || params.isEmpty()) return
        val latlon = params.get("LOCATION") as? LatLng ?: return
        location = latlon
    }

    override fun getInputFields(): Map<Int, Any>
        = DetailStateHelper.inputFields
    override fun getValidatorList(): List<Map<String, Any>>
        = resultList
    override fun getScreenParams(): Map<String, Any?>
        = DetailStateHelper.screenParams
    override fun getToolBarStyle(): ToolBar
        = ToolBar.fromMap(DetailStateHelper.toolbarStyle)

    /**
     * Reply to a failed update. It hides the indicator and passes the error map on, so
     * `showFailPutSpotUpdate` can read its ERROR_STATUS.
     */
    override fun onErrorStatusReceived(params: Map<String, Any?>?) {
        if (!isReady) return
        if (params == null) return
        controller!!.register(
            DialogShowEvent.HIDE.id, DetailStateHelper.defaultTag(), mapOf<String, Any?>(
                ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR"
            )
        )
        state = DetailState.SHOW_FAIL_PUT_SPOT_UPDATE_DIALOG
        dispatchState(params)
    }

    /**
     * Reply to a successful update; the indicator is hidden before the success dialog is
     * requested.
     */
    override fun onResultReceived(params: Map<String, Any?>?) {
        if (!isReady) return
        controller!!.register(
            DialogShowEvent.HIDE.id, DetailStateHelper.defaultTag(), mapOf<String, Any?>(
                ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR"
            )
        )
        state = DetailState.SHOW_SUCCESS_PUT_SPOT_UPDATE_DIALOG
        dispatchState(null)
    }

    /**
     * A null map is dropped here, so the dialog step always receives the validation details.
     */
    override fun onValidateError(params: Map<String, Any?>?) {
        if (!isReady) return
        if (params == null) return
        state = DetailState.SHOW_INVALIDATE_INPUT_DIALOG
        dispatchState(params)
    }

    override fun onValidateSuccessResult(params: Map<String, Any?>?) {
        if (!isReady) return
        state = DetailState.ALLOW_EXECUTE
        dispatchState(params)
    }

    /**
     * Reply to the delete request. It hides the indicator first; if KEY_ERROR is missing it
     * returns with the state left at END_DELETE_SPOT. A non-empty error map becomes the params of
     * the failure step, which then reads ERROR_STATUS from that map.
     */
    fun endDeleteSpot(params: Map<String, Any?>?) {
        if (!isReady) return
        if (params == null) return
        controller!!.register(
            DialogShowEvent.HIDE.id, DetailStateHelper.defaultTag(), mapOf<String, Any?>(
                ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR"
            )
        )
        val error = params.get("KEY_ERROR") as? Map<String, Any> ?: return
        if (!error.isEmpty()) {
            state = DetailState.SHOW_DELETED_SPOT_FAIL_DIALOG
            dispatchState(error)
            return
        }
        state = DetailState.SHOW_DELETED_SPOT_DIALOG
        dispatchState(null)
    }

    /**
     * The base class handles the update first; a type with no entry in `typeStates` leaves the
     * state unchanged.
     */
    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)
        if (!isReady) return
        val newState = typeStates.get(type) ?: return
        state = newState
        dispatchState(null)
    }

    /**
     * Reads the button from the dialog result. NEGATIVE or NEUTRAL cancel to INITIALIZED, and any
     * other action, such as POSITIVE, starts the delete. A missing result or action leaves the
     * state unchanged.
     */
    fun onConfirmDeleteSpot(params: Map<String, Any?>?) {
        if (!isReady) return
        if (params == null) return
        val map: Map<String, Any> = params.get("KEY_PUSH_RESULT") as? Map<String, Any> ?: return
        val action = map.get("DIALOG_ACTION") as? DialogAction ?: return
        if (action === DialogAction.NEGATIVE || action === DialogAction.NEUTRAL) {
            state = DetailState.INITIALIZED
            dispatchState(null)
        } else {
            state = DetailState.START_DELETE_SPOT
            dispatchState(null)
        }
    }

    /**
     * Actions missing from `actionStates` are ignored, so only "DELETE_SPOT" does anything with
     * the default map.
     */
    override fun onToolAction(action: String, result: Map<String, Any?>?) {
        if (!isReady) return
        val newState = actionStates.get(action) ?: return
        state = newState
        dispatchState(null)
    }

    /**
     * Delete needs both the group id and the spot id; without them the tap is ignored.
     */
    fun onToolbarDeleteSpot(params: Map<String, Any?>?) {
        if (!isReady) return
        if (groupId == null || spotId == null) return
        state = DetailState.SHOW_CONFIRM_DELETE_SPOT
        dispatchState(null)
    }

    /**
     * The dialog's answer returns as a SHOW_CONFIRM_DELETE_SPOT result, which `findStates` turns
     * into ON_CONFIRM_DELETE_SPOT.
     */
    fun showConfirmDeleteSpot(params: Map<String, Any?>?) {
        if (!isReady) return
        val simpleDialogConfig = mapOf(
            ConfigKey.CONTENT to StringResourceIds.dialog_spot_edit_confirm_delete_spot,
            ConfigKey.POSITIVE_BUTTON_TEXT_COLOR to ThemeResources.defaultEmergencyColor,
            ConfigKey.NEGATIVE_BUTTON_TEXT_COLOR to ThemeResources.defaultSafetyColor
        )
        controller!!.register(
            SpotDeleteDialog.SHOW_CONFIRM_DELETE_SPOT.id, DetailStateHelper.defaultTag(), mapOf<String, Any>(
                ExtraKey.DIALOG_PARAMETER.name to simpleDialogConfig,
                ExtraKey.DIALOG_ID.name to "DIALOG_ID_CONFIRM_DELETE_SPOT"
            )
        )
    }

    /**
     * The base class sees every value change before the handler for that type runs.
     */
    override fun onValueChanged(type: String, changedValue: Any?) {
        super.onValueChanged(type, changedValue)
        if (!isReady) return
        val fn = changeHandlers!!.get(type) ?: return
        fn(type, changedValue)
    }

    /**
     * Only shows the dialog; pressing its button comes back as SHOW_COMPLETE_DELETE_DIALOG and
     * leads to the back transition.
     */
    fun showDeletedSpotDialog(params: Map<String, Any?>?) {
        if (!isReady) return
        val simpleDialogConfig = mapOf(
            ConfigKey.CONTENT to StringResourceIds.dialog_spot_edit_delete_spot_success,
            ConfigKey.POSITIVE_BUTTON_TEXT to StringResourceIds.dialog_setting_group_button_ok
        )
        controller!!.register(
            SpotDeleteDialog.SHOW_COMPLETE_DELETE_DIALOG.id, DetailStateHelper.defaultTag(), mapOf<String, Any>(
                ExtraKey.DIALOG_PARAMETER.name to simpleDialogConfig,
                ExtraKey.DIALOG_ID.name to "DIALOG_ID_SPOT_EDIT_COMPLETE_DELETE"
            )
        )
    }

    fun showDeletedSpotFailDialog(params: Map<String, Any?>?) {
        if (!isReady) return
        if (params == null) return
        // Without ERROR_STATUS, or with an unmapped code, the flow returns to INITIALIZED without a
        // dialog.
        val errorCode = params.get("ERROR_STATUS") ?: run {
            state = DetailState.INITIALIZED
            dispatchState(null)
            return
        }
        val errorStringId = DetailStateHelper.errorCodeMap.get(errorCode) ?: run {
            state = DetailState.INITIALIZED
            dispatchState(null)
            return
        }
        // Only codes found in `errorCodeMap` reach here, and after the dialog the flow rests in
        // INITIALIZED.
        val simpleDialogConfig = mapOf(ConfigKey.CONTENT to errorStringId)
        controller!!.register(
            DialogShowEvent.SHOW_ERROR.id, DetailStateHelper.defaultTag(), mapOf<String, Any>(
                ExtraKey.DIALOG_PARAMETER.name to simpleDialogConfig,
                ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
            )
        )
        state = DetailState.INITIALIZED
        dispatchState(null)
    }

    /**
     * The event id is looked up before the tag is checked; results that have an unknown id, or a
     * tag other than the default tag, are dropped with the state unchanged. Example: a FIND_ME
     * result with the default tag becomes ON_FOUND_ME, and its params go to `onFoundMe`.
     */
    override fun onResultReceived(eventType: String, tag: String, params: Map<String, Any?>?) {
        super.onResultReceived(eventType, tag, params)
        if (!isReady) return
        val newState = findStates!!.get(eventType) ?: return
        if (tag != DetailStateHelper.defaultTag()) return
        state = newState
        dispatchState(params)
    }

    fun showFailPutSpotUpdate(params: Map<String, Any?>?) {
        if (!isReady) return
        if (params == null) return
        // Same rules as the delete failure: a missing status or an unmapped code goes back to
        // INITIALIZED.
        val errorCode = params["ERROR_STATUS"] ?: run {
            state = DetailState.INITIALIZED
            dispatchState(null)
            return
        }
        val errorStringId = DetailStateHelper.errorCodeMap.get(errorCode) ?: run {
            state = DetailState.INITIALIZED
            dispatchState(null)
            return
        }
        val simpleDialogConfig = mapOf(ConfigKey.CONTENT to errorStringId)
        controller!!.register(
            DialogShowEvent.SHOW_ERROR.id, DetailStateHelper.defaultTag(), mapOf<String, Any?>(
                ExtraKey.DIALOG_PARAMETER.name to simpleDialogConfig,
                ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
            )
        )
        state = DetailState.INITIALIZED
        dispatchState(null)
    }

    /**
     * Uses the default success text unless all three ids are set and
     * `SpotUtils.isSpotDescriptionEmpty` returns true, in which case the text without disaster
     * notification is chosen. It needs a non-null context.
     */
    fun showSuccessPutSpotUpdate(params: Map<String, Any?>?) {
        if (!isReady) return
        var stringId = StringResourceIds.dialog_spot_edit_success
        if (groupId != null && memberId != null && spotId != null) {
            if (SpotUtils.isSpotDescriptionEmpty(
                    context!!,
                    groupId!!,
                    memberId!!,
                    spotId!!
                )
            ) {
                stringId = StringResourceIds.dialog_spot_edit_success_no_disaster_notification
            }
        }
        val simpleDialogConfig = mapOf(ConfigKey.CONTENT to stringId)
        controller!!.register(
            DialogShowEvent.SHOW_SIMPLE.id, DetailStateHelper.defaultTag(), mapOf<String, Any?>(
                ExtraKey.DIALOG_PARAMETER.name to simpleDialogConfig,
                ExtraKey.DIALOG_ID.name to "DIALOG_ID_SIMPLE"
            )
        )
        state = DetailState.INITIALIZED
        dispatchState(null)
    }

    /**
     * Sends the delete tracker event, shows the deleting indicator and then sends the DELETE
     * request for the spot and group. Its result returns as END_DELETE_SPOT through `findStates`.
     */
    fun startDeleteSpot(params: Map<String, Any?>?) {
        if (!isReady) return
        if (groupInfo == null || groupId == null || spotId == null) return
        controller!!.register(
            TrackerRequest.SEND_EVENT.id, DetailStateHelper.defaultTag(), mapOf<String, Any>(
                ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.SPOT_EDIT_PUSH_DELETE,
                ExtraKey.TRACKER_EVENT_GROUP_ID.name to groupId!!
            )
        )
        val indicatorConfig = mapOf(ConfigKey.CONTENT to StringResourceIds.dialog_spot_edit_spot_deleting)
        controller!!.register(
            DialogShowEvent.SHOW_INDICATOR.id, DetailStateHelper.defaultTag(), mapOf<String, Any>(
                ExtraKey.DIALOG_PARAMETER.name to indicatorConfig,
                ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR"
            )
        )
        val param = mapOf<String, Any>(
            ExtraKey.API_SPOT_ID.name to spotId!!,
            ExtraKey.API_SPOT_GROUP_ID.name to groupId!!
        )
        controller!!.register(CrudRequest.DELETE.id, DetailStateHelper.defaultTag(), param)
    }

    /**
     * Starts the loading chain once the activity exists; without a controller, `isReady` fails and
     * nothing loads.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        state = DetailState.CHECK_PRESENT_PARAMETER
        dispatchState(null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is inflated without attaching it to the container, leaving that to the fragment
        // system.
        return inflater.inflate(LayoutRes.spot_edit_fragment, container, false)
    }

    companion object {
        /**
         * Sets the controller and the argument map on the new fragment before it is shown, because
         * every step depends on them.
         */
        fun newInstance(pushRequest: TrackerEvents, param: Map<String, Any>?): DalroLioFragment {
            val fragment = DalroLioFragment()
            fragment.setController(pushRequest)
            fragment.arguments = param
            fragment.initStateMaps()
            return fragment
        }
    }
}
