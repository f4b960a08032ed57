/*
 * Runs a step-driven confirmation screen for removing the account, where `state` names the current
 * step and `dispatchState` runs the handler mapped to it. Starting from `onActivityCreated`, it
 * asks the controller for the current user and then that user's groups, keeps only the groups the
 * user owns, and builds the checkbox and remove button. Replies arrive through `onResultReceived`,
 * and taps arrive through view listeners; both only set a step and dispatch. Each handler either
 * registers a request with the controller or sets the next step and dispatches again. The flow
 * returns to `INITIALIZED` after each user action.
 */
package app.removeaccount

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import app.analytics3.AnalyticsEvent as TrackerAnalyticsEvent
import app.colors.TabConfig
import app.data.ThemeResources
import app.dialog4.DialogCreator
import app.event3.AnalyticsEvent
import app.event3.ApiRequestType
import app.event3.DialogShowEvent
import app.event3.ExtraKey
import app.event3.ScreenTransition
import app.event3.TrackerEvents
import app.helper.GroupHelper
import app.model.Group
import app.model.User2
import app.resource.DimenRes
import app.resource.LayoutRes
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.tool.base.BaseToolActivity
import app.toolbar.ToolBar
import app.util.ShadowHelper
import app.removeaccount.RemoveConfirmScreen.RemoveConfirmStep

class RemoveConfirmFragment : BaseToolActivity() {

    /**
     * Set by `onFoundMe`. `onFoundGroup` force-unwraps it and its `userId`, so the user lookup
     * must succeed before the group lookup runs.
     */
    private var account: User2? = null
    private var buttonStates: Map<Int, RemoveConfirmStep>? = null
    private var checkBoxStates: Map<Int, RemoveConfirmStep>? = null
    /**
     * Has no entry for `NONE` or `INITIALIZED`, so dispatching either step does nothing and ends a
     * chain of steps.
     */
    private var stateHandlers: Map<RemoveConfirmStep, (Map<String, Any>?) -> Unit>? = null

    companion object Factory {
        /**
         * Hands the screen its controller and the params that `goRemoveAccount` later forwards
         * unchanged to the removal screen.
         */
        fun create(
            pushRequest: TrackerEvents,
            param: Map<String, Any>?
        ): RemoveConfirmFragment {
            val result = RemoveConfirmFragment()
            result.setController(pushRequest)
            result.params = param
            return result
        }

        /**
         * Flips the checkbox, and setting `isChecked` fires its change listener, so tapping the
         * label takes the same path through `onCheckBoxChanged` as tapping the box.
         */
        private fun toggleCheckBox(it: CheckBox, view: View) {
            val isChecked = it.isChecked
            it.isChecked = !isChecked
        }

    }

    private var params: Map<String, Any>? = null

    init {
        // Handlers run by dispatchState for the current step
        stateHandlers = mapOf(
            RemoveConfirmStep.FIND_ME to this::findMe,
            RemoveConfirmStep.ON_FOUND_ME to this::onFoundMe,
            RemoveConfirmStep.FIND_GROUP to this::findGroup,
            RemoveConfirmStep.ON_FOUND_GROUP to this::onFoundGroup,
            RemoveConfirmStep.LOAD_VIEW to this::loadView,
            RemoveConfirmStep.CHANGED_CONFIRM_CHECKBOX to this::changedConfirmCheckboxSelect,
            RemoveConfirmStep.TAPPED_REMOVE_BUTTON to this::onTappedRemoveButton,
            RemoveConfirmStep.SHOW_CANNOT_REMOVE_WHEN_PURCHASING_DIALOG to this::showCannotRemoveWhenPurchasingDialog,
            RemoveConfirmStep.GO_REMOVE_ACCOUNT to this::goRemoveAccount
        )
    }

    private var state = RemoveConfirmStep.NONE

    /**
     * Holds only the groups the current user owns. It stays empty until `onFoundGroup` succeeds,
     * so `onTappedRemoveButton` finds no blocking group before then.
     */
    private var items = emptyList<Group>()

    override fun getToolBarSpec(): ToolBar = ToolBar.AnimationFactory.create(RemoveConfirmScreen.toolbarParams)

    /**
     * Maps request type ids to the step that handles their reply. Only these two reply types move
     * the flow.
     */
    private var typeStates: Map<String, RemoveConfirmStep>? = null

    /**
     * Empty here, so every action reaching `onToolResult` stops at the lookup.
     */
    private var actionStates: Map<String, RemoveConfirmStep>? = null

    init {
        // Request results that move the flow forward
        typeStates = mapOf(
            ApiRequestType.FIND_ME.id to RemoveConfirmStep.ON_FOUND_ME,
            ApiRequestType.FIND_GROUP.id to RemoveConfirmStep.ON_FOUND_GROUP
        )

        buttonStates = mapOf(
            ViewIds.remove_confirm_remove_button to RemoveConfirmStep.TAPPED_REMOVE_BUTTON
        )

        checkBoxStates = mapOf(
            ViewIds.remove_confirm_check_box to RemoveConfirmStep.CHANGED_CONFIRM_CHECKBOX
        )

        actionStates = mapOf<String, RemoveConfirmStep>()
    }

