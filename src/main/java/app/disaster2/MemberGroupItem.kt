/*
 * Combines a group with its member list into a list row with the constant 7, and derives free
 * capacity, the group id and a flag for a short list at construction.
 */
package app.disaster2

import app.model.Group
import app.model.Member
import app.screen.list.PropertyItem

class MemberGroupItem(
  val mGroup: Group, val mMember: List<Member>, mTappedFunc: ((String, Map<String, Any?>) -> Unit)?
) : PropertyItem() {
  companion object MemberGroupItemFactory {
    fun create(groupModel: Group, memberModels: List<Member>, tappedFunc: ((String, Map<String, Any?>) -> Unit)?) = MemberGroupItem(groupModel, memberModels, tappedFunc)
  }
  val tappedFunc: ((String, Map<String, Any?>) -> Unit)? = mTappedFunc
  /**
   * Example: capacity 5 with 3 members gives 2; more members than capacity gives a negative value.
   */
  var remainingSlots = mGroup.capacity - mMember.size
  var groupName = mGroup.groupId!!
  /**
   * True for zero or one member: size 1 gives 0 <= 0 and size 0 gives -1 <= 0.
   */
  val last = mMember.size - 1 <= 0


  override fun getRegisterErrors() = 7
}
