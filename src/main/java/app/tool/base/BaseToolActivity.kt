/*
 * Runs a small view-state machine for a fragment that inserts a tool bar as an item.
 * onActivityCreated sets LOAD_VIEW and calls dispatchState, which runs the callback mapped to the
 * current state. loadView builds and adds the ToolBarFragment, then moves to INITIALIZED and
 * dispatches again; no callback is mapped to INITIALIZED, so the chain stops there. Type updates
 * and received results change state through lookup maps, and every entry point first requires
 * isReady. Tool bar results reach the subclass through onToolResult.
 */
package app.tool.base

import android.os.Bundle
import app.colors.BaseStatusFragment
import app.event3.ComponentType
import app.toolbar.ToolBar
import app.toolbar.ToolBarFragment

/**
 * ITEMとして挿入されるTOOL BARを含む基礎となるactivity.
 */
abstract class BaseToolActivity : BaseStatusFragment() {

    //##################################################
    //State
    //##################################################
    //
    //Current State.
    private var state: BaseToolConfig.ViewState = BaseToolConfig.ViewState.NONE

    //##################################################
    //Return Type Function
    //##################################################
    //
    //Return ToolBar.
    abstract fun getToolBarSpec(): ToolBar

    //##################################################
    //State Map
    //##################################################
    //
    //Behaviors of each state.
    private var viewStateCallbacks: Map<BaseToolConfig.ViewState, (Map<String, Any>?) -> Unit>? = mapOf(
        BaseToolConfig.ViewState.LOAD_VIEW to ::loadView
    )

    //##################################################
    //Changed View State
    //##################################################
    //
    //State updated by a received result.
    private var resultResponse: Map<String, BaseToolConfig.ViewState>? = mapOf()

    //##################################################
    //Changed ColorView Response
    //##################################################
    //
    //Handlers called when a value of the type changes.
    private var changeColorEventListeners: Map<String, (String, Any?) -> Unit>? = mapOf()

    //##################################################
    //Changed ColorView To State
    //##################################################
    //
    //State updated by a type update.
    private var typeUpdatedStateTo: Map<String, BaseToolConfig.ViewState>? = mapOf()

    //##################################################
    //View Configed To State
    //##################################################
    //
    //Only checked by isReady().
    private var valueChangedStateTo: Map<Int, BaseToolConfig.ViewState>? = mapOf()

    /**
     * ToolBarを追加して初期化するメソッド.
     */
    private fun loadView(param: Map<String, Any>?) {
        //Load Ready.
        if (!isReady()) return

        //Set ToolBar
        val toolBarTag: String = super.generateFragmentTag(
            this::class.java,
            ComponentType.TOOL_BAR.name,
            0
        )
        // getToolBarSpec is called here and again below for the item id, and onReceiveToolResult
        // becomes the fragment's result callback.
        val toolBarFragment: ToolBarFragment = ToolBarFragment.create(
            null,
            getToolBarSpec(),
            ::onReceiveToolResult,
        )
        // Needs a non-null activity controller, which isReady has already confirmed;
        // addChangeColorView is passed as the second callback.
        toolBarFragment.setup(getActivityController()!!, ::addChangeColorView)
        // Registers the fragment under the generated tag and the spec's item id.
        super.addItemFragment(
            toolBarTag,
            toolBarFragment,
            getToolBarSpec().itemId,
            2
        )

        // Set before dispatching so the next lookup uses INITIALIZED, which has no mapped
        // callback, so dispatchState returns without re-entering loadView.
        state = BaseToolConfig.ViewState.INITIALIZED

        dispatchState(null)
    }

    /**
     * ToolBarからの結果を受け取るメソッド.
     */
    private fun onReceiveToolResult(action: String, data: Map<String, Any?>?) {
        //Load Ready.
        if (!isReady()) return

        //Action dispatch.
        @Suppress("UNCHECKED_CAST")
        onToolResult(action, data as Map<String, Any>?)
    }

    /**
     * ToolBarの結果を処理するメソッド.
     */
    abstract fun onToolResult(action: String, data: Map<String, Any>?)

    override fun onTypeUpdated(type: String) {
        if (!isReady()) return

        // A type missing from typeUpdatedStateTo returns here and leaves both state and dispatch
        // untouched.
        val next: BaseToolConfig.ViewState = typeUpdatedStateTo!![type] ?: return
        state = next

        dispatchState(null)
    }

    override fun onValueChanged(type: String, changed: Any?) {
        if (!isReady()) return

        // Forwards the type and new value to the listener registered for that type, if there is
        // one.
        val event: (type: String, value: Any?) -> Unit = changeColorEventListeners!![type] ?: return
        event(type, changed)
    }

    override fun onResultReceived(type: String, tag: String, result: Map<String, Any>?) {
        if (!isReady()) return

        // The next state is looked up before the tag check, but state changes only when the tag
        // equals baseToolName; the result is then handed to the new state's callback.
        val next: BaseToolConfig.ViewState = resultResponse!![type] ?: return

        if (tag != BaseToolConfig.baseToolName) {
            return
        }
        state = next

        dispatchState(result)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Starts the chain: LOAD_VIEW maps to loadView, which runs only when isReady holds.
        state = BaseToolConfig.ViewState.LOAD_VIEW
        dispatchState(null)
    }

    private fun dispatchState(code: Map<String, Any>?) {
        if (!isReady()) return
        if (viewStateCallbacks == null) return

        // A state with no mapped callback, such as NONE or INITIALIZED, ends dispatch silently.
        val callback: ((Map<String, Any>?) -> Unit) = viewStateCallbacks!![state] ?: return
        callback(code)
    }

    /**
     * 全部mapとcontextが設定されているかチェックします。
     */
    private fun isReady(): Boolean {
        // All four maps must be non-null and the activity controller must be available.
        return resultResponse != null
                && changeColorEventListeners != null
                && typeUpdatedStateTo != null
                && super.getActivityController() != null
                && valueChangedStateTo != null
    }
}
