/*
 * Base fragment that hosts a RecyclerView list of PropertyItem rows and drives its setup through a
 * small state machine. onActivityCreated sets the state to LOAD_VIEW, and invokeLoadCallback runs
 * the action stored for the current state; that action is loadView, which builds the adapter,
 * layout manager and scroll listener and then hands the list to colorChangeFunc. Later list
 * results and type updates change the state through lookup maps and call the same dispatcher,
 * while value changes go to per-type handlers. Every entry point first checks isReady, and the
 * adapter and list exist only after loadView has run.
 */
package app.screen.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.colors.TabConfig.TabBarColor
import app.resource.LayoutRes
import app.resource.ViewIds
import app.screen.list.ToolTags.ViewState
import app.screen2.ItemFragment
import app.screen2.NavProperty
import app.util.TextJoiner

abstract class BaseListFragment : BaseListCallbacks() {

    /**
     * The JVM names keep the property's generated accessors from clashing with the explicit
     * getActionFunc and setActionFunc methods declared below.
     */
    @get:JvmName("actionFuncValue")
    @set:JvmName("assignActionFunc")
    protected var actionFunc: Function2<String, Map<String, Any?>, Unit>? = null

    protected var recyclerView: RecyclerView? = null

    protected var adapter: PropertyAdapter? = null

    private val scrollListener = ScrollListener()

    open var layoutManager: RecyclerView.LayoutManager? = null

    /**
     * Keyed by item view type; each entry gives the holder class and the layout that
     * PropertyAdapter uses to create rows of that type.
     */
    abstract val viewHolderMap: Map<Int, Map<String, Any?>>

    /**
     * Current state; invokeLoadCallback runs the action stored for it in stateActions.
     */
    private var state2 = ViewState.NONE

    /**
     * Only LOAD_VIEW has an action here, so dispatching any other state runs nothing.
     */
    private var stateActions: Map<ViewState, (Map<String, Any?>?) -> Unit>? = mapOf(
        ViewState.LOAD_VIEW to ::loadView
    )

    private var stateByEvent: Map<String, ViewState>? = emptyMap()
    private var changeHandlers: Map<String, Function2<String, Any?, Unit>>? = emptyMap()
    protected open var stateByProperty: Map<String, ViewState>? = emptyMap()
    protected open var stateByPosition: Map<Int, ViewState>? = emptyMap()

    /**
     * Returns false while any lookup map or theme is null, which turns every handler that checks
     * it into a no-op.
     */
    private fun isReady(): Boolean {
        if( stateByEvent==null) { return false }
        if( changeHandlers==null) { return false }
        if( stateByProperty==null) { return false }
        if( stateByPosition==null) { return false }
        if( theme==null) { return false }
        return true
    }

    override fun onStateChanged(state: Int) {
    }

    override fun onProperty(property: NavProperty) {

        // check status
        if( isReady()==false ) { return }
    }

    private fun loadView(param: Map<String, Any?>?) {

        // check status
        if( isReady()==false ) { return }

        // Relies on onCreateView having inflated the layout, which it has by the time
        // onActivityCreated runs; view and context throw if the fragment has neither.
        recyclerView = view!!.findViewById<RecyclerView>(ViewIds.recycler_view)

        adapter = PropertyAdapter(context!!, viewHolderMap)
        recyclerView!!.adapter = adapter

        // A list that sets no layout manager of its own gets a vertical linear one.
        if (layoutManager == null) layoutManager = LinearLayoutManager(context)
        recyclerView!!.layoutManager = layoutManager

        // Removing before adding keeps a single registration if loadView runs again on the same
        // RecyclerView.
        recyclerView!!.removeOnScrollListener(scrollListener)
        recyclerView!!.addOnScrollListener(scrollListener)

        // The name combines this subclass's simple name with two ToolTags names.
        val viewName = TextJoiner.join(listOf(javaClass.simpleName, ToolTags.baseToolListName, ToolTags.viewTagListerName))

        val views = mapOf(
            "CHANGE_COLOR_VIEW_KEY_PARAM" to mapOf(
                "CHANGE_COLOR_VIEW_ADAPTER" to adapter!!
            ),
            "CHANGE_COLOR_VIEW_KEY_TYPE" to TabBarColor.LIST_REFRESH,
            "CHANGE_COLOR_VIEW_KEY_VIEW" to (recyclerView as Any)
        )

        // Throws if colorChangeFunc has not been set; the map hands over the adapter, the
        // LIST_REFRESH type and the RecyclerView.
        colorChangeFunc!!(viewName, views)

        // forward temporary state
        state2 = ViewState.INITIALIZED
        // INITIALIZED has no entry in stateActions, so this call returns without running anything.
        invokeLoadCallback(null)


    }

