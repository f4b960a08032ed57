/*
 * A list row holding its params and an optional tap callback, from which it reads a member,
 * position, group, auth kind and distance; getRegisterErrors returns
 * WeirdoGroupItemConfig.typeMember and Factory.create only calls the constructor.
 */
package here.button.item

import app.data.Keys
import app.model.Group
import app.model.Member
import app.model.UserLocation
import app.screen.list.PropertyItem
import weirdo.detail.WeirdoGroupItemConfig

class MemberItem(private val params: Map<String, Any>,
                 val onTapped: Function2<String, Map<String, Any>, Unit>?) : PropertyItem() {
    /**
     * Safe casts: a missing key or a wrongly typed value leaves that field null.
     */
    val member = params["MEMBER"] as? Member
    val position = params["POSITION"] as? UserLocation
    val group = params["GROUP"] as? Group
    val authType = params["AUTH_TYPE"] as? Keys.AuthKind
    val distance = params["DISTANCE"] as? Double

    override fun getRegisterErrors() = WeirdoGroupItemConfig.typeMember

    companion object Factory {
        fun create(param: Map<String, Any>, tappedFunc: Function2<String, Map<String, Any>, Unit>?): MemberItem {
            return MemberItem(param, tappedFunc)
        }
    }
}
