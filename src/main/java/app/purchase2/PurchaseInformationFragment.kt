/*
 * Shows whether any group led by the current user has an available product, reached through a
 * chain of steps. Creation sets step FIND_ME, and each step handler either registers an API
 * request with the controller, tagged with screenName, or stores data, sets the next step and
 * calls dispatchState again. Results come back through onResultReceived, which maps the request id
 * to the matching ON_FOUND step. The chain ends at INITIALIZED, which has no handler. Later change
 * events update the cached user and groups and redraw through LOAD_VIEW.
 */
package app.purchase2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.event2.EventType
import app.event3.ApiRequestType
import app.event3.TrackerEvents
import app.model.Group
import app.model.User2
import app.purchase2.PurchaseInformationConstants.PurchaseStep
import app.purchase2.PurchaseInformationConstants.screenName
import app.purchase2.PurchaseInformationConstants.toolbarParams
import app.resource.LayoutRes
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.tool.base.BaseToolActivity
import app.toolbar.ToolBar

class PurchaseInformationFragment : BaseToolActivity() {

    companion object Factory {
        fun create(
                pushRequest: TrackerEvents,
                param: Map<String, Any>?
        ): PurchaseInformationFragment {
            // The controller must be set here, because isReady is false while it is null and every
            // step would be skipped.
            return PurchaseInformationFragment().apply {
                controller = pushRequest
                params = param
            }
        }
    }

    private var step = PurchaseStep.NONE
    private var params: Map<String, Any>? = null
    /**
     * Left empty, so onToolResult ignores all actions unless another map is assigned.
     */
    var actionSteps: Map<String, PurchaseStep>? = emptyMap()
    var idSteps: Map<Int, PurchaseStep>? = emptyMap()
    var purchases: List<Group>? = null
    var pushResult3: User2? = null
    /**
     * Value changes only update cached data; the redraw comes separately through onTypeUpdated and
     * changeSteps.
     */
    var typeHandlers: Map<String, (type: String, changed: Any?) -> Unit>? = mapOf(
            EventType.CHANGE_ME.name to this::onChangedMe,
            EventType.CHANGE_GROUP.name to this::onChangedGroup
    )
    val typeSteps: Map<String, PurchaseStep>? = mapOf(
            ApiRequestType.FIND_ME.id to PurchaseStep.ON_FOUND_ME,
            ApiRequestType.FIND_GROUP.id to PurchaseStep.ON_FOUND_GROUP
    )

    private var changeSteps: Map<String, PurchaseStep>? = mapOf(
            EventType.CHANGE_ME.name to PurchaseStep.CHANGE_ME,
            EventType.CHANGE_GROUP.name to PurchaseStep.CHANGE_GROUP
    )

    private var stepHandlers: Map<PurchaseStep, (param: Map<String, Any>?) -> Unit>? = null


    init {

        stepHandlers = mapOf(
                PurchaseStep.FIND_ME to this::findMe,
                PurchaseStep.ON_FOUND_ME to this::onFoundMe,
                PurchaseStep.FIND_GROUP to this::findGroup,
                PurchaseStep.ON_FOUND_GROUP to this::onFoundGroup,
                PurchaseStep.LOAD_VIEW to this::loadView,
                PurchaseStep.CHANGE_ME to this::drawChangedMe,
                PurchaseStep.CHANGE_GROUP to this::drawChangedGroup
        )

    }

    private fun drawChangedGroup(param: Map<String, Any>?) {
        if (!isReady) return
        step = PurchaseStep.LOAD_VIEW
        dispatchState(null)
    }

    private fun drawChangedMe(param: Map<String, Any>?) {
        if (!isReady) return
        step = PurchaseStep.LOAD_VIEW
        dispatchState(null)
    }

    private fun findGroup(param: Map<String, Any>?) {
        if (!isReady) return
        controller!!.register(ApiRequestType.FIND_GROUP.id, screenName)
    }

    private fun findMe(param: Map<String, Any>?) {
        if (!isReady) return
        controller!!.register(ApiRequestType.FIND_ME.id, screenName)
    }

    private fun onChangedGroup(type: String, changed: Any?) {


        // Values that are not a list are ignored; otherwise the new list replaces purchases,
        // keeping only the groups the current user leads.
        val groups = changed as? List<Group> ?: return

        purchases = groups.filter { it.isLeader(pushResult3!!.userId!!) }.toList()

    }

