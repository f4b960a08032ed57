/*
 * Runs the purchase screen as a small state machine: next stores a PurchaseEvent and dispatchState
 * calls the handler mapped to it, so each step either chains to another or waits. A step that
 * registers a request waits until onResultReceived maps the result type back to a step, and taps
 * arrive through onEvent. INITIALIZED has no handler and is the only state in which taps are
 * taken. Factory.create must set the controller and params before onActivityCreated starts the
 * chain.
 */
package app.purchase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseScreen
import app.event3.AnalyticsEvent
import app.event3.ApiRequestType
import app.event3.AppFeatureAction
import app.event3.ComponentType
import app.event3.ExtraKey
import app.event3.ScreenTransition
import app.event3.TrackerEvents
import app.helper.GroupHelper
import app.model.Group
import app.purchase.PurchaseScreenConfig.PurchaseEvent
import app.purchase.list.GroupDescriptionParameter
import app.purchase.list.PurchaseScreen
import app.resource.LayoutRes
import app.resource.StringResourceIds
import app.response.PurchaseStatus
import app.screen.list.BaseListFragment
import app.toolbar.ToolBar
import app.webview.WebViewConfig

/**
 * The purchase screen (PRESENT_PURCHASE): hands the group and the reason to its plan list, then
 * buys the tapped plan (BUY_PRODUCT), or changes the course when the group already has one
 * (COURSE_CHANGE).
 */
class PurchaseFragment : BaseScreen() {

    /**
     * Starts as NONE, which has no handler, and stays there until onActivityCreated.
     */
    private var state = PurchaseEvent.NONE
    /**
     * Set by Factory.create; checkPresentParameter reads this field, not the argument passed to
     * the handler.
     */
    private var params: Map<String, Any>? = null
    private var groupId: String? = null
    /**
     * Also the key loadView falls back to; SETTING_REGION changes the text of the completion
     * dialog.
     */
    private var reasonType: String = "NONE"
    /**
     * Filled by onFoundGroup and kept for the buy and course-change steps.
     */
    private var group: Group? = null

    /**
     * States missing here, such as NONE and INITIALIZED, have no handler, so next only records
     * them. START_CHECK_RECEIPT reuses findGroup, so a receipt check fetches the group again.
     */
    private val stateHandlers: Map<PurchaseEvent, (Map<String, Any>?) -> Unit> = mapOf(
        PurchaseEvent.CHECK_PRESENT_PARAMETER to ::checkPresentParameter,
        PurchaseEvent.LOAD_VIEW to ::loadView,
        PurchaseEvent.FIND_GROUP to ::findGroup,
        PurchaseEvent.ON_FOUND_GROUP to ::onFoundGroup,
        PurchaseEvent.ON_TAPPED_FAQ_BUTTON to ::onTappedFaq,
        PurchaseEvent.OPEN_FAQ to ::openFaq,
        PurchaseEvent.ON_TAPPED_PURCHASE_BUTTON to ::onTappedPurchase,
        PurchaseEvent.START_BUY to ::startBuy,
        PurchaseEvent.START_CHANGE_COURSE to ::startChangeCourse,
        PurchaseEvent.END_BUY to ::endPurchase,
        PurchaseEvent.END_CHANGE_COURSE to ::endPurchase,
        PurchaseEvent.SHOW_COMPLETE_PURCHASE_DIALOG to ::showCompletePurchase,
        PurchaseEvent.ON_OK_COMPLETE_PURCHASE to ::backScreen,
        PurchaseEvent.START_CHECK_RECEIPT to ::findGroup,
        PurchaseEvent.BACK_SCREEN to ::backScreen
    )
    /**
     * Keys are result type ids; a result whose type is not listed never moves the state.
     */
    private val stateByResult = mapOf(
        ApiRequestType.FIND_GROUP.id to PurchaseEvent.ON_FOUND_GROUP,
        AppFeatureAction.BUY_PRODUCT.id to PurchaseEvent.END_BUY,
        AppFeatureAction.COURSE_CHANGE.id to PurchaseEvent.END_CHANGE_COURSE,
        app.event3.ItemDialogEvent.SHOW_COMPLETE_PURCHASE_DIALOG.id to PurchaseEvent.ON_OK_COMPLETE_PURCHASE
    )
    private val stateByEvent = mapOf(
        "TAPPED_PURCHASE" to PurchaseEvent.ON_TAPPED_PURCHASE_BUTTON,
        "TAPPED_FAQ_PURCHASE" to PurchaseEvent.ON_TAPPED_FAQ_BUTTON
    )

