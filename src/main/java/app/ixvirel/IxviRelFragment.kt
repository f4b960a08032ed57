/*
 * The screen drives itself through Step values: each method sets currentState and calls
 * dispatchState, which looks up and runs the handler for that step. On start it reads the group id
 * and reason type from params, asks the controller for groups, and on the FIND_GROUP reply picks
 * the matching Group, binds styled texts and rests at INITIALIZED. A tap on the purchase button
 * logs an event and, depending on the Group's flags, either presents the purchase screen or opens
 * the store subscription page, then returns to INITIALIZED. Controller replies arrive through
 * onResultReceived and onToolResult, which map a request type or action back to a step.
 */
package app.ixvirel

import analytics.StyledText
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.analytics3.AnalyticsEvent
import app.colors.TabConfig
import app.data.ScaleFactors
import app.data.ThemeResources
import app.event3.AnalyticsEvent as AnalyticsRequest
import app.event3.ApiRequestType
import app.event3.ExtraKey
import app.event3.ExternalLinkAction
import app.event3.ScreenTransition
import app.event3.TrackerEvents
import app.helper.GroupHelper
import app.model.Group
import app.resource.ColorRes
import app.resource.DimenRes
import app.resource.LayoutRes
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.tool.base.BaseToolActivity
import app.toolbar.ToolBar
import app.util.ShadowHelper
import app.ixvirel.IxviRelConfig.Step

/*
 * Describes the premium features and leads either to the purchase screen
 * or to the store's subscription page. Work runs as a chain of steps.
 */
class IxviRelFragment : BaseToolActivity() {
    
    companion object Factory {
        
        /**
         * Sets the controller and params on the new instance; isReady fails while controller is
         * null and checkPresentParameter reads params, so both are needed before onActivityCreated
         * starts the chain.
         */
        fun create(pushRequest: TrackerEvents, param: Map<String, Any>?): IxviRelFragment {
            val c = IxviRelFragment()
            c.controller = pushRequest
            c.params = param
            return c
        }
    }
    
    // Handler run for each step by dispatchState
    private var stateHandlers: Map<Step, (Map<String, Any>?) -> Unit>? =
        mapOf<Step, (Map<String, Any>?) -> Unit>(
            Step.CHECK_PRESENT_PARAMETER to ::checkPresentParameter,
            Step.FIND_GROUP to ::findGroup,
            Step.ON_FOUND_GROUP to ::onFoundGroup,
            Step.LOAD_VIEW to ::loadView,
            Step.TAPPED_PURCHASE_PREMIUM to ::onTappedPurchaseButton,
            Step.GO_PURCHASE to ::goPurchase,
            Step.GO_STORE_SUBSCRIPTION to ::goStoreSubscription
        )
    /**
     * Launch arguments; the chain stops at its first step unless they hold String values under
     * PURCHASE_GROUP_ID and PURCHASE_REASON_TYPE.
     */
    private var params: Map<String, Any>? = null
    /**
     * Copied from params by checkPresentParameter; used to pick the Group and sent with each
     * analytics event, as an empty string when null.
     */
    private var groupId: String? = null
    private var reasonType: String? = null
    /**
     * Group matched in onFoundGroup; while it is null, onTappedPurchaseButton stops right after
     * its analytics event.
     */
    private var product: Group? = null
    /**
     * Step whose handler dispatchState runs next. NONE and INITIALIZED have no handler, so
     * dispatching them does nothing; INITIALIZED is the resting state in which button taps are
     * accepted.
     */
    private var currentState = Step.NONE
    /**
     * Maps a clicked view id to the step it triggers; only the purchase button is listed.
     */
    private var viewStates: Map<Int, Step>? = mapOf<Int, Step>(
        ViewIds.describe_premium_purchase_button to Step.TAPPED_PURCHASE_PREMIUM
    )
    
    /**
     * Maps tool actions from onToolResult to steps; being empty, no action leads to a dispatch.
     */
    private var actionStates: Map<String, Step>? = emptyMap<String, Step>()
    
    /**
     * Maps a finished request type to the step that handles its result; the FIND_GROUP reply leads
     * to ON_FOUND_GROUP.
     */
    private var typeStates: Map<String, Step>? = mapOf<String, Step>(
        ApiRequestType.FIND_GROUP.id to Step.ON_FOUND_GROUP
    )
    
