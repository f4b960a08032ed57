/*
 * Carries one group and an optional tap callback as a list row, identified by the constant 5, and
 * exposes the group through groupModel.
 */
package app.disaster2

import app.model.Group
import app.screen.list.PropertyItem

class GroupItem(
  val mGroup: Group, mTappedFunc: ((String, Map<String, Any?>) -> Unit)?
) : PropertyItem() {
  companion object GroupItemFactory {
    fun create(groupModel: Group, tappedFunc: ((String, Map<String, Any?>) -> Unit)?) = GroupItem(groupModel, tappedFunc)
  }
  val tappedFunc: ((String, Map<String, Any?>) -> Unit)? = mTappedFunc
  val groupModel: Group get() = mGroup


  override fun getRegisterErrors() = 5
}
