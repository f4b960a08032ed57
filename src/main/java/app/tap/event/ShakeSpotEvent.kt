/*
 * Wraps a parameter map and tap callback as a list item, taking an optional Spot from "SPOT" and a
 * shake string from "SHAKE", typed as DisasterSpotListConfig.TYPE_SPOT.
 */
package app.tap.event

import app.disaster.detail.DisasterSpotListConfig
import app.model.Spot
import app.screen.list.PropertyItem

class ShakeSpotEvent(private val mParam: Map<String, Any?>, val mTappedFunc:(String, Map<String, Any?>)->Unit) : PropertyItem() {
    val tapCallback get() = mTappedFunc
    @get:JvmName("spotValue")
    var spot: Spot? = mParam["SPOT"] as? Spot
    /**
     * The JvmName annotations keep these getters apart from getSpot() and getShake() on the JVM.
     */
    @get:JvmName("shakeValue")
    var shake: String? = mParam["SHAKE"] as? String

    override fun getRegisterErrors() = DisasterSpotListConfig.TYPE_SPOT

    fun getSpot(): Spot? {
        return spot
    }

    fun getShake(): String? {
        return shake
    }

    companion object Factory{
        fun create(param: Map<String, Any?>, tappedFunc:(String, Map<String, Any?>)->Unit): ShakeSpotEvent {
            return ShakeSpotEvent(param, tappedFunc)
        }
    }
}
