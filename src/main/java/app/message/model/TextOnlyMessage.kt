/*
 * Text-only PropertyItem with getRegisterErrors fixed at 1.
 */
package app.message.model

import app.screen.list.PropertyItem

class TextOnlyMessage(private val mParam: Map<String, Any?>,
                      val mTappedFunc: ((String, Map<String, Any?>) -> Unit)?) : PropertyItem() {
    override fun getRegisterErrors() = 1
    /**
     * text is null when TEXT is missing or not an Int; a Long value, for example, fails the cast.
     */
    val text = mParam["TEXT"] as? Int
    companion object Factory {
        fun create(param: Map<String, Any?>,
                   tappedFunc: ((String, Map<String, Any?>) -> Unit)?) = TextOnlyMessage(param, tappedFunc)
    }
}