    /**
     * Looks up the action for state2 and passes param through to it; a state with no entry is
     * ignored.
     */
    private  fun invokeLoadCallback(param: Map<String, Any?>?) {

        // check status
        if( isReady()==false ) { return }

        if( stateActions==null ) { return }

        stateActions!!.get(state2)?.let {
            it(param)
        }
    }

    /**
     * Forwards both scroll callbacks to the fragment's overridable onScrollStateChanged and
     * onScrolled hooks.
     */
    internal inner class ScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            handleScrollState(recyclerView, newState)
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            handleScrolled(recyclerView, dx, dy)
        }
    }

    fun handleScrollState(recyclerView: RecyclerView, newState: Int) {
        onScrollStateChanged(recyclerView, newState)
    }

    fun handleScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        onScrolled(recyclerView, dx, dy)
    }

    /**
     * Needs loadView to have run, because adapter is created there.
     */
    fun getItemType(position: Int) : Int {
        return adapter!!.getItemViewType(position)
    }

    fun getActionFunc(): Function2<String, Map<String, Any?>, Unit>? {
        return actionFunc
    }

    /**
     * Wraps the callback so it fits actionFunc; the cast changes only the static type of the map.
     */
    fun setEventCallback(actionFunc: (String, Map<String, Any>?) -> Unit) {
        @Suppress("UNCHECKED_CAST")
        setActionFunc { code, param -> actionFunc(code, param as Map<String, Any>) }
    }

    fun setActionFunc(actionFunc: Function2<String, Map<String, Any?>, Unit>) {
        this.actionFunc = actionFunc
    }

    /**
     * Passes the manager's current list to the adapter, which redraws every row.
     */
    fun updateProperties(manager: PropertyManager) {
        adapter!!.setProperties(manager.properties)
    }

    fun scrollToPosition(index: Int) {
        recyclerView!!.scrollToPosition(index)
    }

    open fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
    }

    open fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
    }

    fun replaceProperties(manager: PropertyManager) {
        adapter!!.setProperties(manager.properties)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Android is ready
        state2 = ViewState.LOAD_VIEW

        // Dispatches LOAD_VIEW, which runs loadView.
        invokeLoadCallback(null)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        return inflater.inflate(LayoutRes.list, container, false)
    }

    override fun onListResult(type: String, tag: String, result: Map<String, Any?>?) {

        // check status
        if( isReady()==false ) { return }

        // pick state from type
        val state = stateByEvent!!.get(type) ?: return

        // Only results tagged with ToolTags.baseToolListName change state; a type with no entry in
        // stateByEvent has already ended the call.
        when(tag) {
            ToolTags.baseToolListName  -> {
                state2 = state
                invokeLoadCallback(result)
            }
        }
    }

    override fun onValueChanged(type: String, changed: Any?) {

        // check status
        if( isReady()==false ) { return }

        // Runs the handler registered for this type, if any; types without a handler are ignored.
        changeHandlers!!.get(type)?.let {
            it(type, changed)
            return
        }
    }

    override fun onTypeUpdated(type: String) {

        // check status
        if( isReady()==false ) { return }

        // pick state from type property
        val state = stateByProperty!!.get(type) ?: return

        // stateByProperty is open, so a subclass can supply the type-to-state map; the matching
        // state is dispatched with no parameter.
        state2 = state

        invokeLoadCallback(null)
    }

    companion object
}