    /**
     * Ignores its argument and reads the stored params instead. Example: params with
     * PURCHASE_GROUP_ID "g1" but no reason type return early, so no group request is made and the
     * view stays unbound.
     */
    private fun checkPresentParameter(param: Map<String, Any>?) {
        if (!isReady()) {
            return
        }
        val q = params ?: return
        val s = q.get("PURCHASE_GROUP_ID") as? String ?: return
        val s1 = q.get("PURCHASE_REASON_TYPE") as? String ?: return
        groupId = s
        reasonType = s1
        currentState = Step.FIND_GROUP
        dispatchState(null)
    }
    
    /**
     * Only registers the request; the chain resumes when onResultReceived gets a FIND_GROUP result
     * tagged with this screen name.
     */
    private fun findGroup(param: Map<String, Any>?) {
        if (!isReady()) {
            return
        }
        controller!!.register(ApiRequestType.FIND_GROUP.id, IxviRelConfig.screenName)
    }
    
    /**
     * Taps while a step is running, that is with any state other than INITIALIZED, are dropped, so
     * a double tap cannot start two purchase flows; an unlisted view id is ignored too.
     */
    private fun onPurchaseButtonClicked(view: View) {
        if (!isReady()) {
            return
        }
        if (currentState != Step.INITIALIZED) {
            return
        }
        val a = viewStates?.get(view.getId()) ?: return
        currentState = a
        dispatchState(null)
    }
    
    /**
     * Filters the result list down to Group items before searching by groupId, so other entries
     * are skipped. If the list key is absent or no group matches, the state stays ON_FOUND_GROUP
     * and the view is never loaded.
     */
    private fun onFoundGroup(param: Map<String, Any>?) {
        if (!isReady()) {
            return
        }
        if (param == null) {
            return
        }
        val list = param.get("KEY_PUSH_RESULT") as? List<*> ?: return
        val w = groupId ?: return
        val m = GroupHelper.findGroup(w, list.filterIsInstance<Group>()) ?: return
        product = m
        currentState = Step.LOAD_VIEW
        dispatchState(null)
    }
    
    /**
     * Every step change goes through here, and a handler may set a new state and call back in, so
     * a chain of steps runs as nested calls. The param reaches only the first handler; later links
     * pass null.
     */
    private fun dispatchState(param: Map<String, Any>?) {
        if (!isReady()) {
            return
        }
        val s = stateHandlers ?: return
        val handler = s.get(currentState) ?: return
        handler.invoke(param)
    }
    
    /**
     * Guard called first by every entry point; false when the base controller is missing or any of
     * the three state maps is null.
     */
    private fun isReady(): Boolean {
        if (super.controller == null) {
            return false
        }
        if (viewStates == null) {
            return false
        }
        if (actionStates == null) {
            return false
        }
        if (typeStates == null) {
            return false
        }
        return true
    }
    
    /**
     * Fills all text views and wires the button, then moves to INITIALIZED, whose dispatch finds
     * no handler and ends the chain until a tap.
     */
    private fun loadView(param: Map<String, Any>?) {
        if (!isReady()) {
            return
        }
        bindLocateMemberDescribe()
        bindSelectMelteVioLevel()
        bindZentaNorTitle()
        bindWeirdoMapTitle()
        bindWeirdoCategoryTitle()
        bindWeirdoCategoryDescribe()
        bindRegionStateDescribe()
        bindPurchaseButton()
        currentState = Step.INITIALIZED
        dispatchState(null)
    }
    
    /**
     * Logs the analytics event first, then asks the controller to present the purchase screen with
     * the same two keys this screen was given. Afterwards it returns to INITIALIZED so the button
     * accepts taps again.
     */
    fun goPurchase(param: Map<String, Any>?) {
        if (!isReady()) {
            return
        }
        if (groupId == null) {
            return
        }
        val map = mapOf<String, Any>(
            ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.DESCRIBE_PREMIUM_GO_COURSE_SELECT,
            ExtraKey.TRACKER_EVENT_GROUP_ID.name to (groupId ?: "")
        )
        controller!!.register(AnalyticsRequest.SEND_EVENT.id, IxviRelConfig.screenName, map)
        // groupId was checked above; reasonType was assigned in the same step as groupId by
        // checkPresentParameter.
        val w1 = groupId!!
        val x = reasonType!!
        val map1 = mapOf<String, Any>(
            "PURCHASE_GROUP_ID" to w1,
            "PURCHASE_REASON_TYPE" to x
        )
        controller!!.register(
            ScreenTransition.PRESENT_PURCHASE.id,
            IxviRelConfig.screenName,
            map1
        )
        currentState = Step.INITIALIZED
        dispatchState(null)
    }
    
