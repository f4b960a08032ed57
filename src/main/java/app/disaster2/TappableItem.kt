/*
 * A row that carries only an optional tap callback, identified by the constant 10.
 */
package app.disaster2

import app.screen.list.PropertyItem

class TappableItem(
  mTappedFunc: ((String, Map<String, Any?>) -> Unit)?
) : PropertyItem() {
  companion object TappableItemFactory {
    fun create(tappedFunc: ((String, Map<String, Any?>) -> Unit)?) = TappableItem(tappedFunc)
  }
  val tappedFunc: ((String, Map<String, Any?>) -> Unit)? = mTappedFunc


  override fun getRegisterErrors() = 10
}
