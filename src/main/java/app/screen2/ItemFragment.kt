/*
 * Base fragment that keeps a tree of child item fragments, each stored under a tag with an integer
 * state, and passes type, value, result and state events down that tree. Nothing is passed on
 * until setExternalProtocol, or any of its alias setters, has supplied the theme and colour
 * function. Before that, isReady is false and updateType, applyChange and handleResult return at
 * once. Each handler first acts on this fragment's own per-type maps, then forwards to children,
 * then calls its abstract hook. Type updates and results reach only children whose stored state is
 * 2, while value changes reach every child.
 */
package app.screen2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.event3.TrackerEvents

abstract class ItemFragment : BaseItemResultFragment() {


    /**
     * Set only through setExternalProtocol; while it is null, isReady is false.
     */
    var theme: TrackerEvents? = null
        private set

    /** The theme under the name the presenters use. */
    val eventHandler: TrackerEvents?
        get() = theme
    /**
     * isReady requires this, while viewChangeFunc may stay null.
     */
    var colorChangeFunc: ((String, Map<String, Any?>?) -> Unit)? = null
        private set
    var viewChangeFunc: ((String, Map<String, Any?>?) -> Unit)? = null
        private set
    var presentParameter: Map<String, Any?>? = null

    /**
     * Selects which load callback runs. It becomes LOAD_VIEW in onActivityCreated and later takes
     * values from typeStates or typeActions.
     */
    private var state: ItemTags.ItemState = ItemTags.ItemState.NONE

    private var loadCallbacks: Map<ItemTags.ItemState, (Map<String, Any?>?) -> Unit>? = emptyMap()

    /**
     * Runs the callback registered for the current state, if any. It does nothing while the
     * fragment is not ready.
     */
    private fun invokeLoadCallback(map: Map<String, Any?>?) {
        if (!isReady()) {
            return
        }

        val maps: (Map<String, Any?>?) -> Unit = loadCallbacks?.get(state) ?: return

        maps(map)
    }


    /**
     * Maps a type to the state taken when a result for that type arrives with the base item tag.
     */
    private var typeActions: Map<String, ItemTags.ItemState>? = emptyMap()
    /**
     * Per-type functions that applyChange calls with the type and the changed value.
     */
    private var typeColorFuncs: Map<String, (String, Any?) -> Unit>? = emptyMap()
    /**
     * Maps a type to the state that updateType switches to before running the load callback.
     */
    private var typeStates: Map<String, ItemTags.ItemState>? = emptyMap()



    /**
     * In the shown code, isReady only checks this for null.
     */
    private var layoutStates: Map<Int, ItemTags.ItemState>? = emptyMap()

    // Each entry holds a child under "ITEM" and its state under "STATE".
    private var items: MutableMap<String, Any>? = HashMap()

    fun updatePresentParameter(presentParameter: Map<String, Any?>?) {
        this.presentParameter = presentParameter
    }

    /**
     * An unknown tag, or a null items map, does nothing. The ITEM cast is unchecked, so the entry
     * must come from registerItem or the call throws.
     */
    fun setItemState(tag: String, state: Int) {
        items?: return

        val item = items!!.get(tag) as? MutableMap<String, Any?> ?: return

        item.set("STATE", state)

        val newState = state

        val actualItem = item["ITEM"] as ItemFragment

        actualItem.propagateState(newState)
    }

    /**
     * Replaces any earlier entry with the same tag.
     */
    fun registerItem(tag: String, item: ItemFragment, state: Int) {
        items?: return

        val map = mutableMapOf<String, Any>("ITEM" to item, "STATE" to state)

        items!!.set(tag, map)
    }

    // Only children whose STATE is 2 receive type updates.
    fun propagateTypeToChildren(type: String) {
        items?: return

        for (item in items!!.values) {
            val itemMap = item as? Map<*, *> ?: continue

            if (itemMap["STATE"] as? Int != 2) {
                continue
            }

            val actualItem = itemMap["ITEM"] as? ItemFragment ?: continue

            actualItem.updateType(type)
        }
    }

    /**
     * Writes the state into each child entry, and setItemState writes it again before the child
     * recurses, so the whole subtree gets it before onStateChanged runs here. For example,
     * propagateState(2) makes every descendant eligible for type updates and results.
     */
    fun propagateState(state: Int) {
        items?: return

        for ((tag, item) in items!!.entries) {

            val itemMap = item as? MutableMap<String, Any?> ?: continue

            itemMap["STATE"] = state

            setItemState(tag, state)
        }

        onStateChanged(state)
    }

    abstract fun onStateChanged(state: Int)

    /**
     * Order: own state switch and load callback, then children with state 2, then onTypeUpdated. A
     * type missing from typeStates skips only the first step.
     */
    fun updateType(type: String) {
        if (!isReady()) {
            return
        }

        typeStates!!.get(type)?.let {
            state = it
            invokeLoadCallback(null)
        }
        propagateTypeToChildren(type)
        onTypeUpdated(type)
    }

    abstract fun onTypeUpdated(type: String)

