/*
 * Holds non-null latest heavy-rain data, the emergency-mode string and an optional tap callback as
 * a list row identified by the constant 1.
 */
package app.disaster2

import app.model.HeavyRainLatest
import app.screen.list.PropertyItem

class HeavyRainItem(
  val mHeavyRainModel: HeavyRainLatest,
  val mEmergencyMode: String,
  mTappedFunc: ((String, Map<String, Any?>) -> Unit)?
) : PropertyItem() {
  companion object HeavyRainItemFactory {
    fun create(heavyRainModel: HeavyRainLatest, emergencyMode: String, tappedFunc: ((String, Map<String, Any?>) -> Unit)?) = HeavyRainItem(heavyRainModel, emergencyMode, tappedFunc)
  }
  val tappedFunc: ((String, Map<String, Any?>) -> Unit)? = mTappedFunc
  /**
   * Returns the constructor's instance unchanged, and it is never null here, unlike in
   * MemberHeavyRainItem.
   */
  val heavyRainModel: HeavyRainLatest get() = mHeavyRainModel


  override fun getRegisterErrors() = 1
}
