/*
 * Runs a small state machine over TabEvent values for a base screen, passes value changes, reload
 * types and results on to registered child ItemFragments, and re-applies theme colors to
 * registered views. onActivityCreated sets FIND_EMERGENCY_STATUS and dispatches, which registers
 * that request with the controller. A later dispatchResult whose type maps to
 * ON_FOUND_EMERGENCY_STATUS and whose tag is the base tab name stores the push result, registers
 * for status changes, recolors every registered view and settles in INITIALIZED. The items map
 * (tag to ITEM and STATE) and colorParams (id to VIEW, TYPE and PARAM) are the shared state. Most
 * public entry points do nothing until a controller is assigned.
 */
package app.colors

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.colors.TabConfig.TabBarColor
import app.colors.TabConfig.TabEvent
import app.data.ThemeResources
import app.event2.EventType
import app.event3.DisasterDialogState
import app.event3.EmergencyStatusChange
import app.event3.ScreenId
import app.event3.TrackerEvents
import app.model.StatusCollection
import app.resource.ColorRes
import app.resource.Drawable2
import app.screen2.ItemFragment
import app.screen2.NavProperty

abstract class BaseStatusFragment : BaseResultFragment() {
    /**
     * The setter is renamed on the JVM so it does not clash with the explicit setController
     * function below, which has the same JVM signature.
     */
    @set:JvmName("assignController")
    var controller: TrackerEvents? = null

    /** The controller under the name the screens use. */
    @set:JvmName("assignPushRequest")
    var pushRequest: TrackerEvents?
        get() = controller
        set(value) { controller = value }

    fun setController(controller: TrackerEvents?) {
        this.controller = controller
    }

    fun setPushRequest(pushRequest: TrackerEvents?) {
        controller = pushRequest
    }

    fun getActivityController(): TrackerEvents? = controller
    /**
     * Set from a value change by storePushResult, or from a dispatched result by
     * applyFoundEmergencyStatus; a value that is not a StatusCollection leaves it null.
     */
    var pushResult: StatusCollection? = null
    /**
     * Tag to a map holding "ITEM" (the ItemFragment) and "STATE" (an Int). It stays null until the
     * first registerItem call. Reload and result notices reach only entries whose STATE is 2,
     * while value changes reach every entry.
     */
    private var items: MutableMap<String, Any?>? = null
    /**
     * Starts at NONE, which has no entry in stateHandlers, so dispatching before onActivityCreated
     * does nothing.
     */
    private var state: TabEvent = TabEvent.NONE
    /**
     * Id to a map with CHANGE_COLOR_VIEW_KEY_VIEW, _TYPE and _PARAM entries; putting the same id
     * again replaces the earlier entry.
     */
    var colorParams: MutableMap<String, Map<String, Any?>> = HashMap()
    private var stateHandlers: Map<TabEvent, (Map<String, Any?>?) -> Unit>? = null
    /**
     * Result type to the next state; dispatchResult reads it.
     */
    private var tagStates: Map<String, TabEvent>? = null
    /**
     * Value-change type to handler; dispatchValueChanged reads it.
     */
    private var changeHandlers: Map<String, (String, Any?) -> Unit>? = null
    /**
     * Reload type to the next state; handleReloadType reads it.
     */
    private var reloadStates: Map<String, TabEvent>? = null
    /**
     * Read by applyColorParams with !!, so replacing it with null breaks recoloring once any entry
     * is complete.
     */
    var colorHandlers: Map<String, (View, Map<String, Any?>) -> Unit>? = null