    /**
     * Only registers the request. The reply comes back later through `onResultReceived`, tagged
     * with this screen name.
     */
    private fun findGroup(result: Map<String, Any>?) {
        if (!this.isReady()) return

        this.controller!!.register(
            ApiRequestType.FIND_GROUP.id,
            RemoveConfirmScreen.screenName
        )
    }

    /**
     * First step of the flow. Passing the screen name as the tag is what lets `onResultReceived`
     * accept the reply.
     */
    private fun findMe(result: Map<String, Any>?) {
        if (!this.isReady()) return

        this.controller!!.register(
            ApiRequestType.FIND_ME.id,
            RemoveConfirmScreen.screenName
        )
    }

    /**
     * Buttons not listed in `buttonStates` are ignored.
     */
    private fun onRemoveButtonClicked(view: View) {
        if (!this.isReady()) return

        // Ignore taps while another step is running
        if (state !== RemoveConfirmStep.INITIALIZED) return
        val step = buttonStates!![view.id] ?: return
        state = step

        this.dispatchState()
    }

    /**
     * Unlike button taps, this does not require `INITIALIZED`. The checked value travels to the
     * handler under `IS_CHECKED_ON`.
     */
    private fun onCheckBoxChanged(view: View, isOn: Boolean) {
        if (!this.isReady()) return

        val step = checkBoxStates!![view.id] ?: return
        val result: Map<String, Any> = mapOf<String, Any>(
            "IS_CHECKED_ON" to isOn
        )

        state = step

        this.dispatchState(result = result)
    }

    /**
     * Needs an error map and a group list. If either is missing or the error map is not empty, it
     * returns with the state left at `ON_FOUND_GROUP`, and the view is never set up. Example:
     * three groups with two owned by `account.userId` leaves those two in `items`.
     */
    private fun onFoundGroup(result: Map<String, Any>?) {
        if (!this.isReady()) return

        if (result == null) return

        val raw = result["KEY_ERROR"] as? Map<*, *> ?: return

        val groups = result["KEY_PUSH_RESULT"] as? List<Group> ?: return

        val error = raw
        if (!error.isEmpty()) return

        val groupsIOwns = GroupHelper.filterOwnedGroups(account!!.userId!!, groups)

        items = groupsIOwns

        state = RemoveConfirmStep.LOAD_VIEW

        this.dispatchState()
    }

    /**
     * Runs the current step's handler once. Handlers that set a new step call this again, so the
     * steps chain synchronously until they reach one with no handler.
     */
    private fun dispatchState(result: Map<String, Any>? = null) {
        if (!this.isReady()) return

        val map = stateHandlers ?: return

        val action = map[state] ?: return

        action(result)
    }

    /**
     * Same reply checks as `onFoundGroup`: it proceeds only with a `User2` result and an empty
     * error map.
     */
    private fun onFoundMe(result: Map<String, Any>?) {
        if (!this.isReady()) return

        if (result == null) return

        val raw = result["KEY_ERROR"] as? Map<*, *> ?: return

        val user = result["KEY_PUSH_RESULT"] as? User2 ?: return

        val error = raw
        if (!error.isEmpty()) return

        account = user

        state = RemoveConfirmStep.FIND_GROUP

        this.dispatchState()
    }

    /**
     * Example: if any owned group has `isProductAvailable` set, the dialog step runs instead, and
     * no analytics event or removal is sent.
     */
    private fun onTappedRemoveButton(result: Map<String, Any>?) {
        if (!this.isReady()) return

        // The account cannot be removed while a purchase is in progress
        val item = items.firstOrNull { it.isProductAvailable }
        if (item != null) {
            state = RemoveConfirmStep.SHOW_CANNOT_REMOVE_WHEN_PURCHASING_DIALOG

            this.dispatchState()
            return
        }

        val analyticsResult = mapOf<String, Any>(
            ExtraKey.TRACKER_EVENT_ACTION.name to TrackerAnalyticsEvent.REMOVE_CONFIRM_DELETE
        )
        // The analytics event is registered before the transition to removal.
        this.controller!!.register(
            AnalyticsEvent.SEND_EVENT.id,
            RemoveConfirmScreen.screenName,
            analyticsResult
        )

        state = RemoveConfirmStep.GO_REMOVE_ACCOUNT

        this.dispatchState()
    }

