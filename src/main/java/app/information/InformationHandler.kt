/*
 * Builds the property list for a screen type: after the base class loads, a handler looked up by
 * type appends items to it. Taps on those items are forwarded to the function passed at
 * construction.
 */
package app.information

import android.content.Context
import app.route.ScreenRoute
import app.screen.list.PropertyItem
import app.screen.list.PropertyManager

class InformationHandler(
        private val mTappedFunc: (name: String, param: Map<String, Any>) -> Unit
): PropertyManager() {

    companion object Factory {
        fun create(tappedFunc: (name: String, param: Map<String, Any>) -> Unit): InformationHandler {
            return InformationHandler(tappedFunc)
        }
    }

    private var typeHandlers: Map<String, (context: Context, param: Map<String, Any?>) -> List<PropertyItem>>? = null

    init {

        actionFunc = { name, param -> mTappedFunc(name, param as Map<String, Any>) }

        typeHandlers = mapOf(
                "INFORMATION" to this::createInformation
        )

    }

    override fun loadProperties(context: Context, type: String, param: Map<String, Any?>) {
        super.loadProperties(context, type, param)

        // Unknown types stop here and keep whatever the base load produced; only "INFORMATION" has
        // a handler.
        val typeHandler = typeHandlers?.get(type) ?: return

        // Appends rather than replaces, so for "INFORMATION" the list grows by one route item
        // after the base ones.
        properties = (properties + typeHandler(context, param)).toMutableList()

    }

    private fun createInformation(context: Context, param: Map<String, Any?>): List<PropertyItem> {

        return listOf(ScreenRoute.create(
                param,
                mTappedFunc
        ))

    }

}
