/*
 * Runs an account-removal screen as a state machine: each step sets state and calls dispatchState,
 * so handlers chain in one call until INITIALIZED, which has no handler and leaves the screen
 * idle. Outside work is requested through controller.register, tagged with this screen's name.
 * Replies arrive in onResultReceived, which picks the next state from resultStates. The order is:
 * find the user, build the reason checkboxes and button, confirm in a dialog, send the delete
 * request with the chosen reason texts, then show a failure or success dialog. After success it
 * stops the service and presents the opening screen.
 */
package feature.removeaccount

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import app.colors.TabConfig
import app.data.ThemeResources
import app.dialog4.DialogCreator
import app.event2.EventType
import app.event3.AccountApiRequest
import app.event3.ApiRequestType
import app.event3.AnalyticsEvent
import app.event3.DialogShowEvent
import app.event3.ExtraKey
import app.event3.RemoveAccountEvent
import app.event3.ScreenTransition
import app.event3.ServiceCommand
import app.event3.TrackerEvents
import app.model.User2
import app.resource.DimenRes
import app.resource.LayoutRes
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.tool.base.BaseToolActivity
import app.toolbar.ToolBar
import app.util.ShadowHelper
import com.afollestad.materialdialogs.DialogAction
import feature.removeaccount.RemoveAccountData.RemoveAccountAction
import feature.removeaccount.RemoveAccountData.RemoveAccountReason
import app.analytics3.AnalyticsEvent as TrackerAction

class RemoveAccountFragment : BaseToolActivity() {

    private var param: Map<String, Any>? = null
    var user: User2? = null
    /**
     * Starts at NONE, which has no handler, so nothing runs until onActivityCreated sets FIND_ME.
     */
    private var state: RemoveAccountAction = RemoveAccountAction.NONE
    /**
     * Reason ids in the order they were checked, each at most once; startRemove sends their texts
     * in this order.
     */
    private var selectedReasons: MutableList<Int> = mutableListOf()
    /**
     * INITIALIZED and NONE are deliberately absent, so dispatching either ends the current chain
     * of handlers.
     */
    private val stateHandlers = mapOf(
            RemoveAccountAction.FIND_ME to this::findMe,
            RemoveAccountAction.ON_FOUND_ME to this::onFoundMe,
            RemoveAccountAction.LOAD_VIEW to this::loadView,
            RemoveAccountAction.CHANGED_REASON_CHECKBOX_SELECT to this::changedReasonCheckboxSelect,
            RemoveAccountAction.ON_TAPPED_REMOVE_BUTTON to this::onTappedRemoveButton,
            RemoveAccountAction.SHOW_CONFIRM_REMOVE_ACCOUNT_DIALOG to this::showConfirmRemoveAccountDialog,
            RemoveAccountAction.TAPPED_CONFIRM_REMOVE_ACCOUNT_DIALOG_BUTTON to this::tappedConfirmRemoveAccountDialogButton,
            RemoveAccountAction.START_REMOVE to this::startRemove,
            RemoveAccountAction.END_REMOVE to this::endRemove,
            RemoveAccountAction.SHOW_FAIL_REMOVE_ACCOUNT_DIALOG to this::showFailRemoveAccountDialog,
            RemoveAccountAction.SHOW_SUCCESS_REMOVE_ACCOUNT_DIALOG to this::showSuccessRemoveAccountDialog,
            RemoveAccountAction.TAPPED_SUCCESS_REMOVE_ACCOUNT_DIALOG_OK to this::tappedSuccessRemoveAccountDialogOk,
            RemoveAccountAction.GO_OPENING to this::goOpening
    )
    /**
     * Keys are the ids of requests this screen registers, so each reply resumes the flow at the
     * step that handles it.
     */
    private val resultStates = mapOf(
            ApiRequestType.FIND_ME.id to RemoveAccountAction.ON_FOUND_ME,
            RemoveAccountEvent.CONFIRM_REMOVE_ACCOUNT.id to RemoveAccountAction.TAPPED_CONFIRM_REMOVE_ACCOUNT_DIALOG_BUTTON,
            RemoveAccountEvent.REMOVE_ACCOUNT_OK_DIALOG.id to RemoveAccountAction.TAPPED_SUCCESS_REMOVE_ACCOUNT_DIALOG_OK,
            AccountApiRequest.DELETE.id to RemoveAccountAction.END_REMOVE
    )
    private val changeHandlers = mapOf(
            EventType.CHANGE_ME.name to this::changeMe
    )
    private val typeStates = mapOf<String, RemoveAccountAction>()
    private val actionStates = mapOf<String, RemoveAccountAction>()
    private val buttonStates = mapOf(
            ViewIds.remove_account_remove_account_button to RemoveAccountAction.ON_TAPPED_REMOVE_BUTTON
    )

