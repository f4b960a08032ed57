/*
 * A PropertyManager that turns about item maps into list properties. loadProperties looks up a
 * builder by type, and the "ABOUT" builder wraps the map in one TextParams item that carries the
 * tap callback.
 */
package about

import android.content.Context
import app.screen.list.PropertyItem
import app.screen.list.PropertyManager
import app.text.params.TextParams

class AboutProvider(
        private val tappedFunc: ((String, Map<String, Any?>) -> Unit)?
                                       ) : PropertyManager(){

    companion object {
        fun create(tappedFunc:((String,  Map<String, Any?>)->Unit)?):AboutProvider{
            return AboutProvider(tappedFunc)
        }
    }

    private var providers: Map<String, (Context, Map<String, Any>) -> List<PropertyItem>>? = mapOf<String, (Context, Map<String, Any>) -> List<PropertyItem>>(
            "ABOUT" to ::createAboutProperty
    )

    private fun createAboutProperty(context: Context, param: Map<String, Any>): List<PropertyItem>{
        return listOf(TextParams.FACTORY.create(param, tappedFunc))
    }

    init {
        setTappedFunc(tappedFunc)
    }

    override fun loadProperties(context: Context, type: String, param: Map<String, Any>) {
        super.loadProperties(context, type, param)
        // Items are appended, so they build up across calls. An unknown type returns after super
        // without adding anything.
        properties = properties.plus((providers?.get(type) ?: return)(context, param)).toMutableList()
    }
}
