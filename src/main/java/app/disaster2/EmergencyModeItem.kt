/*
 * Carries only an emergency-mode string and an optional tap callback as a list row, identified by
 * the constant 4.
 */
package app.disaster2

import app.screen.list.PropertyItem

class EmergencyModeItem(
  val mEmergencyMode: String, mTappedFunc: ((String, Map<String, Any?>) -> Unit)?
): PropertyItem() {
  companion object EmergencyModeItemFactory {
    fun create(emergencyMode: String, tappedFunc: ((String, Map<String, Any?>) -> Unit)?) = EmergencyModeItem(emergencyMode, tappedFunc)
  }
  val tappedFunc: ((String, Map<String, Any?>) -> Unit)? = mTappedFunc


  override fun getRegisterErrors() = 4
}
