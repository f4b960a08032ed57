/*
 * A list item that carries a parameter map and an optional tap callback, and reports the
 * region-state item view type.
 */
package app.event

import app.model.MessageRecord
import app.regionstate.RegionStateDetailConstants
import app.screen.list.PropertyItem

class TappableAction(
        val params: Map<String, Any?>,
        val tappedFunc: ((String, Map<String, Any?>) -> Unit)?): PropertyItem() {

    companion object {
        fun create(
                param: Map<String, Any?>,
                tappedFunc: ((String, Map<String, Any?>) -> Unit)?): TappableAction {
            return TappableAction(param, tappedFunc)
        }
    }

    /**
     * Null when WARN is absent or is not a MessageRecord.
     */
    val warn: MessageRecord? = params["WARN"] as? MessageRecord

    override fun getRegisterErrors(): Int = RegionStateDetailConstants.itemViewType
}