    /**
     * Logs its own analytics event, then asks the controller to open the store subscription page
     * through the browser link action, and returns to INITIALIZED.
     */
    fun goStoreSubscription(param: Map<String, Any>?) {
        if (!isReady()) {
            return
        }
        val map = mapOf<String, Any>(
            ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.DESCRIBE_PREMIUM_GO_STORE_SUBSCRIPTION,
            ExtraKey.TRACKER_EVENT_GROUP_ID.name to (groupId ?: "")
        )
        controller!!.register(AnalyticsRequest.SEND_EVENT.id, IxviRelConfig.screenName, map)
        val map1 = mapOf<String, Any>(
            "URL" to "https://play.google.com/store/account/subscriptions"
        )
        controller!!.register(
            ExternalLinkAction.BROWSER.id,
            IxviRelConfig.screenName,
            map1
        )
        currentState = Step.INITIALIZED
        dispatchState(null)
    }
    
    /**
     * The tap is logged even when no product is loaded. An unavailable product that is on hold or
     * paused goes to GO_STORE_SUBSCRIPTION; everything else goes to GO_PURCHASE. Example:
     * unavailable but neither on hold nor paused leads to GO_PURCHASE, as does an available paused
     * product.
     */
    fun onTappedPurchaseButton(param: Map<String, Any>?) {
        if (!isReady()) {
            return
        }
        val map = mapOf<String, Any>(
            ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.DESCRIBE_PREMIUM_TAPPED_PURCHASE,
            ExtraKey.TRACKER_EVENT_GROUP_ID.name to (groupId ?: "")
        )
        controller!!.register(AnalyticsRequest.SEND_EVENT.id, IxviRelConfig.screenName, map)
        val y = product ?: return
        currentState =
            if ((y.isProductUnavailable) && (y.isOnHold() || y.isPaused())) {
                Step.GO_STORE_SUBSCRIPTION
            } else {
                Step.GO_PURCHASE
            }
        dispatchState(null)
    }
    
    /**
     * Like the other text binders, sets one TextView to styled text built from a main string and a
     * one-item decoration list; view and context are force-unwrapped, so this must run only while
     * the view exists.
     */
    private fun bindLocateMemberDescribe() {
        val view1 = view!!.findViewById<TextView>(ViewIds.describe_premium_locate_member_describe_text)
        val string = context!!.getString(StringResourceIds.describe_premium_locate_member_describe)
        val list = listOf(
            context!!.getString(StringResourceIds.describe_premium_locate_member_describe_deco)
        )
        val e1 = StyledText
        val a1 = ScaleFactors.scaleOne
        val a2 = ColorRes.default_text
        view1.setText(
            e1.create(string, list, e1.modStyleParams(1, a1, a2, context!!))
                .buildSpannable()
        )
    }
    
    /**
     * Description binder for the position share level text, using the default text color.
     */
    private fun bindSelectMelteVioLevel() {
        val view1 =
            view!!.findViewById<TextView>(ViewIds.describe_premium_select_position_share_level_describe_text)
        val string =
            context!!.getString(StringResourceIds.describe_premium_select_position_share_level_describe)
        val list =
            listOf(context!!.getString(StringResourceIds.describe_premium_select_position_share_level_describe_deco))
        val e1 = StyledText
        val a1 = ScaleFactors.scaleOne
        val a2 = ColorRes.default_text
        view1.setText(
            e1.create(string, list, e1.modStyleParams(1, a1, a2, context!!))
                .buildSpannable()
        )
    }
    
    /**
     * Wires the click to onPurchaseButtonClicked and sets the background first; if the context is
     * gone it returns before the shadow and the color registration.
     */
    private fun bindPurchaseButton() {
        val view1 = view!!.findViewById<Button>(ViewIds.describe_premium_purchase_button)
        view1.setOnClickListener { onPurchaseButtonClicked(it) }
        view1.setBackgroundResource(ThemeResources.buttonMainDrawable)
        if (getContext() == null) {
            return
        }
        ShadowHelper.applyShadow(
            context!!,
            view1,
            DimenRes.shadow_depth_sl
        )
        // Key for the base class's color registry, built from the screen name and a fixed suffix;
        // the entry carries the button, MAIN_BUTTON_COLOR and an empty parameter map.
        val s = IxviRelConfig.screenName + "VIEW_TAG_MAIN_BUTTON"
        val view2 = view1
        val map = emptyMap<String, Any?>()
        super.putColorParam(
            s,
            mapOf<String, Any>(
                "CHANGE_COLOR_VIEW_KEY_PARAM" to map,
                "CHANGE_COLOR_VIEW_KEY_TYPE" to TabConfig.TabBarColor.MAIN_BUTTON_COLOR,
                "CHANGE_COLOR_VIEW_KEY_VIEW" to view2
            )
        )
    }
    