    /**
     * Unlike type updates and results, value changes are forwarded to every child, whatever its
     * state.
     */
    fun applyChange(type: String, changed: Any?) {
        if (!isReady()) {
            return
        }

        val colorFunc = typeColorFuncs!![type]
        colorFunc?.let { it(type, changed) }

        propagateChange(type, changed)
        onValueChanged(type, changed)
    }
    abstract fun onValueChanged(type: String, changed: Any?)


    fun propagateChange(type: String, changed: Any?) {
        items?: return

        for (item in items!!.values) {
            val itemMap = item as? Map<*, *> ?: continue

            val actualItem = itemMap["ITEM"] as? ItemFragment ?: continue

            actualItem.applyChange(type, changed)
        }
    }

    /**
     * Entering LOAD_VIEW here runs the LOAD_VIEW callback, but only if the fragment is already
     * ready.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        state = ItemTags.ItemState.LOAD_VIEW
        invokeLoadCallback(null)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return view

    }

    /**
     * The maps start as empty, not null, so in practice readiness waits for theme and
     * colorChangeFunc.
     */
    private fun isReady(): Boolean {

        typeActions?: return  false
        typeColorFuncs?: return  false
        typeStates?: return  false

        theme?: return false
        layoutStates?: return  false

        colorChangeFunc?: return false

        return true
    }

    /**
     * A result whose type is in typeActions and whose tag is the base item name is consumed here.
     * The callback runs, and children and onResult never see it.
     */
    fun handleResult(type: String, tag: String, result: Map<String, Any?>?) {

        if (!isReady()) {
            return
        }

        val action = typeActions!![type]

        if (action != null && tag == ItemTags.baseItemName) {
            state = action
            invokeLoadCallback(result)
            return
        }

        propagateResult(type, tag, result)
        onResult(type, tag, result)
    }


    // Only children whose STATE is 2 receive results.
    fun propagateResult(type: String, tag: String, data: Map<String, Any?>?) {

        items?: return

        for (item in items!!.values) {
            val itemMap = item as? Map<*, *> ?: continue

            if (itemMap["STATE"] as? Int != 2) {
                continue
            }

            val actualItem = itemMap["ITEM"] as? ItemFragment ?: continue

            actualItem.handleResult(type, tag, data)
        }
    }

    fun dispatchProperty(property: NavProperty) {
        onProperty(property)

    }

    /**
     * A missing tag or ITEM entry is ignored. The target handles the property itself and does not
     * pass it on.
     */
    fun dispatchPropertyTo(tag: String, property: NavProperty) {
        items?: return

        val item = items!!.get(tag) as? Map<*, *> ?: return

        val actualItem = item["ITEM"] as? ItemFragment ?: return

        actualItem.dispatchProperty(property)
    }

    abstract fun onProperty(property: NavProperty)

    /**
     * All five setter aliases end here. The three- and two-argument forms differ only in whether
     * viewChangeFunc can be given.
     */
    fun setExternalProtocol(
            inout: TrackerEvents,
            changeColorFunc: (String, Map<String, Any?>?) -> Unit,
            changeViewFunc: ((String, Map<String, Any?>?) -> Unit)? = null
    ) {
        theme = inout
        colorChangeFunc = changeColorFunc
        viewChangeFunc = changeViewFunc
    }

    fun setup(
            inout: TrackerEvents,
            changeColorFunc: (String, Map<String, Any?>?) -> Unit,
            changeViewFunc: ((String, Map<String, Any?>?) -> Unit)? = null
    ) = setExternalProtocol(inout, changeColorFunc, changeViewFunc)

    fun setHandlers(
            controller: TrackerEvents,
            changeColorHandler: (String, Map<String, Any?>?) -> Unit,
            changeViewHandler: ((String, Map<String, Any?>?) -> Unit)? = null
    ) = setExternalProtocol(controller, changeColorHandler, changeViewHandler)

    fun setCallbacks(
            inout: TrackerEvents,
            changeColorFunc: (String, Map<String, Any?>?) -> Unit
    ) = setExternalProtocol(inout, changeColorFunc)

    fun bindHandlers(
            inout: TrackerEvents,
            changeColorFunc: (String, Map<String, Any?>?) -> Unit
    ) = setExternalProtocol(inout, changeColorFunc)

    fun bind(
            inout: TrackerEvents,
            changeColorFunc: (String, Map<String, Any?>?) -> Unit
    ) = setExternalProtocol(inout, changeColorFunc)

    /**
     * For example, a class named Row with itemTag "Item" and index 3 gives "RowItem3".
     */
    fun makeItemKey(clazz: Class<*>, itemTag: String, index: Int): String {
        return clazz.simpleName + itemTag + index
    }

    /**
     * The tag serves as both the fragment tag and the key in items. commit is asynchronous, so the
     * child is registered before the transaction has run.
     */
    fun attachItem(tag: String, item: ItemFragment, layoutID: Int, state: Int) {
        if (items == null) {
            return
        }

        val transaction = childFragmentManager.beginTransaction()
        transaction.add(layoutID, item, tag)
        transaction.commit()

        registerItem(tag, item, state)
    }
}
