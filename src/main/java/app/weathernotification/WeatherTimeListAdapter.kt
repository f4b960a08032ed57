/*
 * List property manager that turns each TIME parameter into one weather notification time item
 * carrying the tap callback given at creation.
 */
package app.weathernotification

import android.content.Context
import app.screen.list.PropertyItem
import app.screen.list.PropertyManager
import weathertime.WeatherNotificationTimeItem

class WeatherTimeListAdapter(
    mTappedFunc: ActionFunction?
) : PropertyManager() {

    companion object {
        fun create(tappedFunc: ActionFunction?): WeatherTimeListAdapter = WeatherTimeListAdapter(tappedFunc)
    }

    /**
     * Also hands the callback to the base class's actionFunc.
     */
    init {
        actionFunc = mTappedFunc
    }

    private val tappedFunc: ActionFunction? = mTappedFunc
    private val itemFactories: Map<String, (Context, PropertyParameter) -> List<PropertyItem>> = mapOf(
        "TIME" to ::createItem
    )

    /**
     * The base class handles the call first; types with no entry in itemFactories stop there, and
     * a TIME parameter appends one item to a new copy of properties.
     */
    override fun loadProperties(context: Context, type: String, param: PropertyParameter) {
        super.loadProperties(context, type, param)
        val handler = itemFactories[type] ?: return
        properties = (properties + handler(context, param)).toMutableList()
    }

    fun createItem(context: Context, param: PropertyParameter): List<PropertyItem> =
        listOf(
            WeatherNotificationTimeItem.create(
                param,
                tappedFunc
            )
        )
}