    /**
     * Without a controller no handler runs, since every request goes through it.
     */
    private fun dispatchState(param: Map<String, Any>?) {
        if (controller == null) return
        stateHandlers[state]?.invoke(param)
    }

    /**
     * The state is set before the handler runs, because onTappedFaq checks it.
     */
    private fun next(step: PurchaseEvent, param: Map<String, Any>? = null) {
        state = step
        dispatchState(param)
    }

    /**
     * A null event sends nothing; the group id goes as empty text until checkPresentParameter sets
     * it.
     */
    private fun sendEvent(event: app.analytics3.AnalyticsEvent?) {
        event ?: return
        controller!!.register(AnalyticsEvent.SEND_EVENT.id, PurchaseScreenConfig.screenName,
            mapOf(ExtraKey.TRACKER_EVENT_ACTION.name to event, ExtraKey.TRACKER_EVENT_GROUP_ID.name to (groupId ?: "")))
    }

    /** Both PURCHASE_GROUP_ID and PURCHASE_REASON_TYPE must be Strings, or the screen stays empty. */
    private fun checkPresentParameter(param: Map<String, Any>?) {
        // If either value is missing, no step follows, so the state stays CHECK_PRESENT_PARAMETER
        // and taps are never taken. groupId may already be set when only the reason is missing.
        groupId = params?.get("PURCHASE_GROUP_ID") as? String ?: return
        reasonType = params?.get("PURCHASE_REASON_TYPE") as? String ?: return
        next(PurchaseEvent.LOAD_VIEW)
    }

    private fun loadView(param: Map<String, Any>?) {
        // An unknown reason, say "OTHER", falls back to the NONE description.
        val description = PurchaseScreenConfig.descriptionMap[reasonType] ?: PurchaseScreenConfig.descriptionMap["NONE"]!!
        setItemProperty(buildFragmentTag(PurchaseFragment::class.java, ComponentType.LISTER.name, 0),
            GroupDescriptionParameter(groupId!!, description))
        next(PurchaseEvent.FIND_GROUP)
    }

    private fun findGroup(param: Map<String, Any>?) {
        // No step follows here: the state stays FIND_GROUP, which keeps taps out, until the
        // FIND_GROUP result comes back as ON_FOUND_GROUP.
        controller!!.register(ApiRequestType.FIND_GROUP.id, PurchaseScreenConfig.screenName)
    }

    private fun onFoundGroup(param: Map<String, Any>?) {
        // Without a group list in KEY_PUSH_RESULT, the state stays ON_FOUND_GROUP and taps stay
        // ignored.
        @Suppress("UNCHECKED_CAST")
        val groups = param?.get("KEY_PUSH_RESULT") as? List<Group> ?: return
        group = GroupHelper.findGroup(groupId!!, groups)
        next(PurchaseEvent.INITIALIZED)
    }

    private fun onTappedFaq(param: Map<String, Any>?) {
        if (state != PurchaseEvent.ON_TAPPED_FAQ_BUTTON) return
        next(PurchaseEvent.OPEN_FAQ)
    }

    private fun openFaq(param: Map<String, Any>?) {
        @Suppress("UNCHECKED_CAST")
        val page = WebViewConfig.pageConfigs["FAQ_PURCHASE"] as Map<String, Any>
        // The FAQ web view opens, and the screen returns to idle at once without waiting for a
        // result.
        controller!!.register(ScreenTransition.PRESENT_WEB_VIEW.id, PurchaseScreenConfig.screenName, page)
        next(PurchaseEvent.INITIALIZED)
    }

    /** A plan tapped before the group is known is dropped. */
    private fun onTappedPurchase(param: Map<String, Any>?) {
        // A missing product id, or a capacity that is not an Int, returns the screen to idle
        // without buying.
        val productId = param?.get("PRODUCT_ID") as? String ?: return next(PurchaseEvent.INITIALIZED)
        val capacity = param["PURCHASE_CAPACITY"] as? Int ?: return next(PurchaseEvent.INITIALIZED)
        val group = group ?: return next(PurchaseEvent.INITIALIZED)
        sendEvent(PurchaseScreenConfig.getProductItem(productId))
        val plan = mapOf<String, Any>("PRODUCT_ID" to productId, "CAPACITY" to capacity)
        // A group that already has a product goes through COURSE_CHANGE, and any other group goes
        // through BUY_PRODUCT. Both get the same plan map, for example {PRODUCT_ID: id, CAPACITY:
        // 5}.
        next(if (group.hasProduct()) PurchaseEvent.START_CHANGE_COURSE else PurchaseEvent.START_BUY, plan)
    }

