/*
 * Wraps the shared property list manager: the tap callback goes to the base class at construction,
 * and after the base loads items for a type, a decorator keyed by that type may append more.
 */
package app.rulelist

import android.content.Context
import app.screen.list.PropertyItem
import app.screen.list.PropertyManager

class RuleListAdapter(
    mTappedFunc: ((String, Map<String, Any>) -> Unit)?
) : PropertyManager() {

    companion object Factory {

        fun create(tappedFunc: ((String, Map<String, Any>) -> Unit)?): RuleListAdapter =
            RuleListAdapter(tappedFunc)
    }

    private val onTapped = mTappedFunc

    init {
        super.setTappedFunc(mTappedFunc)
    }

    private var decorators : Map<String, (Map<String, Any>?) -> List<PropertyItem>>? = emptyMap()

    override fun loadProperties(context: Context, type: String, available: Map<String, Any>) {
        super.loadProperties(context, type, available)
        // With no decorator for the type, the base result stands unchanged.
        val decorator = this.decorators?.get(type) ?: return
        val decorated = decorator(available)
        properties = (properties + decorated).toMutableList()
    }
}
