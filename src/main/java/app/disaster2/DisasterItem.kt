/*
 * Holds one disaster summary, the emergency-mode string and an optional tap callback that takes a
 * string and a parameter map, as a list row whose constant is 0.
 */
package app.disaster2

import app.model.DisasterSummary
import app.screen.list.PropertyItem

class DisasterItem(
  val mDisasterModel: DisasterSummary,
  val mEmergencyMode: String,
  mTappedFunc: ((String, Map<String, Any?>) -> Unit)?
) : PropertyItem() {
  companion object DisasterItemFactory {
    fun create(disasterModel: DisasterSummary, emergencyMode: String, tappedFunc: ((String, Map<String, Any?>) -> Unit)?) = DisasterItem(disasterModel, emergencyMode, tappedFunc)
  }
  val tappedFunc: ((String, Map<String, Any?>) -> Unit)? = mTappedFunc
  /**
   * Returns the same instance given to the constructor.
   */
  val disasterModel: DisasterSummary get() = mDisasterModel


  override fun getRegisterErrors() = 0
}
