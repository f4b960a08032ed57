/*
 * Shows a group's invite code and a title naming the group, driven by a small state machine. Each
 * callback or step sets state and calls dispatchState, which runs the handler mapped to that
 * state; handlers chain by setting the next state and dispatching again until INITIALIZED.
 * Start-up reads the invite code and group id from params and asks the controller for a group
 * lookup tagged with this screen's name. The matching result picks the group, and then the view is
 * filled. Later CHANGE_GROUP value and type events replace the stored group and redraw its title.
 */
package app.showcode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.event2.EventType
import app.event3.ApiRequestType
import app.event3.TrackerEvents
import app.model.Group
import app.resource.LayoutRes
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.toolbar.ToolBar
import app.tool.base.BaseToolActivity
import app.showcode.ShowCodeConstants.ShowCodeState
import java.util.Locale

class ShowCodeFragment : BaseToolActivity() {

    companion object {
        /**
         * Sets the controller and params before the fragment is attached, because
         * checkPresentParameter reads params once the activity is created.
         */
        fun create(pushRequest: TrackerEvents, param: Map<String, Any>?) = ShowCodeFragment().also {
            it.setController(pushRequest)
            it.params = param
        }
    }

    /**
     * Group whose name fills the title; stays null until a lookup result or change event matches
     * inviteGroupId.
     */
    var currentGroup: Group? = null

    private var params: Map<String, Any>? = null

    var inviteCode: String? = null
    var inviteGroupId: String? = null

    private var state: ShowCodeState = ShowCodeState.NONE

    // Work done when the screen enters each state
    private val stateHandlers = mapOf<ShowCodeState, (Map<String, Any>?) -> Unit>(
            ShowCodeState.CHECK_PRESENT_PARAMETER to this::checkPresentParameter,
            ShowCodeState.FIND_GROUP to this::findGroup,
            ShowCodeState.ON_FOUND_GROUP to this::onFoundGroup,
            ShowCodeState.LOAD_VIEW to this::loadView,
            ShowCodeState.ON_CHANGED_GROUP to this::onDrawChangedGroup
    )

    private fun checkPresentParameter(param: Map<String, Any>?) {
        if (!isReady()) return

        val params = params ?: return

        // Both keys must hold strings; if either is missing or not a String, the flow stops here
        // and nothing is shown.
        val code = params["INVITE_CODE"] as? String ?: return
        val groupId = params["INVITE_GROUP_ID"] as? String ?: return

        inviteGroupId = groupId
        inviteCode = code

        // The ids are stored before moving on because findGroup and later group matching read
        // inviteGroupId.
        state = ShowCodeState.FIND_GROUP

        dispatchState(null)
    }

    private fun findGroup(param: Map<String, Any>?) {
        if (!isReady()) return

        if (inviteGroupId == null) return

        // Tagging with the screen name lets onResultReceived ignore FIND_GROUP results meant for
        // other screens.
        controller!!.register(ApiRequestType.FIND_GROUP.id, ShowCodeConstants.screenName)
    }

    private val resultStates = mapOf(
            ApiRequestType.FIND_GROUP.id to ShowCodeState.ON_FOUND_GROUP
    )

    /**
     * CHANGE_GROUP values go to onChangedGroup, which only updates currentGroup; the redraw
     * happens separately through typeStates.
     */
    private val changeHandlers = mapOf<String, (String, Any?) -> Unit>(
            EventType.CHANGE_GROUP.name to this::onChangedGroup
    )

    private val typeStates = mapOf(
            EventType.CHANGE_GROUP.name to ShowCodeState.ON_CHANGED_GROUP
    )

    private fun onChangedGroup(type: String, changed: Any?) {
        // Keeps the first group whose id equals inviteGroupId; if none matches, currentGroup keeps
        // its earlier value.
        val changedGroups = changed as? List<Group> ?: return
        val groupId = inviteGroupId ?: return
        for (group in changedGroups) {
            if (group.groupId == groupId) {
                currentGroup = group
                break
            }
        }
    }

