/*
 * List item that keeps the raw parameter map and an optional tap callback, and takes its spot from
 * that map.
 */
package app.spot

import app.model.Spot
import app.screen.list.PropertyItem
import spotlist.SpotListConfig

class SpotContext(
    val mParam: Map<String, Any?>,
    val mTappedFunc: ((String, Map<String, Any?>) -> Unit)?,

): PropertyItem() {
    /**
     * Null when the SPOT key is absent or holds something other than a Spot.
     */
    var spot = this.mParam["SPOT"] as? Spot
    override fun getRegisterErrors(): Int = SpotListConfig.defaultId

    companion object Factory {
        fun create(
            param: Map<String, Any?>,
            tappedFunc: ((String, Map<String, Any?>) -> Unit)?,
        ): SpotContext {
            return SpotContext(mParam = param, mTappedFunc = tappedFunc)
        }
    }
}
