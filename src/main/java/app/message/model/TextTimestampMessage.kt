/*
 * Text-and-creation-time PropertyItem with getRegisterErrors fixed at 3.
 */
package app.message.model

import app.screen.list.PropertyItem

class TextTimestampMessage(private val mParam: Map<String, Any?>,
                           val mTappedFunc: ((String, Map<String, Any?>) -> Unit)?) : PropertyItem() {
    override fun getRegisterErrors() = 3
    val text = mParam["TEXT"] as? Int
    /**
     * CREATED_AT must be stored as a Long; an Int such as 5 fails the as? cast and leaves
     * createdAt null.
     */
    val createdAt = mParam["CREATED_AT"] as? Long
    companion object Factory {
        fun create(param: Map<String, Any?>,
                   tappedFunc: ((String, Map<String, Any?>) -> Unit)?) = TextTimestampMessage(param, tappedFunc)
    }
}
