/*
 * Wraps a parameter map as a row whose text is the TEXT entry, or null if that entry is missing or
 * not a String. getRegisterErrors returns WeatherListConfig.errorViewType, and the tap callback is
 * only stored.
 */
package app.weather.detail

import app.screen.list.PropertyItem
import app.weather.list2.WeatherListConfig

class CaptionItem(val mParam: Map<String, Any>, val mTappedFunc: ((String, Map<String, Any>) -> Unit)?) : PropertyItem() {
    companion object FACTORY { fun create(param: Map<String, Any>, tappedFunc: ((String, Map<String, Any>) -> Unit)?): CaptionItem = CaptionItem(param, tappedFunc) }
    
    var text: String? = mParam.get("TEXT") as? String

    override fun getRegisterErrors(): Int = WeatherListConfig.errorViewType
}