    private fun onDrawChangedGroup(param: Map<String, Any>?) {
        if (!isReady()) return

        showInviteCodeTitle()

        state = ShowCodeState.INITIALIZED

        dispatchState(null)
    }

    private fun onFoundGroup(param: Map<String, Any>?) {
        if (!isReady()) return

        param ?: return
        // Both the error map and the group list must be present; an absent or mistyped entry
        // leaves the state at ON_FOUND_GROUP.
        val error = param["KEY_ERROR"] as? Map<String, Any> ?: return
        val groups = param["KEY_PUSH_RESULT"] as? List<Group> ?: return

        if (error.isNotEmpty()) return

        for (group in groups) {
            if (group.groupId == inviteGroupId) {
                currentGroup = group
                break
            }
        }

        // Moves on even when no group matched; showInviteCodeTitle then skips the title while the
        // code is still shown.
        state = ShowCodeState.LOAD_VIEW
        dispatchState(null)
    }

    private fun dispatchState(param: Map<String, Any>?) {
        if (!isReady()) return
        // States without an entry end the chain.
        val handler = stateHandlers[state] ?: return
        handler(param)
    }

    // True once the lookup tables and the controller are available
    private fun isReady(): Boolean {
        if (resultStates == null) return false
        if (changeHandlers == null) return false
        if (typeStates == null) return false
        if (controller == null) return false
        if (actionStates == null) return false
        if (idStates == null) return false
        return true
    }

    private fun loadView(param: Map<String, Any>?) {
        if (!isReady()) return
        showInviteCodeTitle()
        showInviteCodeValue()
        state = ShowCodeState.INITIALIZED
        dispatchState(null)
    }

    fun showInviteCodeTitle() {
        val group = currentGroup ?: return
        val title = String.format(Locale.getDefault(), getString(StringResourceIds.show_code_invite_code_title), group.name)
        view!!.findViewById<TextView>(ViewIds.show_code_invite_code_title).text = title
    }

    fun showInviteCodeValue() {
        val code = inviteCode ?: return
        val textView = view!!.findViewById<TextView>(ViewIds.show_code_invite_code_value)
        textView.text = code
    }

    /**
     * For example, CHANGE_GROUP moves to ON_CHANGED_GROUP and redraws the title from the group
     * stored by onValueChanged.
     */
    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)
        if (!isReady()) return
        val dispatchToState = typeStates[type] ?: return
        state = dispatchToState
        dispatchState(null)
    }

    override fun onValueChanged(type: String, changed: Any?) {
        super.onValueChanged(type, changed)
        if (!isReady()) return
        val handler = changeHandlers[type] ?: return
        handler(type, changed)
    }

    override fun onResultReceived(type: String, tag: String, result: Map<String, Any>?) {
        super.onResultReceived(type, tag, result)
        if (!isReady()) return
        val nextState = resultStates[type] ?: return
        // Only this screen's own FIND_GROUP result advances the state, and the result map is
        // passed on to onFoundGroup.
        if (tag != ShowCodeConstants.screenName) return
        state = nextState
        dispatchState(result)
    }

    override fun getToolBarSpec() = ToolBar.AnimationFactory.fromMap(ShowCodeConstants.defaultParams)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Starting point of the flow; it runs once the activity exists, so the view inflated in
        // onCreateView is available to later steps.
        state = ShowCodeState.CHECK_PRESENT_PARAMETER
        dispatchState(null)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutRes.show_code_fragment, container, false)
    }

    private val actionStates = mapOf<String, ShowCodeState>()

    private val idStates = mapOf<Int, ShowCodeState>()

    /**
     * Maps a tool action to a state through actionStates; an action without an entry changes
     * nothing.
     */
    override fun onToolResult(action: String, result: Map<String, Any>?) {
        if (!isReady()) return
        val nextState = actionStates[action] ?: return
        state = nextState
        dispatchState(null)
    }

}
