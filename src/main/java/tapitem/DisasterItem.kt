/*
 * Wraps a parameter map and tap callback as a list item, reading a member, position, group and
 * four optional text values out of the map by key once, when the item is built.
 */
package tapitem

import app.heavyrain.detail2.HeavyRainGroupItemConfig
import app.model.Group
import app.model.Member
import app.model.UserLocation
import app.screen.list.PropertyItem

class DisasterItem(
    val mParam: Map<String, Any?>,
    val mTappedFunc: ((String, Map<String, Any?>) -> Unit)?
) : PropertyItem() {
    val tappedFunc: ((String, Map<String, Any?>) -> Unit)? get() = mTappedFunc

    /**
     * Safe casts make each of these null when its key is missing or holds another type, rather
     * than throwing.
     */
    val member: Member? = mParam["MEMBER"] as? Member
    val position: UserLocation? = mParam["POSITION"] as? UserLocation
    val group: Group? = mParam["GROUP"] as? Group

    val heavyRain: String? = mParam["HEAVY_RAIN"] as? String
    val sediment: String? = mParam["SEDIMENT"] as? String
    val flood: String? = mParam["FLOOD"] as? String
    val inundation: String? = mParam["INUNDATION"] as? String

    // View type of this item in the list
    override fun getRegisterErrors(): Int = HeavyRainGroupItemConfig.typeMember

    companion object {
        fun create(param: Map<String, Any?>, tappedFunc: ((String, Map<String, Any?>) -> Unit)?): DisasterItem {
            return DisasterItem(param, tappedFunc)
        }
    }
}
