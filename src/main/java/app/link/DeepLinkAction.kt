/*
 * Wraps a parameter map as a list item: it reads LOCATION, TIME and URL strings from the map once,
 * at construction, and keeps a tap callback taking a screen id and params.
 */
package app.link

import app.locationhistory2.LocationHistoryScreenConfig
import app.screen.list.PropertyItem

class DeepLinkAction(
    private val mParam: Map<String, Any?>,
    val mTappedFunc: (screenId: String, params: Map<String, Any?>) -> Unit
) : PropertyItem() {
    companion object DeepLinkActionFactory {
        fun create(
            param: Map<String, Any?>,
            tappedFunc: (screenId: String, params: Map<String, Any?>) -> Unit
        ): DeepLinkAction = DeepLinkAction(
            param,
            tappedFunc
        )
    }

    override fun getRegisterErrors(): Int {
        return LocationHistoryScreenConfig.viewType
    }

    /**
     * JvmName renames the property getter so it does not clash with the explicit getLocation() on
     * the JVM; the same holds for time and url.
     */
    @get:JvmName("locationValue")
    var location: String? = mParam["LOCATION"] as? String
    fun getLocation() = location
    fun getTappedFunc() = mTappedFunc

    @get:JvmName("timeValue")
    var time: String? = mParam["TIME"] as? String
    fun getTime() = time

    @get:JvmName("urlValue")
    var url: String? = mParam["URL"] as? String
    fun getUrl() = url
}
