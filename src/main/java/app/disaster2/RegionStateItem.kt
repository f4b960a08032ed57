/*
 * Holds a region state, the emergency-mode string and an optional tap callback as a list row
 * identified by the constant 3.
 */
package app.disaster2

import app.model.RegionState
import app.screen.list.PropertyItem

class RegionStateItem(
  val mRegionState: RegionState,
  val mEmergencyMode: String,
  mTappedFunc: ((String, Map<String, Any?>) -> Unit)?
) : PropertyItem() {
  companion object RegionStateItemFactory {
    fun create(regionStateModel: RegionState, emergencyMode: String, tappedFunc: ((String, Map<String, Any?>) -> Unit)?) = RegionStateItem(regionStateModel, emergencyMode, tappedFunc)
  }

  val tappedFunc: ((String, Map<String, Any?>) -> Unit)? = mTappedFunc

  /**
   * Exposes mRegionState under a shorter name and returns the same instance.
   */
  val regionState: RegionState get() = mRegionState


  override fun getRegisterErrors() = 3
}
