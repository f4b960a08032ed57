/*
 * Holds a history record and the emergency-mode string as public properties with no getter
 * wrappers, along with an optional tap callback, in a row with the constant 2.
 */
package app.disaster2

import app.model.WeirdoHistory
import app.screen.list.PropertyItem

class WeirdoHistoryItem(
  val weirdoHistoryModel: WeirdoHistory, val emergencyMode: String, mTappedFunc: ((String, Map<String, Any?>) -> Unit)?
) : PropertyItem() {
  companion object WeirdoHistoryItemFactory {
    fun create(weirdoHistoryModel: WeirdoHistory, emergencyMode: String, tappedFunc: ((String, Map<String, Any?>) -> Unit)?) = WeirdoHistoryItem(weirdoHistoryModel, emergencyMode, tappedFunc)
  }
  val tappedFunc: ((String, Map<String, Any?>) -> Unit)? = mTappedFunc


  override fun getRegisterErrors() = 2
}
