/*
 * A list row holding its params and an optional tap callback; Factory.create only calls the
 * constructor, and getRegisterErrors returns WeirdoGroupItemConfig.typeGroup.
 */
package here.button.item

import app.model.Group
import app.screen.list.PropertyItem
import weirdo.detail.WeirdoGroupItemConfig

class GroupItem(private val params: Map<String, Any>,
                val onTapped: Function2<String, Map<String, Any>, Unit>?) : PropertyItem() {
    /**
     * Null when GROUP is missing or not a Group.
     */
    val group = params["GROUP"] as? Group

    override fun getRegisterErrors() = WeirdoGroupItemConfig.typeGroup

    companion object Factory {
        fun create(param: Map<String, Any>, tappedFunc: Function2<String, Map<String, Any>, Unit>?): GroupItem {
            return GroupItem(param, tappedFunc)
        }
    }
}
