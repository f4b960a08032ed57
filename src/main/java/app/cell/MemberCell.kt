/*
 * List item that reads a Member, UserLocation, Group and SHAKE string from its parameter map and
 * keeps an optional tap callback; getRegisterErrors returns DorneLixConfig.typeMember.
 */
package app.cell

import app.dornelix.DorneLixConfig
import app.model.Group
import app.model.Member
import app.model.UserLocation
import app.screen.list.PropertyItem

class MemberCell(
    mParam: Map<String, Any?>,
    mTappedFunc: ((String, Map<String, Any>) -> Unit)?
) : PropertyItem() {

    companion object {
        fun create(
            param: Map<String, Any?>,
            tappedFunc: ((String, Map<String, Any>) -> Unit)?
        ): MemberCell {
            return MemberCell(param, tappedFunc)
        }
    }

    private val params = mParam
    val onTapped = mTappedFunc

    /**
     * Each safe cast gives null when its key is missing or holds another type, so all four fields
     * may be null.
     */
    var member = params["MEMBER"] as? Member
    var position = mParam["POSITION"] as? UserLocation
    var group = mParam["GROUP"] as? Group
    var shake: String? = null

    init {
        shake = mParam["SHAKE"] as? String
    }

    override fun getRegisterErrors(): Int {
        return DorneLixConfig.typeMember
    }

}
