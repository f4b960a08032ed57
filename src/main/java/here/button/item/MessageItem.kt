/*
 * A list row that stores its params and an optional tap callback without reading any field from
 * them; getRegisterErrors returns WeirdoGroupItemConfig.typeNoLocation and Factory.create only
 * calls the constructor.
 */
package here.button.item

import app.screen.list.PropertyItem
import weirdo.detail.WeirdoGroupItemConfig

class MessageItem(private val params: Map<String, Any>,
                  val onTapped: Function2<String, Map<String, Any>, Unit>?) : PropertyItem() {
    override fun getRegisterErrors() = WeirdoGroupItemConfig.typeNoLocation

    companion object Factory {
        fun create(param: Map<String, Any>, tappedFunc: Function2<String, Map<String, Any>, Unit>?): MessageItem {
            return MessageItem(param, tappedFunc)
        }
    }
}
