/*
 * Wraps a parameter map and tap callback as a list item, pulling an id, a nested parameter map and
 * an on flag, typed as MelteVioLevelListConfig.locationType.
 */
package app.tap.radio

import id.MelteVioLevelListConfig
import app.screen.list.PropertyItem

class RadioStateEvent(private val mParam: Map<String, Any?>, val mTappedFunc:(String, Map<String, Any?>)->Unit) : PropertyItem() {
    @get:JvmName("idValue")
    var id: Int? = mParam["ID"] as? Int
    @get:JvmName("radioParameterValue")
    var radioParameter: Map<String, Any?>? = mParam["RADIO_PARAMETER"] as? Map<String,Any>
    @get:JvmName("onValue")
    var on: Boolean? = mParam["IS_ON"] as? Boolean

    override fun getRegisterErrors() = MelteVioLevelListConfig.locationType

    fun getId() = id

    fun getRadioParameter(): Map<String, Any?>?{
        return radioParameter
    }

    fun getOn() = on

    companion object Factory{
        fun create(param: Map<String, Any?>, tappedFunc:(String, Map<String, Any?>)->Unit): RadioStateEvent {
            return RadioStateEvent(param, tappedFunc)
        }
    }
}
