/*
 * A list row holding its params and an optional tap callback, with a Member and a Group read from
 * them; getRegisterErrors returns WeirdoGroupItemConfig.typeNotSavedMember and Factory.create only
 * calls the constructor.
 */
package here.button.item

import app.model.Group
import app.model.Member
import app.screen.list.PropertyItem
import weirdo.detail.WeirdoGroupItemConfig

class MemberGroupItem(private val params: Map<String, Any>,
                      val onTapped: Function2<String, Map<String, Any>, Unit>?) : PropertyItem() {
    /**
     * Each field is null when its key is missing or holds another type.
     */
    val member = params["MEMBER"] as? Member
    val group = params["GROUP"] as? Group

    override fun getRegisterErrors() = WeirdoGroupItemConfig.typeNotSavedMember

    companion object Factory {
        fun create(param: Map<String, Any>, tappedFunc: Function2<String, Map<String, Any>, Unit>?): MemberGroupItem {
            return MemberGroupItem(param, tappedFunc)
        }
    }
}
