/*
 * Drives the about list through LoadState handlers. onActivityCreated creates the AboutProvider
 * and enters LOAD_VIEW. That state's handler fetches item maps from the AppBridge application,
 * loads each into the provider under "ABOUT" and hands the provider to updateProperties. Other
 * callbacks pick a state by looking up their type in maps, then run the matching handler. A
 * missing key ends the call, and nothing runs before presenter is set.
 */
package about

import android.os.Bundle
import app.core.AppBridge
import app.screen.list.BaseListFragment
import app.screen2.NavProperty

class AboutFragment : BaseListFragment() {

    private var presenter: AboutProvider? = null

    private var loadState: AboutItems.LoadState = AboutItems.LoadState.NONE
    /**
     * Only LOAD_VIEW has a handler, so invokeLoadCallback does nothing in NONE or INITIALIZED.
     */
    private var loadHandlers: Map<AboutItems.LoadState, (Map<String,Any>?) -> Unit> = mapOf(
            AboutItems.LoadState.LOAD_VIEW to ::loadView
                                                                                            )
    private var resultStates:Map<String, AboutItems.LoadState> = mapOf()
    private var typeListeners:Map<String, (String, Any?) -> Unit> = mapOf()
    private var actionStates: Map<String, AboutItems.LoadState> = mapOf()

    private var codeStates:Map<Int, AboutItems.LoadState> = mapOf()

    override val viewHolderMap: Map<Int, Map<String, Any>> get() {
        return AboutItems.viewHolderConfigs
    }

    override fun onStateChanged(state: Int) {
        if(!isReady())
            return
    }

    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)

        if(!isReady())
            return

        loadState = actionStates[type] ?: return
        invokeLoadCallback(null)
    }

    private fun invokeLoadCallback(param: Map<String,Any>?){
        if(!isReady())
            return

        (loadHandlers[loadState] ?: return)(param)
    }

    override fun onProperty(property: NavProperty) {
        if(!isReady())
            return

    }

    private fun populateItems(){
        if(!isReady())
            return

        // Clearing first keeps a repeated load from stacking duplicate rows. If the bridge call
        // below yields no list, the method returns after this clear and updateProperties is not
        // called.
        presenter!!.clearProperties()
        val app = (activity!!.application as? AppBridge) ?: return
        val list = (app.sendForValue(AppBridge.LayoutType.AboutListItem.name, mapOf()) as? List<Map<String, Any>>) ?: return
        for(item in list) presenter!!.loadProperties(context!!, "ABOUT", item)
        updateProperties(presenter!!)
    }

    private fun loadView(param: Map<String,Any>?){
        if(!isReady())
            return

        populateItems()

        // Switching away from LOAD_VIEW before invoking is what ends the chain. Keeping LOAD_VIEW
        // would call loadView again without end.
        loadState = AboutItems.LoadState.INITIALIZED
        invokeLoadCallback(null)
    }

    private fun isReady():Boolean{
        // presenter stays null until onActivityCreated, so events that arrive earlier are dropped.
        return (resultStates != null && typeListeners != null && actionStates != null && theme != null && colorChangeFunc != null && codeStates != null && actionFunc != null && presenter != null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        presenter = AboutProvider.create(actionFunc)

        loadState = AboutItems.LoadState.LOAD_VIEW
        invokeLoadCallback(null)
    }

    override fun onValueChanged(type: String, changed: Any?) {
        super.onValueChanged(type, changed)
        if(!isReady())
            return

        (typeListeners[type] ?: return)(type, changed)
    }

    override fun onResult(type: String, tag: String, result: Map<String, Any>?) {
        super.onResult(type, tag, result)
        if(!isReady())
            return

        // A result only changes the state when its type is mapped and its tag equals
        // AboutItems.screenName. The result map is then passed to that state's handler.
        val state = resultStates[type] ?: return
        if(tag != AboutItems.screenName)
            return

        loadState = state
        invokeLoadCallback(result)
    }
}