    /**
     * Every inflated reason row shares this checkbox view id, so the id only selects the action
     * and the row's tag tells the reasons apart.
     */
    private val checkBoxStates = mapOf(
            ViewIds.view_holder_check_box_check_box to RemoveAccountAction.CHANGED_REASON_CHECKBOX_SELECT
    )

    private fun changeMe(key: String, value: Any?) {
        // A value that is not a User2 leaves the current user unchanged.
        user = value as? User2 ?: return
    }


    // Runs the handler registered for the current state.
    private fun dispatchState(result: Map<String, Any>?) {
        // Every state change goes through here, and the handlers repeat the same check on entry.
        if (!isReady()) return
        stateHandlers[state]?.invoke(result)
    }

    private fun findMe(result: Map<String, Any>?) {
        if (!isReady()) return
        // The reply comes back through onResultReceived as ON_FOUND_ME.
        this.controller!!.register(ApiRequestType.FIND_ME.id, RemoveAccountData.screenName)
    }

    private fun goOpening(result: Map<String, Any>?) {
        if (!isReady()) return
        // The service is stopped before the transition is registered, and the state is then parked
        // at INITIALIZED.
        controller!!.register(ServiceCommand.STOP.id, RemoveAccountData.screenName)
        controller!!.register(ScreenTransition.PRESENT_OPENING_WITH_DISMISS_ALL.id, RemoveAccountData.screenName)
        this.state = RemoveAccountAction.INITIALIZED
        dispatchState(null)
    }

    private fun onRemoveButtonClicked(view: View) {
        if (!isReady()) return
        // Clicks are ignored while a dialog or request is pending, because the state is then
        // something other than INITIALIZED; this stops a second confirm dialog or delete request.
        if (this.state != RemoveAccountAction.INITIALIZED) return
        val action = this.buttonStates[view.getId()] ?: return
        this.state = action
        dispatchState(null)
    }

    private fun onFoundMe(result: Map<String, Any>?) {
        if (!this.isReady()) return
        result ?: return
        // A reply without a User2 under this key stops the flow here, so the view is never built.
        val resultUser = result.get("KEY_PUSH_RESULT") as? User2 ?: return
        this.user = resultUser
        this.state = RemoveAccountAction.LOAD_VIEW
        this.dispatchState(null)
    }


    private fun isReady(): Boolean {
        // The maps are non-null vals, so whether this passes depends on controller being set.
        return this.resultStates != null
                && this.changeHandlers != null
                && this.typeStates != null
                && this.controller != null
                && this.actionStates != null
                && this.buttonStates != null
    }

    private fun loadView(result: Map<String, Any>?) {
        if (!this.isReady()) return
        // Needs both view and context to be non-null; the !! calls throw otherwise.
        inflateReasonCheckboxes()
        setupRemoveButton()
        this.state = RemoveAccountAction.INITIALIZED
        this.dispatchState(null)
    }

    fun changedReasonCheckboxSelect(result: Map<String, Any>?) {
        if (!this.isReady()) return
        result ?: return
        val checkBoxView = result.get(RemoveAccountData.checkedChangedViewKey) as? View ?: return
        val isCheckNew = result.get(RemoveAccountData.isCheckedOnKey) as? Boolean ?: return
        val reasonId = checkBoxView.getTag() as? Int ?: return
        // Example: checking reason 3 twice gives [3], not [3, 3], and unchecking it then gives [].
        if (isCheckNew && !selectedReasons.contains(reasonId)) {
            this.selectedReasons.add(reasonId)
        }
        if (!isCheckNew && selectedReasons.contains(reasonId)) {
            this.selectedReasons.remove(reasonId)
        }
        this.state = RemoveAccountAction.INITIALIZED
        dispatchState(null)
    }