    private fun onChangedMe(type: String, changed: Any?) {

        val user = changed as? User2 ?: return

        pushResult3 = user

        // Without loaded groups only the user is stored; otherwise the already filtered list is
        // filtered again by the new user id, so it can only shrink.
        val groups = purchases ?: return

        purchases = groups.filter { it.isLeader(pushResult3!!.userId!!) }.toList()

    }

    private fun onFoundGroup(param: Map<String, Any>?) {
        if (!isReady) return
        param ?: return
        // Skipped until a user id is known, because the leader filter below needs one.
        if(pushResult3?.userId == null) return

        // The result map carries the API payload under KEY_PUSH_RESULT; a missing or wrongly typed
        // value stops the chain at this step.
        val groups = param["KEY_PUSH_RESULT"] as? List<Group> ?: return

        purchases = groups.filter { it.isLeader(pushResult3!!.userId!!) }.toList()

        step = PurchaseStep.LOAD_VIEW
        dispatchState(null)
    }

    private fun onFoundMe(param: Map<String, Any>?) {
        if (!isReady) return
        param ?: return

        val user = param["KEY_PUSH_RESULT"] as? User2 ?: return

        pushResult3 = user

        // The next step registers the group request, so groups are requested only after the user
        // is stored.
        step = PurchaseStep.FIND_GROUP
        dispatchState(null)

    }

    private fun loadView(param: Map<String, Any>?) {
        if (!isReady) return

        refreshView()

        // INITIALIZED has no handler, so this dispatch ends the chain.
        step = PurchaseStep.INITIALIZED
        dispatchState(null)
    }

    private fun refreshView() {

        updatePurchaseStatus()

    }

    // Runs the handler registered for the current step.
    private fun dispatchState(param: Map<String, Any>?) {
        if (!isReady) return

        val stepHandlers = stepHandlers ?: return

        // A step without a handler does nothing, which is how the chain stops.
        val handler = stepHandlers[step] ?: return

        handler(param)
    }

    /**
     * True only when every map and the controller are non-null; each handler checks it so that
     * nothing runs before create has set the controller.
     */
    private val isReady: Boolean
        get() {
            if (typeSteps == null) return false
            if (typeHandlers == null) return false
            if (changeSteps == null) return false
            if (controller == null) return false
            if (actionSteps == null) return false
            if (idSteps == null) return false

            return true
        }

    override fun getToolBarSpec(): ToolBar = ToolBar.create(toolbarParams)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Starts the flow once the activity exists; findMe then registers the user request.
        step = PurchaseStep.FIND_ME
        dispatchState(null)

    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(LayoutRes.purchase_information_fragment, container, false)

    }

    override fun onToolResult(action: String, result: Map<String, Any>?) {
        if (!isReady) return

        val next = actionSteps!![action] ?: return

        step = next

        dispatchState(null)

    }

    fun updatePurchaseStatus() {
        val groups = purchases ?: return

        // Relies on the view inflated in onCreateView being present.
        val text = view!!.findViewById<TextView>(ViewIds.purchase_information_purchase_status)

        // An empty group list gives false, so the not-purchased text is shown.
        val display = groups.any { it.isProductAvailable }

        var status = getString(StringResourceIds.purchase_information_text_purchase_not_purchased)
        if (display) {
            status = getString(StringResourceIds.purchase_information_text_purchase_purchased)
        }
        text.text = status
    }

    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)
        if (!isReady) return

        // Maps CHANGE_ME or CHANGE_GROUP to a step whose handler redraws through LOAD_VIEW; other
        // types are ignored.
        val next = changeSteps!![type] ?: return

        step = next
        dispatchState(null)
    }

    override fun onValueChanged(type: String, changed: Any?) {
        super.onValueChanged(type, changed)
        if (!isReady) return

        val typeHandler = typeHandlers!![type] ?: return

        typeHandler(type, changed)
    }

    override fun onResultReceived(type: String, tag: String, result: Map<String, Any>?) {
        super.onResultReceived(type, tag, result)
        if (!isReady) return

        val next = typeSteps!![type] ?: return

        // Both the request id and the screenName tag must match, so results registered by other
        // screens under the same id are ignored.
        if (tag != screenName) return

        step = next
        // The result map is passed on so that onFoundMe or onFoundGroup can read KEY_PUSH_RESULT.
        dispatchState(result)
    }

}
