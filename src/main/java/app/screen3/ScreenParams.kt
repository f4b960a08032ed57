/*
 * Wraps a parameter map and an optional tap callback as a PropertyItem, and pulls a shelter and a
 * position out of the map once, at construction.
 */
package app.screen3

import app.model.Shelter
import app.model.UserLocation
import app.screen.list.PropertyItem
import app.shelter.ShelterConstants

class ScreenParams(
    mParam: Map<String, Any?>,
    mTappedFunc: ((String, Map<String, Any>) -> Unit)?
): PropertyItem() {

    companion object Factory {
        fun create(
            param: Map<String, Any?>,
            tappedFunc: ((String, Map<String, Any>) -> Unit)?
        ): ScreenParams {
            return ScreenParams(param, tappedFunc)
        }
    }

    /**
     * Returns the shelter view type constant, whatever the parameters hold.
     */
    override fun getRegisterErrors(): Int {
        return ShelterConstants.viewType
    }

    // 共通的なプロパティ
    private val params: Map<String, Any?>
    val onTapped: ((String, Map<String, Any>) -> Unit)?

    val shelter: Shelter?
    val position: UserLocation?

    init {
        params = mParam
        onTapped = mTappedFunc

        // 取り出した値を Model のプロパティとして取り出しておく
        this.shelter = mParam.get("SHELTER") as? Shelter
        // The safe cast gives null when the key is missing or holds another type, so a missing or
        // mistyped value leaves position null instead of failing.
        this.position = mParam.get("POSITION") as? UserLocation

    }

}
