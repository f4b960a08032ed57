/*
 * Wraps a member, a group, disaster summaries, optional heavy-rain data and an earthquake
 * emergency-mode code as one list item, together with an optional tap callback. The init block
 * runs evaluateAlerts once at construction, so showAlert and showWarning already hold their values
 * when the item is first used.
 */
package app.disaster2

import app.data.Keys
import app.data.NotificationType
import app.model.DisasterSummary
import app.model.Group
import app.model.HeavyRainLatest
import app.model.Member
import app.screen.list.PropertyItem
import app.util.TimeAgoFormatter

class DisasterAlertItem(
  val mMember: Member,
  val mGroup: Group,
  val mDisaters: List<DisasterSummary>,
  val mHeavyRain: HeavyRainLatest?,
  val mEmergencyModeEarthQuake: String,
  mTappedFunc: ((String, Map<String, Any?>) -> Unit)?
) : PropertyItem() {
  companion object DisasterAlertItemFactory {
    fun create(memberModel: Member, groupModel: Group, disasterModels: List<DisasterSummary>, heavyRainModel: HeavyRainLatest?, emergencyModeEarthQuake: String, tappedFunc: ((String, Map<String, Any?>) -> Unit)?) = DisasterAlertItem(memberModel, groupModel, disasterModels, heavyRainModel, emergencyModeEarthQuake, tappedFunc)
  }
  val tappedFunc: ((String, Map<String, Any?>) -> Unit)? = mTappedFunc
  val memberModel: Member get() = mMember
  val groupModel: Group get() = mGroup

  var showAlert = false
  var showWarning = false

  init {
    evaluateAlerts()
  }


  /**
   * Fixed value 6; each item class in this package returns a different constant here.
   */
  override fun getRegisterErrors() = 6

  // Uses the first recent disaster that is not older than the member's creation time
  fun evaluateAlerts() {
    // The member's creation time is converted from nanoseconds to seconds before being compared
    // with each disaster's origin time.
    val recentDisaster = mDisaters.find { it.isRecent() && TimeAgoFormatter.instance.nanosToSeconds(mMember.createdAt) <= it.getOriginTime() }
    // The item is hidden only when no disaster qualifies and the mode equals NORMAL, so a
    // non-normal mode shows the alert even with an empty list.
    if (recentDisaster == null && mEmergencyModeEarthQuake == Keys.EmergencyMode.NORMAL.code) {
      showAlert = false
      showWarning = false
      return
    }

    // With no qualifying disaster, the member's status is compared against 0.
    val noticeTime = recentDisaster?.getOriginTime() ?: 0L
    val memberNoticeTime = mMember.disasterStatus.statuses[NotificationType.EARTHQUAKE]
    // When the earthquake status exists and isNotAfter(noticeTime) returns false, only the alert
    // shows; a missing status also adds the warning.
    if (memberNoticeTime != null && !memberNoticeTime.isNotAfter(noticeTime)) {
      showAlert = true
      showWarning = false
    } else {
      showAlert = true
      showWarning = true
    }
  }
}