    /**
     * These private maps are assigned only here, so after construction isReady in effect checks
     * only for a controller.
     */
    init {
        val onFound = TabEvent.ON_FOUND_EMERGENCY_STATUS
        val changeStatus = TabEvent.CHANGE_EMERGENCY_STATUS
        val onFront = TabEvent.ON_FRONT
        // Handler run by dispatchState for the current state
        stateHandlers = mapOf(
            TabEvent.FIND_EMERGENCY_STATUS to this::requestFindEmergencyStatus,
            onFound to this::applyFoundEmergencyStatus,
            changeStatus to this::applyEmergencyStatusChange,
            onFront to this::resetToInitialized
        )
        // Keyed by the dialog state's id, so dispatchResult must receive that id as its type for
        // the ON_FOUND step to run.
        tagStates = mapOf(DisasterDialogState.FIND_EMERGENCY_STATUS.id to onFound)
        val eventType = EventType.CHANGE_EMERGENCY_STATUS
        // Keyed by the enum name, so callers must pass EventType.CHANGE_EMERGENCY_STATUS.name to
        // have pushResult stored.
        changeHandlers = mapOf(eventType.name to this::storePushResult)
        reloadStates = mapOf(
            eventType.name to changeStatus,
            EventType.FRONT_FRAGMENT.name to onFront
        )
        // Keyed by the coloring type name stored with each registered view
        colorHandlers = mapOf(
            "TOOL_BAR_BACK_GROUND" to this::applyToolBarBackground,
            "TEXT_TAB_BAR_ITEM_COLOR" to this::applyTabBarItemTextColor,
            "IMAGE_TAB_BAR_ITEM_COLOR" to this::applyTabBarItemImageColor,
            "MAIN_BUTTON_COLOR" to this::applyMainButtonColor,
            "SUB_BUTTON_COLOR" to this::applySubButtonColor,
            "SUPER_BUTTON_COLOR" to this::applySuperButtonColor,
            "ACTION_BUTTON_COLOR" to this::applyActionButtonColor,
            "SEGMENTAL_RIGHT" to this::applySegmentalRightButtonColor,
            "SEGMENTAL_CENTER" to this::applySegmentalCenterButtonColor,
            "SEGMENTAL_LEFT" to this::applySegmentalLeftButtonColor,
            "LIST_REFRESH" to this::refreshRecyclerAdapter,
            "GROUP_SETTING_PURCHASE_BUTTON_COLOR" to this::applyGroupSettingPurchaseButtonColor,
            "ICON_BUTTON" to this::applyIconButtonColor,
            "MY_PAGE_HELP_CHAT_BUTTON" to this::applyMyPageHelpChatButtonColor
        )
    }

    abstract fun onValueChanged(type: String, changed: Any?)
    abstract fun onTypeUpdated(type: String)
    open fun onReload(reloadType: String, param: Map<String, Any>?) {}
    open fun isReloadEnabled(): Boolean {
        return true
    }

    /**
     * Runs the handler for the current state, if one exists. INITIALIZED has no handler, so
     * handlers that set INITIALIZED and dispatch again stop here, and the recursion ends after one
     * step.
     */
    private fun dispatchState(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        val handlers = stateHandlers ?: return
        val handler = handlers[state] ?: return
        handler.invoke(param)
    }

    private fun notifyItemsReloaded(type: String) {
        val itemMap = items ?: return
        for (entry in itemMap.values) {
            val map = entry as? Map<String, Any?> ?: continue
            // STATE is compared to the Int 2 by equals. An item registered with state 1 is skipped
            // until updateItemState sets it to 2.
            if (map["STATE"] != 2) {
                continue
            }
            val item = map["ITEM"] as? ItemFragment
            item?.updateType(type)
        }
    }

    /**
     * Runs only while in FIND_EMERGENCY_STATUS. The state stays there until a matching result
     * arrives through dispatchResult.
     */
    private fun requestFindEmergencyStatus(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        // isReady just returned true, so the controller is non-null here.
        val tracker = controller!!
        tracker.register(DisasterDialogState.FIND_EMERGENCY_STATUS.id, ScreenId.BASE.name)
    }

    private fun isReady(): Boolean {
        if (tagStates != null && changeHandlers != null && reloadStates != null) {
            return controller != null
        }
        return false
    }

    private fun storePushResult(type: String, changed: Any?) {
        pushResult = changed as? StatusCollection
    }

    /**
     * param is the map built in dispatchResult, so KEY_PUSH_RESULT holds the raw result. A null
     * param leaves the state at ON_FOUND_EMERGENCY_STATUS.
     */
    private fun applyFoundEmergencyStatus(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        if (param == null) {
            return
        }
        pushResult = param["KEY_PUSH_RESULT"] as? StatusCollection
        val tracker = controller!!
        tracker.register(
            EmergencyStatusChange.CHANGE_EMERGENCY_STATUS_WHEN_CHANGE.id,
            TabConfig.baseTabName,
            null
        )
        applyColorParams()
        // The state is set before re-dispatching so that dispatchState finds no handler and stops.
        state = TabEvent.INITIALIZED
        dispatchState(null)
    }

    /**
     * Reached through handleReloadType with EventType.FRONT_FRAGMENT.name; it recolors every view
     * and settles back in INITIALIZED.
     */
    private fun resetToInitialized(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        applyColorParams()
        state = TabEvent.INITIALIZED
        dispatchState(null)
    }

