/*
 * Carries a group and a tap callback as a row that shows the group's id as its name, identified by
 * the constant 9.
 */
package app.disaster2

import app.model.Group
import app.screen.list.PropertyItem

class GroupNameItem(
  val mGroup: Group, mTappedFunc: ((String, Map<String, Any?>) -> Unit)?
) : PropertyItem() {
  companion object GroupNameItemFactory {
    fun create(groupModel: Group, tappedFunc: ((String, Map<String, Any?>) -> Unit)?) = GroupNameItem(groupModel, tappedFunc)
  }
  val tappedFunc: ((String, Map<String, Any?>) -> Unit)? = mTappedFunc
  /**
   * The !! makes construction throw NullPointerException when groupId is null; the value is copied
   * once and does not follow later changes to the group.
   */
  var groupName = mGroup.groupId!!


  override fun getRegisterErrors() = 9
}
