/*
 * Shows the account setting list. Once the activity is created, it builds a SettingListController
 * around the base actionFunc and runs LOAD_VIEW, which fills the list from
 * AccountSettingConfig.settingSections and settles in INITIALIZED. State moves only through
 * changeState followed by invokeLoadCallback, which runs the handler for the current state if one
 * exists. The result, value-change and type-update callbacks act only for keys present in their
 * maps. The list is refreshed again whenever the base reports state 2.
 */
package app.setting.account

import android.os.Bundle
import app.screen.list.BaseListFragment
import app.screen2.NavProperty
import app.setting.account.AccountSettingConfig.AccountSettingState

class AccountSettingScreen : BaseListFragment()
{
    private var presenter: SettingListController? = null
    private var currentState: AccountSettingState = AccountSettingState.NONE
    /**
     * Only LOAD_VIEW has a handler, so invokeLoadCallback does nothing in NONE or INITIALIZED and
     * the chain ends there.
     */
    private var stateHandlers: Map<AccountSettingState, (Map<String, Any?>?) -> Unit> = mapOf(
        AccountSettingState.LOAD_VIEW to ::loadView
    )
    private var resultStates: Map<String, AccountSettingState>? = mapOf()
    private var valueChangedHandlers: Map<String, (String, Any?) -> Unit>? = mapOf()
    private var typeUpdatedStates: Map<String, AccountSettingState>? = mapOf()
    private var actionStates: Map<Int, AccountSettingState>? = mapOf()

    override fun onStateChanged(state: Int)
    {
        if (!isReady()) return
        if (state != 2) return

        refreshList()
    }

    override val viewHolderMap: Map<Int, Map<String, Any>> get() = AccountSettingConfig.viewHolderDefinitions
    override fun onActivityCreated(savedInstanceState: Bundle?)
    {
        super.onActivityCreated(savedInstanceState)
        // Must come before the first invokeLoadCallback, because isReady needs presenter to be
        // non-null and every earlier callback returns at once.
        presenter = SettingListController.create(actionFunc)
        changeState(AccountSettingState.LOAD_VIEW)
        invokeLoadCallback(null)
    }

    override fun onValueChanged(type: String, changed: Any?)
    {
        super.onValueChanged(type, changed)
        if (!isReady()) return
        val handler = valueChangedHandlers!![type] ?: return
        handler(type, changed)
    }

    override fun onProperty(property: NavProperty)
    {
        if (!isReady()) return
    }

    override fun onResult(type: String, tag: String, result: Map<String, Any?>?)
    {
        super.onResult(type, tag, result)
        if (!isReady()) return
        // The type lookup runs before the tag check, and both must match before state changes.
        val nextState = resultStates!![type] ?: return
        if (tag != AccountSettingConfig.screenName) return
        changeState(nextState)
        invokeLoadCallback(result)
    }

    override fun onTypeUpdated(type: String)
    {
        super.onTypeUpdated(type)
        if (!isReady()) return
        val nextState = typeUpdatedStates!![type] ?: return
        changeState(nextState)
        invokeLoadCallback(null)
    }

    private fun changeState(nextState: AccountSettingState)
    {
        currentState = nextState
    }

    private fun invokeLoadCallback(param: Map<String, Any?>?)
    {
        if (!isReady()) return
        val callback = stateHandlers[currentState] ?: return
        callback(param)
    }

    private fun loadView(param: Map<String, Any?>?)
    {
        if (!isReady()) return

        refreshList()
        changeState(AccountSettingState.INITIALIZED)
        invokeLoadCallback(null)
    }

    /**
     * Precondition: the fragment must be attached, since context!! throws otherwise. On each
     * refresh the same presenter is cleared, refilled from the three sections and passed to
     * updateProperties.
     */
    private fun refreshList()
    {
        if (!isReady()) return
        val properties = presenter
        properties!!.clearProperties()
        properties.handleParams(context!!, AccountSettingConfig.settingSections)
        super.updateProperties(properties)
    }

    /**
     * Whether the handler maps, the base list state and the presenter are all set
     */
    private fun isReady(): Boolean
    {
        return (resultStates != null
                && valueChangedHandlers != null
                && typeUpdatedStates != null
                && super.theme != null
                && super.colorChangeFunc != null
                && actionStates != null
                && super.getActionFunc() != null
                && presenter != null)
    }
}
