/*
 * Wraps one row's parameter map and tap callback as a PropertyItem, reading its disaster summary
 * out of the map when the item is built.
 */
package disaster

import app.model.DisasterSummary
import app.screen.list.PropertyItem
import app.talvizo.TalviZoScreen

class TalviZoItem(mParam: Map<String, Any?>, mTappedFunc: ((String, Map<String, Any?>) -> Unit)?) :
    PropertyItem() {

    val params: Map<String, Any?> = mParam

    val onTapped: ((String, Map<String, Any?>) -> Unit)? = mTappedFunc

    var disaster: DisasterSummary?

    init {
        // A missing "DISASTER" key or a value of another type leaves disaster null instead of
        // throwing.
        disaster = mParam.get("DISASTER") as? DisasterSummary
    }

    companion object {
        /**
         * Only calls the constructor with the same two arguments.
         */
        fun create(
            param: Map<String, Any?>,
            tappedFunc: ((String, Map<String, Any?>) -> Unit)?
        ) = TalviZoItem(param, tappedFunc)
    }

    /**
     * Every item of this class reports the single view type of TalviZoScreen.
     */
    override fun getRegisterErrors(): Int {
        return TalviZoScreen.talviZoViewType
    }

}
