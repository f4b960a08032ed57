/*
 * A fragment that runs its purchase list as a chain of states: each step sets `state` and calls
 * invokeLoadCallback, which runs the handler that stateHandlers maps to that state. After
 * onActivityCreated starts LOAD_VIEW, a stored group description moves the chain through
 * ON_SET_PRESENT_PARAMETER to FIND_ME and FIND_GROUP. Those steps register requests on `theme`,
 * and their results come back through onResult, where eventStates picks the next state. If the
 * current user leads the group, product items are requested and then rendered as purchase buttons.
 * If fetching items fails, a dialog offers a retry, and any other answer leaves the screen.
 * userInfo, product, products, groupId and productDetails carry data between the steps, so the
 * steps depend on running in this order.
 */
package app.purchase.list

import android.os.Bundle
import app.data.PurchaseGroup
import com.afollestad.materialdialogs.DialogAction
import app.dialog4.DialogCreator
import app.event3.ApiRequestType
import app.event3.AppFeatureAction
import app.event3.DialogShowEvent
import app.event3.ExtraKey
import app.event3.ItemDialogEvent
import app.event3.ScreenTransition
import app.helper.GroupHelper
import app.model.Group
import app.model.User2
import app.purchase.list.PurchaseListConstants.PurchaseScreenState
import app.resource.StringResourceIds
import app.screen.list.BaseListFragment
import app.screen2.NavAction
import app.screen2.NavProperty

class PurchaseScreen : BaseListFragment() {
    /**
     * Created in onActivityCreated; renderPurchaseView returns without drawing while it is null.
     */
    private var view: PurchaseListProvider? = null
    /**
     * Set by onProperty; loadView checks it to decide whether to start the user and group lookups
     * or just render.
     */
    private var groupDescription: GroupDescriptionParameter? = null
    private var userInfo: User2? = null
    private var product: Group? = null
    /**
     * Selects the handler invokeLoadCallback runs. NONE and INITIALIZED have no entry in
     * stateHandlers, so setting INITIALIZED ends a chain.
     */
    private var state: PurchaseScreenState = PurchaseScreenState.NONE
    /**
     * Stays empty until onSetPresentParameter runs, and getProductItems sends nothing while it is
     * empty.
     */
    private var groupId: String = ""
    private var descriptionId: Int = StringResourceIds.purchase_description_none
    private var products: List<Group> = emptyList()
    /**
     * Keyed by PRODUCT_ID; onGotProductItem replaces it and renderPurchaseView reads prices and
     * capacities from it.
     */
    private var productDetails = mutableMapOf<String, Map<String, Any?>>()
    /**
     * Each handler receives the map given to invokeLoadCallback; most handlers ignore it and read
     * fields instead.
     */
    private var stateHandlers: Map<PurchaseScreenState, ((Map<String, Any?>?) -> Unit)>? = mapOf(
        PurchaseScreenState.LOAD_VIEW to ::loadView,
        PurchaseScreenState.ON_SET_PRESENT_PARAMETER to ::onSetPresentParameter,
        PurchaseScreenState.FIND_ME to ::findMe,
        PurchaseScreenState.ON_FOUND_ME to ::onFoundMe,
        PurchaseScreenState.FIND_GROUP to ::findGroup,
        PurchaseScreenState.ON_FOUND_GROUP to ::onFoundGroup,
        PurchaseScreenState.GET_PRODUCT_ITEM to ::getProductItems,
        PurchaseScreenState.ON_GOT_PRODUCT_ITEM to ::onGotProductItem,
        PurchaseScreenState.SHOW_NOT_FOUND_ITEM_DIALOG to ::showFailGetItem,
        PurchaseScreenState.ON_TAPPED_FAIL_GET_ITEM to ::onTappedShowFailGetItem,
        PurchaseScreenState.BACK_SCREEN to ::backScreen,
        PurchaseScreenState.SET_LIST to ::setList
    )
    /**
     * Maps the id of a result arriving in onResult to the state that consumes it.
     */
    private var eventStates: Map<String, PurchaseScreenState>? = mapOf(
        ApiRequestType.FIND_ME.id to PurchaseScreenState.ON_FOUND_ME,
        ApiRequestType.FIND_GROUP.id to PurchaseScreenState.ON_FOUND_GROUP,
        AppFeatureAction.GET_PRODUCT_ITEM.id to PurchaseScreenState.ON_GOT_PRODUCT_ITEM,
        ItemDialogEvent.SHOW_FAIL_GET_ITEM.id to PurchaseScreenState.ON_TAPPED_FAIL_GET_ITEM
    )
    /**
     * isReady requires this and the next two maps to be non-null.
     */
    private var propertyHandlers: Map<String, ((String, Any?) -> Unit)>? = emptyMap()
    private var typeStates: Map<String, PurchaseScreenState>? = emptyMap()
    private var stateByIndex: Map<Int, PurchaseScreenState>? = emptyMap()
    /**
     * Nav actions that onProperty turns into states.
     */
    private var stateByEvent: Map<NavAction, PurchaseScreenState> = mapOf(
        NavAction.SET_PRESENT_PARAMETER to PurchaseScreenState.ON_SET_PRESENT_PARAMETER
    )