    /**
     * Unlike reload and result notices, value changes ignore STATE and reach every registered
     * item.
     */
    private fun notifyItemsChanged(type: String, changed: Any?) {
        val itemMap = items ?: return
        for (entry in itemMap.values) {
            val map = entry as? Map<String, Any?> ?: continue
            val item = map["ITEM"] as? ItemFragment ?: continue
            item.applyChange(type, changed)
        }
    }

    private fun notifyItemsResult(type: String, tag: String, result: Map<String, Any?>) {
        val itemMap = items ?: return
        for (entry in itemMap.values) {
            val map = entry as? Map<String, Any?> ?: continue
            if (map["STATE"] != 2) {
                continue
            }
            val item = map["ITEM"] as? ItemFragment
            item?.handleResult(type, tag, result)
        }
    }

    /**
     * A second registration under the same tag replaces the earlier item and state.
     */
    private fun registerItem(tag: String, item: ItemFragment, state: Int) {
        if (items == null) {
            items = HashMap()
        }
        val map = mapOf("ITEM" to item, "STATE" to state)
        val itemMap = items!!
        itemMap[tag] = map
    }

    /**
     * Each color handler checks the view's type and silently does nothing when it does not match.
     */
    fun applyMainButtonColor(view: View, param: Map<String, Any?>) {
        if (view !is Button) {
            return
        }
        view.setBackgroundResource(ThemeResources.buttonMainDrawable)
    }

    fun applyMyPageHelpChatButtonColor(view: View, param: Map<String, Any?>) {
        val imageButton = view as? ImageButton ?: return
        imageButton.setImageResource(ThemeResources.chatHelpImage)
    }

    /**
     * The text color is set to the theme color first and replaced by the selected color only if
     * the button is checked now. Later check changes keep the old color until applyColorParams
     * runs again.
     */
    fun applySegmentalCenterButtonColor(view: View, param: Map<String, Any?>) {
        val button = view as? RadioButton ?: return
        button.setBackgroundResource(ThemeResources.segmentalCenterDrawable)
        // Needs the fragment to be attached; context is null otherwise.
        val context = context!!
        button.setTextColor(
            ContextCompat.getColor(
                context,
                ThemeResources.segmentalButtonTextColor
            )
        )
        if (button.isChecked) {
            val checkedContext = context!!
            button.setTextColor(
                ContextCompat.getColor(
                    checkedContext,
                    ColorRes.segmental_selected_button_text
                )
            )
        }
    }

    fun applySegmentalLeftButtonColor(view: View, param: Map<String, Any?>) {
        val button = view as? RadioButton ?: return
        button.setBackgroundResource(ThemeResources.segmentalLeftDrawable)
        val context = context!!
        button.setTextColor(
            ContextCompat.getColor(
                context,
                ThemeResources.segmentalButtonTextColor
            )
        )
        if (button.isChecked) {
            val checkedContext = context!!
            button.setTextColor(
                ContextCompat.getColor(
                    checkedContext,
                    ColorRes.segmental_selected_button_text
                )
            )
        }
    }

    fun applySegmentalRightButtonColor(view: View, param: Map<String, Any?>) {
        val button = view as? RadioButton ?: return
        button.setBackgroundResource(ThemeResources.segmentalRightDrawable)
        val context = context!!
        button.setTextColor(
            ContextCompat.getColor(
                context,
                ThemeResources.segmentalButtonTextColor
            )
        )
        if (button.isChecked) {
            val checkedContext = context!!
            button.setTextColor(
                ContextCompat.getColor(
                    checkedContext,
                    ColorRes.segmental_selected_button_text
                )
            )
        }
    }

    fun applySubButtonColor(view: View, param: Map<String, Any?>) {
        val button = view as? Button ?: return
        button.setBackgroundResource(ThemeResources.buttonSubDrawable)
        val context = context!!
        button.setTextColor(
            ContextCompat.getColor(
                context,
                ThemeResources.buttonBackgroundColor
            )
        )
    }

    fun applySuperButtonColor(view: View, param: Map<String, Any?>) {
        if (view !is Button) {
            return
        }
        view.setBackgroundResource(ThemeResources.buttonSuperDrawable)
    }

    /**
     * SRC_IN tints the image's opaque pixels with the alternate accent color.
     */
    fun applyTabBarItemImageColor(view: View, param: Map<String, Any?>) {
        if (view !is ImageView) {
            return
        }
        view.setColorFilter(
            ContextCompat.getColor(
                context!!,
                ThemeResources.accentColorAlt
            ), PorterDuff.Mode.SRC_IN
        )
    }