    fun endRemove(result: Map<String, Any>?) {
        if (!this.isReady()) return
        result ?: return
        val dialogId = mapOf(
                ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR"
        )
        // The indicator shown by startRemove uses the same dialog id, so it is hidden before any
        // result dialog appears, even on a malformed reply.
        this.controller!!.register(DialogShowEvent.HIDE.id, RemoveAccountData.screenName, dialogId)
        // If there is no map under KEY_ERROR, handling stops after the indicator is hidden. An
        // empty map counts as success; any entry sends the error map on to the failure dialog.
        val errorData = result.get("KEY_ERROR") as? Map<String, Any> ?: return
        if (!errorData.isEmpty()) {
            this.state = RemoveAccountAction.SHOW_FAIL_REMOVE_ACCOUNT_DIALOG
            dispatchState(errorData)
            return
        } else {
            this.state = RemoveAccountAction.SHOW_SUCCESS_REMOVE_ACCOUNT_DIALOG
            dispatchState(null)
        }
    }

    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)
        if (!this.isReady()) return
        // An unknown type returns without touching the state.
        val newState = this.typeStates!![type] ?: return
        this.state = newState
        this.dispatchState(null)
    }

    fun getSelectedReasonTexts(): List<String> {
        val out = mutableListOf<String>()
        for (reason in this.selectedReasons) {
            // Ids with no matching RemoveAccountReason are skipped, so the list can be shorter
            // than selectedReasons.
            val reasonEnum = RemoveAccountReason.fromId(reason) ?: continue
            // Texts are resolved through getString, so the request carries the strings in the
            // current locale rather than the ids.
            val s = this.getString(reasonEnum.textId)
            out.add(s)
        }
        return out
    }

    fun onCheckboxChanged(
            view: View,
            isChecked: Boolean
    ) {
        if (!this.isReady()) return
        // The view and new checked value travel in the result map that changedReasonCheckboxSelect
        // reads back.
        val action = this.checkBoxStates[view.getId()] ?: return
        val data = mapOf(
                RemoveAccountData.checkedChangedViewKey to view,
                RemoveAccountData.isCheckedOnKey to isChecked
        )
        this.state = action
        this.dispatchState(data)
    }

    fun onTappedRemoveButton(result: Map<String, Any>?) {
        if (!this.isReady()) return
        this.state = RemoveAccountAction.SHOW_CONFIRM_REMOVE_ACCOUNT_DIALOG
        this.dispatchState(null)
    }

    fun showIndicatorDialog(message: Any?) {
        var dialogParameters = mapOf(
                ExtraKey.DIALOG_PARAMETER.name to mapOf(
                        DialogCreator.ConfigKey.CONTENT to message
                ),
                ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR"
        )
        // The same dialog id is used by endRemove to hide this indicator.
        this.controller!!.register(DialogShowEvent.SHOW_INDICATOR.id, RemoveAccountData.screenName, dialogParameters)
    }

    fun setupRemoveButton() {
        val contentView = this.view!!
        val removeButton = contentView.findViewById(ViewIds.remove_account_remove_account_button) as Button
        removeButton.setOnClickListener(this::onRemoveButtonClicked)
        removeButton.setBackgroundResource(ThemeResources.buttonMainDrawable)
        // Without a context the click listener and background are already set, but the shadow and
        // colour registration are skipped.
        if (this.context == null) return
        ShadowHelper.applyShadow(this.context!!, removeButton, DimenRes.shadow_depth_sl)
        val viewKey = "${RemoveAccountData.screenName}VIEW_TAG_MAIN_BUTTON"
        val params = mapOf(
                "CHANGE_COLOR_VIEW_KEY_PARAM" to mapOf<String, Any>(),
                "CHANGE_COLOR_VIEW_KEY_TYPE" to TabConfig.TabBarColor.MAIN_BUTTON_COLOR,
                "CHANGE_COLOR_VIEW_KEY_VIEW" to removeButton
        )
        // Registers the button under viewKey so its colour follows the MAIN_BUTTON_COLOR tab
        // setting.
        this.addChangeColorView(viewKey, params)
    }

    fun inflateReasonCheckboxes() {
        val inflater = LayoutInflater.from(context!!)
        val checkboxLayout = LayoutRes.view_holder_check_box
        val contentView = this.view!!
        val reasonLayout = contentView.findViewById(ViewIds.remove_account_content_select_reason) as LinearLayout
        // The map is inline, so the return on a null inflation leaves the whole method; rows added
        // before it stay in the layout.
        RemoveAccountReason.values().map({
            val checkboxView = inflater.inflate(checkboxLayout, null) ?: return
            val textView = checkboxView.findViewById(app.resource.ViewIds.view_holder_check_box_text) as TextView
            val checkView = checkboxView.findViewById(app.resource.ViewIds.view_holder_check_box_check_box) as CheckBox
            // The reason id stored as the tag is what changedReasonCheckboxSelect reads back as an
            // Int.
            checkView.setTag(it.id)
            textView.setText(it.textId)
            checkView.setOnCheckedChangeListener { view, isChecked ->
                onCheckboxChanged(view, isChecked)
            }
            reasonLayout.addView(checkboxView)
        })
    }

    fun showConfirmRemoveAccountDialog(result: Map<String, Any>?) {
        if (!this.isReady()) return
        var dialogParameters = mapOf(
                ExtraKey.DIALOG_PARAMETER.name to mapOf(
                        DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_remove_account_certain_remove_account,
                        DialogCreator.ConfigKey.POSITIVE_BUTTON_TEXT to StringResourceIds.dialog_remove_account_button_yes,
                        DialogCreator.ConfigKey.NEGATIVE_BUTTON_TEXT to StringResourceIds.dialog_remove_account_button_no
                ),
                ExtraKey.DIALOG_ID.name to "DIALOG_ID_REMOVE_ACCOUNT_CONFIRM_REMOVE"
        )
        // The state stays at SHOW_CONFIRM_REMOVE_ACCOUNT_DIALOG until the button tap comes back as
        // a result, so the remove button is inert meanwhile.
        this.controller!!.register(RemoveAccountEvent.CONFIRM_REMOVE_ACCOUNT.id, RemoveAccountData.screenName, dialogParameters)
    }

    fun showFailRemoveAccountDialog(result: Map<String, Any>?) {
        if (!this.isReady()) return
        result ?: return
        val errorStatus = result.get("ERROR_STATUS")
        // A failure without ERROR_STATUS returns to INITIALIZED silently, so the user can tap
        // remove again.
        if (errorStatus == null) {
            this.state = RemoveAccountAction.INITIALIZED
            this.dispatchState(null)
            return
        }
        // Only statuses listed in errorTextIds get a dialog. An unlisted status returns to
        // INITIALIZED without one.
        val stringId = RemoveAccountData.errorTextIds[errorStatus] as Int?
        if (stringId != null) {
            var dialogParameters = mapOf(
                    ExtraKey.DIALOG_PARAMETER.name to mapOf(
                            DialogCreator.ConfigKey.CONTENT to stringId
                    ),
                    ExtraKey.DIALOG_ID.name to "DIALOG_ID_ERROR"
            )
            this.controller!!.register(DialogShowEvent.SHOW_ERROR.id, RemoveAccountData.screenName, dialogParameters)
            this.state = RemoveAccountAction.INITIALIZED
            this.dispatchState(null)
        } else {
            this.state = RemoveAccountAction.INITIALIZED
            this.dispatchState(null)
        }
    }

    fun showSuccessRemoveAccountDialog(result: Map<String, Any>?) {
        if (!this.isReady()) return
        var dialogParameters = mapOf(
                ExtraKey.DIALOG_PARAMETER.name to mapOf(
                        DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_remove_account_removed_account,
                        DialogCreator.ConfigKey.POSITIVE_BUTTON_TEXT to StringResourceIds.dialog_remove_account_removed_account_positive
                ),
                ExtraKey.DIALOG_ID.name to "DIALOG_ID_REMOVE_ACCOUNT_REMOVED_OK"
        )
        // The user's OK tap comes back with this event id and is mapped to
        // TAPPED_SUCCESS_REMOVE_ACCOUNT_DIALOG_OK.
        this.controller!!.register(RemoveAccountEvent.REMOVE_ACCOUNT_OK_DIALOG.id, RemoveAccountData.screenName, dialogParameters)

    }

    fun startRemove(result: Map<String, Any>?) {
        if (!this.isReady()) return
        val trackerParameters = mapOf(
                ExtraKey.TRACKER_EVENT_ACTION.name to TrackerAction.REMOVE_ACCOUNT_DELETE
        )
        // Analytics is sent before the delete request, so it is recorded even if the request
        // fails.
        this.controller!!.register(AnalyticsEvent.SEND_EVENT.id, RemoveAccountData.screenName, trackerParameters)
        this.showIndicatorDialog(StringResourceIds.dialog_remove_account_removing_account)
        val reasons = this.getSelectedReasonTexts()
        val apiParameters = mapOf(
                ExtraKey.API_FORCE_REMOVE.name to true,
                ExtraKey.API_LEAVE_REASON_REASONS.name to reasons
        )
        // The reply arrives as END_REMOVE; the state stays START_REMOVE until then.
        this.controller!!.register(AccountApiRequest.DELETE.id, RemoveAccountData.screenName, apiParameters)
    }

    fun tappedConfirmRemoveAccountDialogButton(result: Map<String, Any>?) {
        if (!this.isReady()) return
        result ?: return
        // The dialog's answer is nested one level down, under KEY_PUSH_RESULT and then
        // DIALOG_ACTION.
        val pushResult = result.get("KEY_PUSH_RESULT") as? Map<String, Any> ?: return
        val dialogButton = pushResult.get("DIALOG_ACTION") as? DialogAction ?: return
        when (dialogButton) {
            // Only a tap that is neither negative nor neutral goes on to deletion; dismissing
            // returns the screen to idle.
            DialogAction.NEGATIVE, DialogAction.NEUTRAL -> {
                this.state = RemoveAccountAction.INITIALIZED
                dispatchState(null)
            }
            else -> {
                this.state = RemoveAccountAction.START_REMOVE
                dispatchState(null)
            }
        }
    }

    override fun onValueChanged(
            type: String,
            changed: Any?
    ) {
        super.onValueChanged(type, changed)
        if (!this.isReady()) return
        // Only CHANGE_ME has a handler; other types are ignored.
        this.changeHandlers[type]?.invoke(type, changed)
    }

    fun tappedSuccessRemoveAccountDialogOk(result: Map<String, Any>?) {
        if (!isReady()) return
        state = RemoveAccountAction.GO_OPENING
        dispatchState(null)
    }

    override fun onResultReceived(
            type: String,
            tag: String,
            result: Map<String, Any>?
    ) {
        super.onResultReceived(type, tag, result)
        if (!this.isReady()) return
        // The type is looked up before the tag is checked, and both must match before the state
        // changes. Replies meant for other screens are therefore dropped.
        val action = this.resultStates[type] ?: return
        if (tag != RemoveAccountData.screenName) return
        this.state = action
        // Unlike the other entry points, this passes the reply map on to the handler.
        this.dispatchState(result)
    }


    override fun getToolBarSpec(): ToolBar {
        return ToolBar.AnimationFactory.create(RemoveAccountData.screenParams)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Starts the flow; onCreateView has run by now, so loadView can later reach the view.
        this.state = RemoveAccountAction.FIND_ME
        this.dispatchState(null)
    }


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(app.resource.LayoutRes.remove_account_fragment, container, false)
    }


    override fun onToolResult(
            action: String,
            data: Map<String, Any>?
    ) {
        if (!this.isReady()) return
        // An unknown action leaves the state unchanged.
        val action = this.actionStates[action] ?: return
        this.state = action
        this.dispatchState(null)
    }

    companion object {
        fun create(pushRequest: TrackerEvents, param: Map<String, Any>?): RemoveAccountFragment {
            var d = RemoveAccountFragment()
            // Fragments built through this factory get their controller before being returned;
            // isReady refuses every step while controller is null.
            d.setController(pushRequest)
            d.param = param
            return d
        }
    }

}