    private fun startBuy(plan: Map<String, Any>?) {
        val plan0 = plan ?: return
        // The state stays START_BUY until the BUY_PRODUCT result maps to END_BUY. groupId and
        // group are set by then, because onTappedPurchase reaches this step only with a group.
        controller!!.register(AppFeatureAction.BUY_PRODUCT.id, PurchaseScreenConfig.screenName, mapOf(
            "PURCHASE_GROUP_ID" to groupId!!, "PURCHASE_GROUP" to group!!,
            "PURCHASE_PRODUCT_ID" to plan0["PRODUCT_ID"]!!, "PURCHASE_PRODUCT_CAPACITY" to plan0["CAPACITY"]!!))
    }

    private fun startChangeCourse(plan: Map<String, Any>?) {
        val plan0 = plan ?: return
        // Same flow with the COURSE_CHANGE keys; its result maps to END_CHANGE_COURSE.
        controller!!.register(AppFeatureAction.COURSE_CHANGE.id, PurchaseScreenConfig.screenName, mapOf(
            "COURSE_CHANGE_GROUP_ID" to groupId!!, "COURSE_CHANGE_GROUP" to group!!,
            "COURSE_CHANGE_PRODUCT_ID" to plan0["PRODUCT_ID"]!!, "COURSE_CHANGE_PRODUCT_CAPACITY" to plan0["CAPACITY"]!!))
    }

    /** The flows show their own error dialogs; this screen only goes on after a purchase went through. */
    private fun endPurchase(result: Map<String, Any>?) {
        // SUCCESS shows the dialog, CHECK_RECEIPT fetches the group again, and any other or
        // missing code returns to idle.
        when (result?.get("KEY_PUSH_RESULT") as? Int) {
            PurchaseStatus.SUCCESS.status -> next(PurchaseEvent.SHOW_COMPLETE_PURCHASE_DIALOG)
            PurchaseStatus.CHECK_RECEIPT.status -> next(PurchaseEvent.START_CHECK_RECEIPT)
            else -> next(PurchaseEvent.INITIALIZED)
        }
    }

    private fun showCompletePurchase(param: Map<String, Any>?) {
        // A reason without an entry in productItemMap sends no event.
        sendEvent(PurchaseScreenConfig.productItemMap[reasonType])
        // The state stays here until the dialog's result maps to ON_OK_COMPLETE_PURCHASE, which
        // leaves the screen through backScreen.
        controller!!.register(app.event3.DialogShowEvent.SHOW_SIMPLE.id, PurchaseScreenConfig.screenName, mapOf(
            ExtraKey.DIALOG_PARAMETER.name to mapOf(app.dialog4.DialogCreator.ConfigKey.CONTENT to 
                if (reasonType == "SETTING_REGION") StringResourceIds.dialog_purchased_from_setting_region else StringResourceIds.dialog_purchased),
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_PURCHASE_COMPLETE"))
    }

    private fun backScreen(param: Map<String, Any>?) {
        controller!!.register(ScreenTransition.BACK_SCREEN.id, PurchaseScreenConfig.screenName)
        next(PurchaseEvent.INITIALIZED)
    }

    override fun onEvent(eventType: String, param: Map<String, Any>?) {
        val step = stateByEvent[eventType] ?: return
        // Taps count only while the screen is idle.
        if (state != PurchaseEvent.INITIALIZED) return
        next(step, param)
    }

    override fun onResultReceived(type: String, tag: String, result: Map<String, Any>?) {
        super.onResultReceived(type, tag, result)
        val step = stateByResult[type] ?: return
        // Results requested under another screen name are skipped. The current state is not
        // checked, so a mapped result moves the screen from whatever step it is in.
        if (tag != PurchaseScreenConfig.screenName) return
        next(step, result)
    }

    /** The tool bar shows only the title. */
    override fun onAction(action: String, result: Map<String, Any>?) {}

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Starts the chain, which needs params and the controller to be set already.
        next(PurchaseEvent.CHECK_PRESENT_PARAMETER)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(LayoutRes.purchase_fragment, container, false)

    override val listerClass: Class<out BaseListFragment> get() = PurchaseScreen::class.java

    override val toolBarConfig: ToolBar get() = ToolBar.create(PurchaseScreenConfig.toolbarTitleParams)

    companion object Factory {
        fun create(pushRequest: TrackerEvents, param: Map<String, Any>?): PurchaseFragment =
            PurchaseFragment().apply {
                setController(pushRequest)
                params = param
            }
    }
}