    fun applyTabBarItemTextColor(view: View, param: Map<String, Any?>) {
        if (view !is TextView) {
            return
        }
        view.setTextColor(
            ContextCompat.getColor(
                context!!,
                ThemeResources.accentColor
            )
        )
    }

    /**
     * No type check here, so any View gets the main color as its background.
     */
    fun applyToolBarBackground(view: View, param: Map<String, Any?>) {
        val context = context!!
        view.setBackgroundColor(
            ContextCompat.getColor(
                context,
                ThemeResources.mainColor
            )
        )
    }

    /**
     * Entries missing any of the three keys, or holding values of the wrong type, are skipped. The
     * handler is chosen by the TYPE's enum name: a TYPE named MAIN_BUTTON_COLOR with a Button as
     * VIEW runs applyMainButtonColor with the PARAM map.
     */
    fun applyColorParams() {
        for (entry in colorParams.entries) {
            val value = entry.value
            val map = value["CHANGE_COLOR_VIEW_KEY_PARAM"] as? Map<String, Any?> ?: continue
            val view = value["CHANGE_COLOR_VIEW_KEY_VIEW"] as? View ?: continue
            val colorType = value["CHANGE_COLOR_VIEW_KEY_TYPE"] as? TabBarColor ?: continue
            val handlers = colorHandlers!!
            val handler = handlers[colorType.name] ?: continue
            handler.invoke(view, map)
        }
    }

    /**
     * Concatenates without separators; for example a class named ListFragment, itemTag "top" and
     * index 3 give "ListFragmenttop3".
     */
    fun buildFragmentTag(clazz: Class<*>, itemTag: String, index: Int): String {
        return clazz.simpleName + itemTag + index
    }

    fun generateFragmentTag(clazz: Class<*>, itemTag: String, index: Int): String =
        buildFragmentTag(clazz, itemTag, index)

    fun makeTag(clazz: Class<*>, itemTag: String, index: Int): String = buildFragmentTag(clazz, itemTag, index)