    private fun bindRegionStateDescribe() {
        val view1 =
            view!!.findViewById<TextView>(ViewIds.describe_premium_region_state_describe_text)
        val string =
            context!!.getString(StringResourceIds.describe_premium_region_state_describe)
        val list =
            listOf(context!!.getString(StringResourceIds.describe_premium_region_state_describe_deco))
        val e1 = StyledText
        val a1 = ScaleFactors.scaleOne
        val a2 = ColorRes.default_text
        view1.setText(
            e1.create(string, list, e1.modStyleParams(1, a1, a2, context!!))
                .buildSpannable()
        )
    }
    
    private fun bindWeirdoCategoryDescribe() {
        val view1 =
            view!!.findViewById<TextView>(ViewIds.describe_premium_weirdo_category_describe_text)
        val string =
            context!!.getString(StringResourceIds.describe_premium_weirdo_category_describe)
        val list =
            listOf(context!!.getString(StringResourceIds.describe_premium_weirdo_category_describe_deco))
        val e1 = StyledText
        val a1 = ScaleFactors.scaleOne
        val a2 = ColorRes.default_text
        view1.setText(
            e1.create(string, list, e1.modStyleParams(1, a1, a2, context!!))
                .buildSpannable()
        )
    }
    
    /**
     * Title binders color their text with annotation_text, while description binders use
     * default_text.
     */
    private fun bindWeirdoCategoryTitle() {
        val view1 =
            view!!.findViewById<TextView>(ViewIds.describe_premium_weirdo_category_title_text)
        val string =
            context!!.getString(StringResourceIds.describe_premium_weirdo_category_title)
        val list =
            listOf(context!!.getString(StringResourceIds.describe_premium_weirdo_category_title_deco))
        val e1 = StyledText
        val a1 = ScaleFactors.scaleOne
        val a2 = ColorRes.annotation_text
        view1.setText(
            e1.create(string, list, e1.modStyleParams(1, a1, a2, context!!))
                .buildSpannable()
        )
    }
    
    private fun bindZentaNorTitle() {
        val view1 =
            view!!.findViewById<TextView>(ViewIds.describe_premium_weirdo_detail_title_text)
        val string =
            context!!.getString(StringResourceIds.describe_premium_weirdo_detail_title)
        val list =
            listOf(context!!.getString(StringResourceIds.describe_premium_weirdo_detail_title_deco))
        val e1 = StyledText
        val a1 = ScaleFactors.scaleOne
        val a2 = ColorRes.annotation_text
        view1.setText(
            e1.create(string, list, e1.modStyleParams(1, a1, a2, context!!))
                .buildSpannable()
        )
    }
    
    private fun bindWeirdoMapTitle() {
        val view1 =
            view!!.findViewById<TextView>(ViewIds.describe_premium_weirdo_map_title_text)
        val string =
            context!!.getString(StringResourceIds.describe_premium_weirdo_map_title)
        val list =
            listOf(context!!.getString(StringResourceIds.describe_premium_weirdo_map_title_deco))
        val e1 = StyledText
        val a1 = ScaleFactors.scaleOne
        val a2 = ColorRes.annotation_text
        view1.setText(
            e1.create(string, list, e1.modStyleParams(1, a1, a2, context!!))
                .buildSpannable()
        )
    }
    
    /**
     * Base handling runs first. A result is accepted only if its type maps to a step and its tag
     * equals this screen's name, so replies to other screens' requests are ignored; the result map
     * is handed to that step's handler.
     */
    override fun onResultReceived(type: String, tag: String, result: Map<String, Any>?) {
        super.onResultReceived(type, tag, result)
        if (!isReady()) {
            return
        }
        val a = typeStates?.get(type) ?: return
        if (tag != IxviRelConfig.screenName) {
            return
        }
        currentState = a
        dispatchState(result)
    }
    
    /**
     * Built from the back tool bar parameters held in IxviRelConfig.
     */
    override fun getToolBarSpec(): ToolBar {
        return ToolBar.fromMap(IxviRelConfig.toolBarParams)
    }
    
    /**
     * Starts the step chain once the base setup has run.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        currentState = Step.CHECK_PRESENT_PARAMETER
        dispatchState(null)
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching to the container, since the returned view is attached by the
        // caller.
        return inflater.inflate(LayoutRes.describe_premium_fragment, container, false)
    }
    
    /**
     * Unlike onResultReceived, there is no tag check and the result is not passed on; the matched
     * step starts with null.
     */
    override fun onToolResult(action: String, result: Map<String, Any>?) {
        if (!isReady()) {
            return
        }
        val a = actionStates?.get(action) ?: return
        currentState = a
        dispatchState(null)
    }
}
