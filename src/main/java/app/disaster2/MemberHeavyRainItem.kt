/*
 * Ties one member and their group to the latest heavy-rain data as a list row with the constant 8.
 * The getters return the constructor values unchanged.
 */
package app.disaster2

import app.model.Group
import app.model.HeavyRainLatest
import app.model.Member
import app.screen.list.PropertyItem

class MemberHeavyRainItem(
  val mGroup: Group,
  val mMember: Member,
  val mHeavyRain: HeavyRainLatest?,
  mTappedFunc: ((String, Map<String, Any?>) -> Unit)?
) : PropertyItem() {
  companion object MemberHeavyRainItemFactory {
    fun create(group: Group, memberModel: Member, heavyRainModel: HeavyRainLatest?, tappedFunc: ((String, Map<String, Any?>) -> Unit)?) = MemberHeavyRainItem(group, memberModel, heavyRainModel, tappedFunc)
  }
  val tappedFunc: ((String, Map<String, Any?>) -> Unit)? = mTappedFunc
  val groupModel: Group get() = mGroup
  val memberModel: Member get() = mMember
  /**
   * May be null, so code that reads it must handle the case where no heavy-rain data was supplied.
   */
  val heavyRainModel: HeavyRainLatest? get() = mHeavyRain

  override fun getRegisterErrors() = 8
}
