/*
 * Wraps one WeirdoHistory entry for a notification list, exposing its category, time label, a
 * selection flag, and distances worked out from the member and spot lists inside its groups.
 * Member lists from every group are merged after dropping the viewer's own entry (meId) and any
 * member whose auth code AuthChecker rejects, then sorted nearest first; spot lists are merged and
 * sorted the same way. Both merged lists and the viewer's own member entry are cached on first
 * read and are not reset anywhere in this class. The distance property picks its source according
 * to alertType and uses Double.MAX_VALUE when nothing usable is found.
 */
package app.model

import app.model.WeirdoHistory.GroupPart
import app.model.WeirdoHistory.QueryField as MemberField
import app.model.WeirdoHistory.SpotField
import app.data.Keys.AuthChecker
import app.data.Keys.AuthKind
import java.util.Comparator
import java.util.Locale

/**
 * 通知関連クラス
 */
class AlertData(
  private val weirdo: WeirdoHistory,
  private val alertType: AlertType,
  private val meId: String,
) {
  /**
   * Filled by findMember on its first match; while it stays null, every call searches the groups
   * again.
   */
  private var cachedMember: Map<String, Any?>? = null
  /**
   * Holds the result even when it is empty, so an empty list is not rebuilt; a null groups value
   * is not cached.
   */
  private var cachedAlerts: List<Map<String, Any?>>? = null
  /**
   * Filled on the first read of spots when groups is non-null, even if no group has spots.
   */
  private var cachedSpots: List<Map<String, Any?>>? = null
  private var selected: Boolean = false
  /** 履歴名ではなくカテゴリを取得 */
  val name: String get() = weirdo.category
  /**
   * For ME this is the viewer's own distance; otherwise the nearest alert, then the nearest spot.
   * Example: not ME, no alerts, nearest spot at 120.0, gives 120.0.
   */
  val distance: Double
    get() {
      if (isMe) {
        val member = findMember() ?: return Double.MAX_VALUE
        return member[MemberField.DISTANCE.value] as? Double ?: Double.MAX_VALUE
      }
      // The emptiness check is needed because firstAlert returns an empty map rather than null
      // when there are no alerts.
      firstAlert.takeIf { it.isNotEmpty() }?.let {
        return it[MemberField.DISTANCE.value] as? Double ?: Double.MAX_VALUE
      }
      firstSpot.takeIf { it.isNotEmpty() }?.let {
        return it[SpotField.DISTANCE.value] as? Double ?: return Double.MAX_VALUE
      }
      return Double.MAX_VALUE
    }
  /** 表示日時を取得 */
  val label: String get() = weirdo.happenedAtString
  var isSelectedAlert: Boolean
    get() = selected
    set(value) {
      selected = value
    }
  val isReady get() = weirdo.isChild
  val isMe get() = alertType == AlertType.ME
  val isMember get() = alertType == AlertType.MEMBER
  /** 対象のメンバーリストから自分を取得 */
  fun findMember(): Map<String, Any?>? {
    cachedMember?.let { return it }
    // Used only for its side effect: every group is scanned, so if meId appears in several groups,
    // the match from the last such group is kept.
    weirdo.groups.orEmpty().map {
      val members = it[GroupPart.MEMBERS.value] as? List<Map<String, Any?>>? ?: return@map
      members.firstOrNull { member ->
        val memberId = member[MemberField.MID.value] as? String ?: return@firstOrNull false
        return@firstOrNull memberId == this.meId
      }?.let { found -> cachedMember = found }
    }
    return cachedMember
  }
  /** ルームリストから自分を除外したメンバーリストを取得 */
  val alerts: List<Map<String, Any?>>?
    get() {
      cachedAlerts?.let { return it }
      val groups = weirdo.groups ?: return null

      val alerts = mutableListOf<Map<String, Any?>>()
      groups
        .mapNotNull { it[GroupPart.MEMBERS.value] as? List<Map<String, Any?>> }
        .map { list ->
          val users = list
            .filter {
              // Members without a String id are kept.
              val memberId = it[MemberField.MID.value] as? String ?: return@filter true
              return@filter memberId != meId
            }
            .filter {
              // Auth codes arrive as Double; a missing one defaults to AuthKind.NEVER's code
              // before the Int check.
              val authCode = (it[MemberField.AUTH_TYPE.value] as? Double) ?: AuthKind.NEVER.code.toDouble()
              return@filter AuthChecker.isAllowed(authCode.toInt())
            }
          if (users.isEmpty()) return@map
          alerts.addAll(users)
        }
      // Sorting is stable, so members at equal distance keep their group order, and entries with
      // no distance go last.
      return alerts.sortedWith(MemberDistanceComparator()).also { cachedAlerts = it }
    }
  /** 複数の対象者リストから一番近くいる人 */
  val firstAlert: Map<String, Any?> get() {
    val list = alerts ?: return emptyMap()
    if (list.isEmpty()) return emptyMap()
    return list[0]
  }
  /** スポットリスト全部取得 */
  val spots: List<Map<String, Any?>>?
    get() {
      cachedSpots?.let { return it }
      val groups = weirdo.groups ?: return null
      val spots = mutableListOf<Map<String, Any?>>()
      // Spots are not filtered by id or auth, and groups without a spot list are skipped.
      groups.map { group ->
        val groupSpots = group[GroupPart.SPOTS.value] as? List<Map<String, Any?>> ?: return@map
        if (groupSpots.isEmpty()) return@map
        spots.addAll(groupSpots)
      }
      spots.sortedWith(SpotDistanceComparator()).also {
        cachedSpots = spots.sortedWith(SpotDistanceComparator())
      }
      return cachedSpots
    }
  /** 複数のspotから一番近い一個だけ取得 */
  val firstSpot: Map<String, Any?> get() {
    val list = spots ?: return emptyMap()

    if (list.isEmpty()) return emptyMap()
    return list[0]
  }
  /** 範囲内のメンバーだけ絞り込み */
  val withinAlerts get() = alerts?.filter {
    (it[MemberField.IS_WITHIN.value] as? Boolean) ?: return@filter false
  } ?: emptyList()

  /**
   * A spot counts only when IS_WITHIN is a Boolean true; a missing flag or null spots gives no
   * entry.
   */
  val withinSpots get() = spots?.filter {
      (it[SpotField.IS_WITHIN.value] as? Boolean) ?: return@filter false
  } ?: emptyList()

  /**
   * The value is the lowercase name, e.g. MEMBER gives "member".
   */
  enum class AlertType {
    NONE,
    ME,
    MEMBER,
    SPOT,
    ;

    val value: String get() =
      (name).lowercase(Locale.getDefault())
  }

  /**
   * Casts both arguments to Map, so a non-map element throws ClassCastException; a missing
   * distance sorts as Double.MAX_VALUE.
   */
  class MemberDistanceComparator : Comparator<Any?> {
    override fun compare(o1: Any?, o2: Any?): Int {
      val a = (o1 as Map<String, Any?>)[MemberField.DISTANCE.value] as? Double ?: Double.MAX_VALUE
      val b = (o2 as Map<String, Any?>)[MemberField.DISTANCE.value] as? Double ?: Double.MAX_VALUE
      return compareValues(a, b)
    }
  }

  /**
   * Same ordering as MemberDistanceComparator, but it reads SpotField.DISTANCE.
   */
  class SpotDistanceComparator : Comparator<Any?> {
    override fun compare(o1: Any?, o2: Any?): Int {
      val a = (o1 as Map<String, Any?>)[SpotField.DISTANCE.value] as? Double ?: Double.MAX_VALUE
      val b = (o2 as Map<String, Any?>)[SpotField.DISTANCE.value] as? Double ?: Double.MAX_VALUE
      return compareValues(a, b)
    }
  }
}