    override val viewHolderMap: Map<Int, Map<String, Any?>> get() {
        return PurchaseListConstants.viewHolderConfigs
    }

    /**
     * With a stored description, the description is forwarded under "PROPERTY" so
     * onSetPresentParameter can start the lookups. Otherwise the view is drawn from whatever data
     * is already loaded.
     */
    private fun loadView(parameters: Map<String, Any?>?) {
        if (!isReady()) return
        if (groupDescription != null) {
            val param = mapOf("PROPERTY" to groupDescription!!)
            state = PurchaseScreenState.ON_SET_PRESENT_PARAMETER
            invokeLoadCallback(param)
            return
        }
        renderPurchaseView()
        state = PurchaseScreenState.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * Handlers call this again before returning, so local steps run back to back on one call
     * stack. The chain pauses when a handler only registers a request and leaves `state`
     * unchanged.
     */
    private fun invokeLoadCallback(parameters: Map<String, Any?>?) {
        if (!isReady()) return
        (stateHandlers ?: return)[state]
            ?.invoke(parameters)
    }

    private fun onSetPresentParameter(parameters: Map<String, Any?>?) {
        if (!isReady()) return
        // A missing map or a non-GroupDescriptionParameter value stops here and leaves `state` at
        // ON_SET_PRESENT_PARAMETER.
        val parameters = parameters ?: return
        val param = parameters["PROPERTY"] as? GroupDescriptionParameter ?: return
        groupId = param.groupID
        descriptionId = param.descriptionText
        state = PurchaseScreenState.FIND_ME
        invokeLoadCallback(null)
    }

    /**
     * Sends the request only; the result comes back through onResult, tagged with screenName.
     */
    private fun findGroup(parameters: Map<String, Any?>?) {
        if (!isReady()) return
        theme!!.register(
            ApiRequestType.FIND_GROUP.id,
            PurchaseListConstants.screenName
        )
    }

    private fun findMe(parameters: Map<String, Any?>?) {
        if (!isReady()) return
        theme!!.register(
            ApiRequestType.FIND_ME.id,
            PurchaseListConstants.screenName
        )
    }

    private fun onFoundGroup(parameters: Map<String, Any?>?) {
        if (!isReady() || parameters == null) return
        // Needs the user stored by onFoundMe; without a user id the group result is dropped.
        if (userInfo == null || userInfo!!.userId == null) return
        @Suppress("UNCHECKED_CAST")
        val groups = (parameters["KEY_PUSH_RESULT"] as? List<Group>) ?: return
        val found = GroupHelper.findGroup(groupId, groups) ?: return
        product = found
        this.products = groups
        // Non-leaders stop here with product and products stored but no item request, so no
        // purchase buttons are drawn.
        if (!found.isLeader(userInfo!!.userId!!)) {
            return
        }
        state = PurchaseScreenState.GET_PRODUCT_ITEM
        invokeLoadCallback(null)
    }

    private fun onFoundMe(parameters: Map<String, Any?>?) {
        if (!isReady() || parameters == null) return
        val user2 = parameters["KEY_PUSH_RESULT"] as? User2 ?: return
        userInfo = user2
        state = PurchaseScreenState.FIND_GROUP
        invokeLoadCallback(null)
    }

    fun onGotProductItem(parameters: Map<String, Any?>?) {
        if (!isReady() || parameters == null) return
        // Hides the indicator shown by getProductItems, with the same dialog id, before the error
        // check so that both outcomes hide it.
        theme!!.register(
            DialogShowEvent.HIDE.id,
            PurchaseListConstants.screenName,
            mapOf(ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR")
        )
        @Suppress("UNCHECKED_CAST")
        val error = parameters["KEY_ERROR"] as? Map<String, Any?> ?: return
        if (error.isNotEmpty()) {
            state = PurchaseScreenState.SHOW_NOT_FOUND_ITEM_DIALOG
            invokeLoadCallback(error)
            return
        }
        @Suppress("UNCHECKED_CAST")
        val details = parameters["KEY_PUSH_RESULT"] as? List<Map<String, Any?>> ?: return
        // Entries without a string PRODUCT_ID are dropped, and toMap keeps the last entry for a
        // repeated id. For example, two entries with id "a" leave only the second.
        productDetails = details.mapNotNull { detail ->
            val id = detail["PRODUCT_ID"] as? String ?: return@mapNotNull null
            id to detail
        }.toMap().toMutableMap()
        state = PurchaseScreenState.SET_LIST
        invokeLoadCallback(null)
    }

    fun onTappedShowFailGetItem(parameters: Map<String, Any?>?) {
        if (!isReady() || parameters == null) return
        // POSITIVE retries the request through GET_PRODUCT_ITEM; any other action goes back.
        val dialogResult = parameters["KEY_PUSH_RESULT"] as? Map<*, *> ?: return
        val action = dialogResult["DIALOG_ACTION"] as? DialogAction ?: return
        if (action != DialogAction.POSITIVE) {
            state = PurchaseScreenState.BACK_SCREEN
            invokeLoadCallback(null)
            return
        }
        state = PurchaseScreenState.GET_PRODUCT_ITEM
        invokeLoadCallback(null)
    }

    private fun setList(parameters: Map<String, Any?>?) {
        if (!isReady()) return
        renderPurchaseView()
        state = PurchaseScreenState.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * Rebuilds the whole list in display order: description, purchase buttons, FAQ, an optional
     * free-trial line, the notice, then pushes it with updateProperties.
     */
    private fun renderPurchaseView() {
        if (!isReady()) return
        val view = view ?: run {
            return
        }
        view.clearProperties()
        view.loadProperties(context!!, "DESCRIPTION", mapOf("TEXT_ID" to descriptionId))
        // Use the second product group's ids once any of them has been loaded
        val prefix = if (productDetails.any { it.key.startsWith(PurchaseListConstants.group2Prefix) }) {
            PurchaseListConstants.group2Prefix
        } else {
            PurchaseListConstants.group1Prefix
        }

        // A title is added whenever the capacity changes between consecutive buttons
        var capacity = 0
        // Each pageFormat is filled with the prefix to form a product id. An id missing from
        // productDetails, or lacking a String PRICE or an Int CAPACITY, is skipped without
        // changing `capacity`. For capacities 1, 1, 3, titles go before the first and third
        // buttons.
        PurchaseListConstants.pageFormats.forEach { pageFormat ->
            val productId = String.format(pageFormat, prefix)
            val detail = productDetails[productId] ?: return@forEach
            val price = detail["PRICE"] as? String ?: return@forEach
            val currentCapacity = detail["CAPACITY"] as? Int ?: return@forEach
            if (currentCapacity != capacity) {
                view.loadProperties(context!!, "PURCHASE_TITLE", mapOf(
                    "CAPACITY" to currentCapacity))
            }
            val purchaseGroup = PurchaseGroup.findByProductId(productId)
            val purchaseItem = purchaseGroup.getPurchaseItem(productId) ?: return@forEach
            // The item's itemText selects a localized format string, and the price string is
            // substituted into it.
            val formatResId = PurchaseListConstants.formatResIds[purchaseItem.itemText] ?: return@forEach
            val format = getString(formatResId)
            val priceText = String.format(format, price)
            val buttonProperty = mapOf(
                "TEXT" to priceText,
                "PRODUCT_ID" to productId,
                "CAPACITY" to currentCapacity
            )
            view.loadProperties(context!!, "PURCHASE_BUTTON", buttonProperty)
            capacity = currentCapacity
        }

        view.loadProperties(context!!, "FAQ_BUTTON", mapOf("TEXT_ID" to StringResourceIds.purchase_faq_button))
        val product = product
        // Uses the group found in onFoundGroup; before that lookup the free-trial line is omitted.
        if (product != null && product.isAvailableWithoutProduct()) {
            view.loadProperties(context!!, "FREE_TRIAL_TEXT", emptyMap())
        }
        view.loadProperties(context!!, "NOTIFY_TEXT", emptyMap())
        updateProperties(view)
    }

    fun backScreen(parameters: Map<String, Any?>?) {
        if (!isReady()) return
        theme!!.register(
            ScreenTransition.BACK_SCREEN.id,
            PurchaseListConstants.screenName
        )
        state = PurchaseScreenState.INITIALIZED
        invokeLoadCallback(null)
    }

    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)
        if (!isReady()) return
        // A type with no entry returns without changing `state`.
        state = typeStates!![type] ?: return
        invokeLoadCallback(null)
    }

    fun getProductItems(parameters: Map<String, Any?>?) {
        // Requires the group id, group, user id and group list from the earlier steps; if any is
        // missing, neither the indicator nor the request is sent.
        if (!isReady() || groupId.isEmpty() || product == null) return
        if (userInfo == null || userInfo!!.userId == null) return
        if (products.isEmpty()) return
        // Must match the id onGotProductItem uses to hide this indicator.
        val dialogId = "DIALOG_ID_INDICATOR"
        val dialogParams = mapOf(
            DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_getting_item
        )
        theme!!.register(
            DialogShowEvent.SHOW_INDICATOR.id,
            PurchaseListConstants.screenName,
            mapOf(
                ExtraKey.DIALOG_PARAMETER.name to dialogParams,
                ExtraKey.DIALOG_ID.name to dialogId
            )
        )

        // Throws if the found group has no productId.
        val currentProductId = product!!.productId!!
        val currentUserId = userInfo!!.userId!!
        theme!!.register(
            AppFeatureAction.GET_PRODUCT_ITEM.id,
            PurchaseListConstants.screenName,
            mapOf(
                "PURCHASE_GROUP_ID" to groupId,
                "CURRENT_PRODUCT_ID" to currentProductId,
                "PURCHASE_USER_ID" to currentUserId,
                "ALL_GROUPS" to products
            )
        )
    }

    fun showFailGetItem(parameters: Map<String, Any?>?) {
        if (!isReady()) return
        // The user's answer returns via onResult under SHOW_FAIL_GET_ITEM, which eventStates maps
        // to ON_TAPPED_FAIL_GET_ITEM.
        val dialogId = "DIALOG_ID_FAIL_GET_ITEM"
        val dialogParams = mapOf(
            DialogCreator.ConfigKey.CONTENT to StringResourceIds.dialog_fail_get_item,
            DialogCreator.ConfigKey.POSITIVE_BUTTON_TEXT to StringResourceIds.dialog_purchase_button_yes,
            DialogCreator.ConfigKey.NEGATIVE_BUTTON_TEXT to StringResourceIds.dialog_purchase_button_no,
        )
        theme!!.register(
            ItemDialogEvent.SHOW_FAIL_GET_ITEM.id,
            PurchaseListConstants.screenName,
            mapOf(
                ExtraKey.DIALOG_PARAMETER.name to dialogParams,
                ExtraKey.DIALOG_ID.name to dialogId
            )
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The provider must exist before LOAD_VIEW so that the first render has a target; throws
        // if actionFunc is null.
        view = PurchaseListProvider.create(actionFunc!!)
        state = PurchaseScreenState.LOAD_VIEW
        invokeLoadCallback(null)
    }

    override fun onProperty(property: NavProperty) {
        if (!isReady()) return
        if (property.action == NavAction.SET_PRESENT_PARAMETER) {
            // Stored before the view check, so loadView can still use it when the view is not
            // ready yet. The cast throws if a property with this action is another type.
            this.groupDescription = property as GroupDescriptionParameter
        }
        // Without a view or context the property is only stored.
        if (getView() == null || context == null) return
        val action = property.action
        val nextState = stateByEvent[action] ?: return
        val parameters = mapOf("PROPERTY" to property)
        state = nextState
        invokeLoadCallback(parameters)
    }

    override fun onValueChanged(type: String, changed: Any?) {
        super.onValueChanged(type, changed)
        if (!isReady()) return
        val handler = propertyHandlers!![type] ?: return
        handler(type, changed)
    }

    override fun onResult(type: String, tag: String, result: Map<String, Any?>?) {
        super.onResult(type, tag, result)
        if (!isReady()) return
        // Unknown result types are dropped before the tag is checked.
        val loadState = eventStates!![type] ?: return
        // Only results requested by this screen are handled
        if (tag != PurchaseListConstants.screenName) return
        state = loadState
        invokeLoadCallback(result)
    }

    override fun onStateChanged(state: Int) {
        if (!isReady()) return
        // Only the value 2 triggers a re-render; other values are ignored.
        if (state != 2) return
        renderPurchaseView()
    }

    /**
     * Every handler guards on this. It checks the maps and the callbacks inherited from the base
     * class, but not `view` or the context.
     */
    private fun isReady(): Boolean {
        return eventStates != null &&
                propertyHandlers != null &&
                typeStates != null &&
                theme != null &&
                colorChangeFunc != null &&
                stateByIndex != null &&
                actionFunc != null
    }
}