    /**
     * The button starts disabled. If `context` is null, it returns after setting the background,
     * which skips the shadow and the color registration.
     */
    private fun setUpRemoveButton() {
        val button =
            this.view!!.findViewById<Button>(ViewIds.remove_confirm_remove_button)

        button.setOnClickListener { onRemoveButtonClicked(it) }

        // Enabled once the confirm checkbox is checked
        button.isEnabled = false

        button.setBackgroundResource(ThemeResources.buttonMainDrawable)

        val context = this.context ?: return

        ShadowHelper.applyShadow(
            context,
            button,
            DimenRes.shadow_depth_sl
        )

        super.putColorParam(
            RemoveConfirmScreen.screenName + "VIEW_TAG_MAIN_BUTTON",
            mapOf<String, Any>(
                "CHANGE_COLOR_VIEW_KEY_PARAM" to mapOf<String, Any>(),
                "CHANGE_COLOR_VIEW_KEY_TYPE" to TabConfig.TabBarColor.MAIN_BUTTON_COLOR,
                "CHANGE_COLOR_VIEW_KEY_VIEW" to button
            )
        )
    }

    /**
     * Does not check `checkBoxStates` or `stateHandlers`. `dispatchState` returns on a null
     * `stateHandlers` by itself.
     */
    private fun isReady(): Boolean {
        if (controller == null) return false

        if (actionStates == null) return false

        if (buttonStates == null) return false

        if (typeStates == null) return false

        return true
    }

    /**
     * Requires `view` to be non-null, because both setup calls force-unwrap it. Setting
     * `INITIALIZED` afterwards is what lets remove-button taps through.
     */
    private fun loadView(result: Map<String, Any>? = null) {
        if (!this.isReady()) return

        this.setUpCheckBox()
        this.setUpRemoveButton()

        state = RemoveConfirmStep.INITIALIZED

        this.dispatchState()
    }

    /**
     * Enables the remove button only while the box is checked, so unchecking disables it again.
     */
    fun changedConfirmCheckboxSelect(result: Map<String, Any>? = null) {
        if (!this.isReady()) return
        if (result == null) return

        val isChecked =
            result["IS_CHECKED_ON"] as? Boolean ?: return

        this.view!!.findViewById<Button>(ViewIds.remove_confirm_remove_button).run {
            this.isEnabled = isChecked
        }

        state = RemoveConfirmStep.INITIALIZED
        dispatchState()
    }

    /**
     * Forwards the `params` given to `create` with the transition request.
     */
    fun goRemoveAccount(result: Map<String, Any>? = null) {
        if (!this.isReady()) return

        controller!!.register(
            ScreenTransition.PRESENT_REMOVE_ACCOUNT.id,
            RemoveConfirmScreen.screenName,
            params
        )

        state = RemoveConfirmStep.INITIALIZED
        dispatchState()
    }

    /**
     * Both lookups force-unwrap `view`, so this must run after `onCreateView` has produced it.
     */
    fun setUpCheckBox() {
        val checkBox =
            this.view!!.findViewById<CheckBox>(ViewIds.remove_confirm_check_box)
        checkBox.setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
            onCheckBoxChanged(
                buttonView,
                isChecked
            )
        }

        // Tapping the label toggles the checkbox too
        val textView =
            this.view!!.findViewById<Button>(ViewIds.remove_confirm_check_box_text)
        textView.setOnClickListener { view -> toggleCheckBox(checkBox, view) }
    }

    /**
     * Shows an error dialog through the controller and returns to `INITIALIZED`, so the user can
     * tap again after dismissing it.
     */
    fun showCannotRemoveWhenPurchasingDialog(result: Map<String, Any>? = null) {
        if (!this.isReady()) return

        val param = mapOf(
            DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_remove_confirm_cannot_remove_when_purchasing,
            DialogCreator.ConfigKey.POSITIVE_BUTTON_TEXT to StringResourceIds.dialog_remove_confirm_cannot_remove_when_purchasing_positive
        )
        val result = mapOf<String, Any>(
            ExtraKey.DIALOG_PARAMETER.name to param,
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
        )
        this.controller!!.register(
            DialogShowEvent.SHOW_ERROR.id,
            RemoveConfirmScreen.screenName,
            result
        )

        state = RemoveConfirmStep.INITIALIZED
        dispatchState()
    }

    /**
     * The reply is used only if its type is in `typeStates` and its tag is this screen's name.
     * Otherwise the state is left unchanged.
     */
    override fun onResultReceived(
        type: String,
        tag: String,
        result: Map<String, Any>?
    ) {
        super.onResultReceived(type, tag, result)

        if (!this.isReady()) return
        val stateType = typeStates!![type] ?: return
        // Only results requested by this screen
        if (tag != RemoveConfirmScreen.screenName) return
        state = stateType
        this.dispatchState(result)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            LayoutRes.remove_confirm_fragment,
            container,
            false
        )
    }

    override fun onToolResult(
        action: String,
        result: Map<String, Any>?
    ) {
        if (!this.isReady()) return
        val stateType = actionStates!![action] ?: return
        state = stateType
        this.dispatchState()
    }

    /**
     * Starts the chain. `findMe` only registers a request, and the view is first used at
     * `LOAD_VIEW`.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        state = RemoveConfirmStep.FIND_ME
        this.dispatchState()
    }

}
