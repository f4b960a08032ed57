/*
 * List row item that keeps its parameter map and optional tap callback, and reads a Member out of
 * that map.
 */
package app.members

import app.locatemember.LocateMemberConfig
import app.model.Member
import app.screen.list.PropertyItem

class MemberRow(
    mParam: Map<String, Any>,
    mTappedFunc: ((String, Map<String, Any>) -> Unit)?
) : PropertyItem() {

    val params = mParam
    val onTapped = mTappedFunc

    companion object {
        fun create(param: Map<String, Any>,
        tappedFunc: ((String, Map<String, Any>) -> Unit)?
        ) : MemberRow {
            return MemberRow(param, tappedFunc)
        }
    }

    // Member passed in under the "MEMBER" key, if any
    var member = mParam["MEMBER"] as? Member
    /**
     * Returns the one view type constant, so every row of this class reports the same type.
     */
    override fun getRegisterErrors(): Int = LocateMemberConfig.VIEW_TYPE

}
