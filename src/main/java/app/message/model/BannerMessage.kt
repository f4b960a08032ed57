/*
 * Builds a banner PropertyItem from a parameter map, with getRegisterErrors fixed at 5 and
 * viewType set to UiAction.BANNER.
 */
package app.message.model

import app.analytics3.AnalyticsEvent
import app.screen.list.PropertyItem
import app.screen.list.ToolTags.UiAction

class BannerMessage(private val param: Map<String, Any?>,
                    val tappedFunc: ((String, Map<String, Any?>) -> Unit)?) : PropertyItem() {
    val viewType = UiAction.BANNER
    override fun getRegisterErrors() = 5
    /**
     * Unlike the other messages, these fields are non-null: a missing or mistyped IMAGE gives 0,
     * URL gives an empty string and TRACKER gives AnalyticsEvent.DONT_CARE.
     */
    val image = param["IMAGE"] as? Int ?: 0
    val url = param["URL"] as? String ?: ""
    val tracker = param["TRACKER"] as? AnalyticsEvent ?: AnalyticsEvent.DONT_CARE
    companion object Factory {
        fun create(param: Map<String, Any?>,
                   tappedFunc: ((String, Map<String, Any?>) -> Unit)?) = BannerMessage(param, tappedFunc)
    }
}