    /**
     * The state is not changed here, so it stays CHANGE_EMERGENCY_STATUS; each later dispatch
     * registers again and recolors again.
     */
    fun applyEmergencyStatusChange(param: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }
        val tracker = controller!!
        tracker.register(
            EmergencyStatusChange.CHANGE_EMERGENCY_STATUS_WHEN_CHANGE.id,
            TabConfig.baseTabName,
            null
        )
        applyColorParams()
    }

    /**
     * Forwards to the subclass hook only once a controller is set.
     */
    fun reload(reloadType: String, param: Map<String, Any>?) {
        if (!isReady()) {
            return
        }
        onReload(reloadType, param)
    }

    /**
     * Only mapped types change state. For example, FRONT_FRAGMENT's name moves to ON_FRONT and
     * then to INITIALIZED, while an unmapped type leaves the state as it is. Items and the
     * subclass are notified in both cases.
     */
    fun handleReloadType(type: String) {
        if (!isReady()) {
            return
        }
        val reloadMap = reloadStates!!
        val nextState = reloadMap[type]
        if (nextState != null) {
            state = nextState
            dispatchState(null)
        }
        notifyItemsReloaded(type)
        onTypeUpdated(type)
    }

    /**
     * Order: the built-in handler (if any), then every item, then the subclass hook.
     */
    fun dispatchValueChanged(type: String, changed: Any?) {
        if (!isReady()) {
            return
        }
        val handlers = changeHandlers!!
        val handler = handlers[type]
        handler?.invoke(type, changed)
        notifyItemsChanged(type, changed)
        onValueChanged(type, changed)
    }

    /**
     * The result and error are wrapped into one map shared by all receivers. The state moves only
     * when the type is mapped and the tag equals TabConfig.baseTabName; a mapped type arriving
     * with another tag just reaches the items and the subclass.
     */
    fun dispatchResult(type: String, tag: String, result: Any?, error: Map<String, Any?>) {
        if (!isReady()) {
            return
        }
        val map: Map<String, Any?> = mapOf("KEY_ERROR" to error, "KEY_PUSH_RESULT" to result)
        val tagMap = tagStates!!
        val nextState = tagMap[type]
        if (nextState != null && tag == TabConfig.baseTabName) {
            state = nextState
            dispatchState(map)
        }
        notifyItemsResult(type, tag, map)
        onResultReceived(type, tag, map)
    }

    fun addFragment(tag: String, item: ItemFragment, layoutID: Int, state: Int) =
        addItemFragment(tag, item, layoutID, state)

    /**
     * commit only schedules the transaction, so the item is registered and can receive notices
     * before it is actually added.
     */
    fun addItemFragment(tag: String, item: ItemFragment, layoutID: Int, state: Int) {
        val transaction = childFragmentManager.beginTransaction()
        transaction.add(layoutID, item, tag)
        transaction.commit()
        registerItem(tag, item, state)
    }

    /**
     * An unknown tag or a malformed entry is ignored without error.
     */
    fun setItemProperty(tag: String, property: NavProperty) {
        val itemMap = items ?: return
        val entry = itemMap[tag]
        val map = entry as? Map<String, Any?> ?: return
        val item = map["ITEM"] as? ItemFragment ?: return
        item.dispatchProperty(property)
    }

    /**
     * The adapter comes from the param map, not from the RecyclerView itself.
     */
    fun refreshRecyclerAdapter(view: View, param: Map<String, Any?>) {
        if (view !is RecyclerView) {
            return
        }
        val adapterValue = param["CHANGE_COLOR_VIEW_ADAPTER"]
        val adapter = adapterValue as? RecyclerView.Adapter<*> ?: return
        adapter.notifyDataSetChanged()
    }

    /**
     * Writing STATE decides whether later reload and result notices reach this item; the new state
     * is then passed on to the item.
     */
    fun updateItemState(tag: String, state: Int) {
        val itemMap = items ?: return
        val entry = itemMap[tag]
        val map = entry as? MutableMap<String, Any?> ?: return
        map["STATE"] = state
        val item = map["ITEM"]
        (item as ItemFragment).propagateState(state)
    }

    /**
     * Starts the state machine. If no controller is set by this point, nothing is requested and
     * the state just stays FIND_EMERGENCY_STATUS.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        state = TabEvent.FIND_EMERGENCY_STATUS
        dispatchState(null)
    }

    /**
     * Nothing is written to outState.
     */
    override fun onSaveInstanceState(outState: Bundle) {}

    /**
     * A null param registers nothing.
     */
    fun addChangeColorView(id: String, param: Map<String, Any?>?) {
        if (param != null) putColorParam(id, param)
    }

    /** A child reports that its view changed; the colors are applied again. */
    fun onChangeScreen(id: String, param: Map<String, Any?>?) {
        // The id and param are not used; every registered entry is recolored.
        applyColorParams()
    }

    /**
     * Entries put before a controller is assigned are dropped, not kept for later.
     */
    fun putColorParam(id: String, param: Map<String, Any?>) {
        if (!isReady()) {
            return
        }
        colorParams[id] = param
    }

    fun applyActionButtonColor(view: View, param: Map<String, Any?>) {
        if (view !is Button) {
            return
        }
        view.setBackgroundResource(ThemeResources.buttonActionDrawable)
    }

    /**
     * Starts with the sub-button style. Only a coloring type of EXPIRED_PURCHASE_BUTTON switches
     * to the emergency background and text color; if the key is missing, the sub style stays.
     */
    fun applyGroupSettingPurchaseButtonColor(view: View, param: Map<String, Any?>) {
        val button = view as? Button ?: return
        button.setBackgroundResource(ThemeResources.buttonSubDrawable)
        val context = context!!
        button.setTextColor(
            ContextCompat.getColor(
                context,
                ThemeResources.buttonBackgroundColor
            )
        )
        val coloringType = param["CHANGE_COLOR_PARAM_KEY_COLORING_TYPE"] as? String ?: return
        if (coloringType == "EXPIRED_PURCHASE_BUTTON") {
            button.setBackgroundResource(Drawable2.def_btn_emergency_sub)
            val emergencyContext = context!!
            button.setTextColor(
                ContextCompat.getColor(
                    emergencyContext,
                    ThemeResources.emergencyColor
                )
            )
        }
    }

    /**
     * The view argument is not used; both the image and the text view must be in param, or nothing
     * changes.
     */
    fun applyIconButtonColor(view: View, param: Map<String, Any?>) {
        val imageValue = param["CHANGE_COLOR_PARAM_KEY_ICON_BUTTON_IMAGE"]
        val imageView = imageValue as? ImageView ?: return
        val textView = param["CHANGE_COLOR_PARAM_KEY_ICON_BUTTON_TEXT"] as? TextView ?: return
        imageView.setImageResource(ThemeResources.addMemberImage)
        val context = context!!
        textView.setTextColor(
            ContextCompat.getColor(
                context,
                ThemeResources.dividerColor
            )
        )
    }
}
