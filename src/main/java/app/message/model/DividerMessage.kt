/*
 * Divider PropertyItem that takes no parameters and has getRegisterErrors fixed at 4.
 */
package app.message.model

import app.screen.list.PropertyItem

class DividerMessage : PropertyItem() {
    override fun getRegisterErrors() = 4
    companion object Factory {
        fun create() = DividerMessage()
    }
}
