/*
 * Compares recent suspicious-person history entries with member positions and group spots, and
 * turns the newest match into a stored alert. collectWeirdoMessages groups members by group ID and
 * gives the user's own member entries the user's position. It then runs judgeWeirdo on each
 * unsaved history within the configured hours; judgeWeirdo fills that history's group cards and
 * returns ME, MEMBER, SPOT or NONE through judgeAlertType. Every matched history is marked saved,
 * and the newest one goes to sendWeirdoAlert, which stores it under ALERT_WEIRDO and queues an
 * evaluation task, a badge update and an upload of all saved histories. When nothing matches,
 * evaluateWeirdoImpact re-queues the stored alert if it is still unselected.
 */
package app.alert2

import android.content.Context
import app.data.TypedEnumRegistry.DisasterEvaluationAction
import app.data.TypedEnumRegistry.PreferenceAction
import app.data.TypedEnumRegistry.RemoteDataType
import app.data.Keys.ActionType
import app.data.Keys.AuthKind
import app.data.Keys.Operation
import app.model.AlertData
import app.model.AlertData.AlertType
import app.model.Group
import app.model.KeyValue
import app.model.Member
import app.model.Spot
import app.model.User2
import app.model.UserLocation
import app.model.WeirdoHistory
import app.util.DeviceInfoHelper
import app.util.JsonParser
import jp.pririvel.consumer.android.service.R
import app.task.TaskFactory

/**
 * Context backs every database and resource access; requests and addRequest come from
 * MemberUpdateQueue.
 */
internal class WeirdoAlertProcessor(val context: Context) : MemberUpdateQueue() {

    fun collectWeirdoMessages(processType: ActionType): List<String> {
        val user = User2.find(context)
        if (user == null) return requests
        val user_id = user.userId ?: return requests
        val groups = Group.findAll(context)
        if (groups.isEmpty()) {
            return requests
        }
        val members = Member.findAll(context)
        if (members.isEmpty()) {
            return requests
        }
        val spots = Spot.findAll(context)
        // グループ別にメンバーをまとめる
        val group_member_map: MutableMap<String, MutableList<Member>> = LinkedHashMap()
        for (member in members) {
            val group_id = member.groupId
                ?: continue
            // The user's own member entries take user.position, so the distance checks use the
            // user's current position instead of the stored member position.
            if (member.isMember(user_id)) {
                member.setPosition(user.position) // 自分の位置をセットする
            }
            if (group_member_map[group_id] != null) {
                group_member_map[group_id]!!.add(member)
            } else {
                group_member_map[group_id] = mutableListOf(member)
            }
        }
        // activeWeirdo starts as a fresh WeirdoHistory. A matched history replaces it only when
        // its articleUpdatedAt is strictly greater, and bestAlertType moves with it.
        var activeWeirdo: WeirdoHistory? = WeirdoHistory("0", LinkedHashMap(), 0, 0)
        var bestAlertType = AlertType.NONE
        val res = context.resources
        val ruleHours = res.getInteger(R.integer.weirdo_judgment_period)
        // 判定期間内のHistoryを取得
        val zenbeVio = WeirdoHistory.getRecent(context, ruleHours * 60 * 60)
        for (weirdo in zenbeVio) {
            // 保存済みはスキップする
            if (weirdo.isSaved) continue
            // アラートレベルを判定する
            val alertType: AlertType = judgeWeirdo(
                user_id, groups, group_member_map, spots, weirdo)
            if (alertType == AlertType.NONE) {
                continue
            }
            // 保存済みにする
            weirdo.isSaved = true
            // The save persists both the saved flag and the groups that judgeWeirdo wrote into the
            // history.
            weirdo.setUpdatedAt(System.currentTimeMillis())
            weirdo.save(context)

            //最新のアラートを取得
            if (weirdo.articleUpdatedAt > activeWeirdo!!.articleUpdatedAt) {
                bestAlertType = alertType
                activeWeirdo = weirdo
            }
        }

        // 不審者アラートが必要なら作成する
        if (bestAlertType != AlertType.NONE) {
            sendWeirdoAlert(activeWeirdo!!, bestAlertType, user_id)
        } else {// 既存アラートの再評価
            evaluateWeirdoImpact()
        }
        return requests
    }

    /**
     * Sets the badge value to "1", saves it, and queues a preference task carrying the serialized
     * KeyValue.
     */
    private fun addWeirdoBadge() {
        //バッジの更新
        var badge = KeyValue.findByKey(context, KeyValue.KeyValueKey.WEIRDO_BADGE)
        if (badge == null)  badge = KeyValue(KeyValue.KeyValueKey.WEIRDO_BADGE, "")
        badge.value = "1"
        badge.save(context)
        //バッジの更新リクエスト
        val badge_task = TaskFactory.preferenceTask(PreferenceAction.UPDATE_WEIRDO_BADGE,
            JsonParser.toJson2(badge, KeyValue::class.java))

        requests.add(badge_task)
    }

    fun judgeWeirdo(  uid: String,
                                groups: List<Group>,
                                localMemberMap: Map<String, List<Member>>,
                                spots: List<Spot>, wh: WeirdoHistory
    ): AlertType {
        val group_list: MutableList<Map<String, Any?>> = ArrayList()
        var ownAlert = false
        val localMemberList: MutableList<Group> = ArrayList()
        val spotList: MutableList<Spot> = ArrayList()
        val res = context.resources
        // alertKey is compared with distanceMeters results, so it is a distance in meters;
        // alertScale is the same value as a float.
        val alertKey = res.getInteger(R.integer.weirdo_judgment_distance)
        val alertScale = alertKey.toFloat()

        // グループ単位でWeirdoとの距離を判定する
        for (group in groups) {
            // その地域にグループがいるか
            val members = localMemberMap[group.groupId] ?: continue

            // グループのメンバーがいるので情報をまとめる
            val member_list: MutableList<Map<String, Any?>> = ArrayList()
            var selectGroup = false
            for (member in members) {
                // The user's own entry is always treated as DETAIL; members with NEVER, NOTHING or
                // PREF share levels are left out of the range test.
                var shareLevel = member.melteVioLevel
                if (member.isMember(uid)) shareLevel =
                    AuthKind.DETAIL
                if (shareLevel == AuthKind.NEVER || shareLevel == AuthKind.NOTHING || shareLevel == AuthKind.PREF) continue
                val position = member.position
                if (position == null) continue
                val distance = DeviceInfoHelper.distanceMeters(
                    wh.latitude, wh.longitude,
                    position.latitude, position.longitude
                )
                // Only distances strictly greater than alertKey are out of range, so a member
                // exactly at alertKey still counts.
                if (distance > alertKey) continue

                selectGroup = true // グループのメンバーが一人でもいればグループデータにマージ
                //自分がアラートの範囲内か判定
                if (member.isMember(uid)) {
                    ownAlert = true
                    // Once the user is in range, the remaining members of this group are not
                    // checked, because selectGroup is already true.
                    break
                }
            }

            if (selectGroup) {
                localMemberList.add(group)

                //範囲内にメンバーがいるグループのメンバー情報でカードを追加する
                for (member in members) {
                    val position = member.position
                    if (position == null) continue
                    val distance = DeviceInfoHelper.distanceMeters(
                        wh.latitude, wh.longitude,
                        position.latitude, position.longitude
                    )
                    val member_card: MutableMap<String, Any?> = mutableMapOf(
                        Pair(
                            WeirdoHistory.QueryField.MID.value,
                            member.memberId!!
                        ),
                        Pair(
                            WeirdoHistory.QueryField.LOCATION.value, position
                        ),
                        Pair(
                            WeirdoHistory.QueryField.AUTH_TYPE.value,
                            member.melteVioLevel.code
                        ),
                        Pair(
                            WeirdoHistory.QueryField.DISTANCE.value,
                            distance
                        ),
                        Pair(
                            WeirdoHistory.QueryField.NAME.value,
                            member.memberName!!
                        ),  // アラートの範囲内かを示す値
                        Pair(
                            WeirdoHistory.QueryField.IS_WITHIN.value,
                            distance <= alertScale
                        )
                    )
                    member_list.add(member_card)
                }
            }

            // スポットの処理
            val spot_list: MutableList<Map<String, Any?>> = ArrayList()
            // Only spots of this group within alertKey get cards, so IS_WITHIN is true on every
            // spot card, and every such spot counts toward SPOT.
            for (spot in spots) {
                if (group.groupId != spot.groupIdValue) continue
                val distance = DeviceInfoHelper.distanceMeters(
                    wh.latitude, wh.longitude, spot.latitude, spot.longitude
                )
                if (distance > alertKey) continue
                val position = UserLocation(spot.latitude, spot.longitude)
                spotList.add(spot)
                spot_list.add(
                    mutableMapOf(
                        Pair(WeirdoHistory.SpotField.SID.value, spot.spotId!!),
                        Pair(
                            WeirdoHistory.SpotField.DISTANCE.value,
                            distance
                        ),
                        Pair(WeirdoHistory.SpotField.NAME.value, spot.name!!),
                        Pair(
                            WeirdoHistory.SpotField.LOCATION.value, position
                        ),
                        Pair(
                            WeirdoHistory.SpotField.IS_WITHIN.value,
                            distance <= alertScale
                        )
                    )
                )
            }

            // メンバーやスポット情報を追加する
            if (!member_list.isEmpty() || !spot_list.isEmpty()) {
                val group_card = mutableMapOf(
                    Pair(
                        WeirdoHistory.GroupPart.GID.value,
                        group.groupId!!
                    ),
                    Pair(
                        WeirdoHistory.GroupPart.MEMBERS.value, member_list
                    ),
                    Pair(
                        WeirdoHistory.GroupPart.SPOTS
                            .value, spot_list
                    )
                )

                // グループデータ追加(最終的なアウトプット)
                group_list.add(group_card)
            }
        }

        // wh.groups is replaced only when at least one card exists; otherwise the history keeps
        // its earlier groups.
        if (!group_list.isEmpty()) {
            wh.groups = group_list as List<Map<String, Any>>
        }

        // アラートレベルの判定
        return judgeAlertType(ownAlert, localMemberList.size > 0, spotList.size > 0)
    }

    fun judgeAlertType(isMe: Boolean,
                               isMember: Boolean,
                               isSpot: Boolean
    ): AlertType {
        //選ばれたアラートのTypeを返す、若い順に
        if (isMe) {
            return AlertType.ME
        } else if (isMember) { // 少しでもいれば
            return AlertType.MEMBER
        } else if (isSpot) {
            return AlertType.SPOT
        }
        return AlertType.NONE
    }

    /**
     * 保存済みの不審者アラートが未選択なら、再評価をキューに追加する。
     */
    fun evaluateWeirdoImpact() {
        // アラートがある→再評価
        val OB = KeyValue.findByKey(context, KeyValue.KeyValueKey.ALERT_WEIRDO)
        // アラートがないなら終了
        if (OB == null) return
        // A null stored value is treated as empty; if it cannot be parsed into AlertData, nothing
        // is queued.
        var alert = OB.value ?: ""
        val priorAlert = JsonParser.parseAs(alert, AlertData::class.java)
        if (priorAlert == null) return

        // 未選択の場合のみ再評価をタスクとして送信
        if (!priorAlert.isSelectedAlert) {
            val evaluationTask = TaskFactory.evaluationTask(
                DisasterEvaluationAction.EVALUATE_WEIRDO_IMPACT, alert
            )

            requests.add(JsonParser.mapToJson(evaluationTask))
        }
    }

    fun sendWeirdoAlert(
        weirdo: WeirdoHistory,
        alertType: AlertType,
        meId: String
    ) {
        // アラートデータの作成
        val alertData = AlertData(weirdo, alertType, meId)
        // The same JSON is both stored and sent as the evaluation payload, so the stored alert and
        // the task match.
        val json = JsonParser.toJson2(alertData, AlertData::class.java)
        KeyValue.save(context, KeyValue.KeyValueKey.ALERT_WEIRDO, json)
        val evaluationTask = TaskFactory.evaluationTask(
            DisasterEvaluationAction.EVALUATE_WEIRDO_IMPACT, json
        )
        requests.add(JsonParser.mapToJson(evaluationTask))
        addWeirdoBadge()
        // 過去のアラートデータを更新
        val histories = WeirdoHistory.getAll(context)
        val stringlist: MutableList<String> = ArrayList()
        for (history in histories) {
            if (history.isSaved) {
                stringlist.add(JsonParser.toJson2(history, WeirdoHistory::class.java))
            }
        }
        val saveToJson = JsonParser.stringListToJson(stringlist)
        addRequest(
            RemoteDataType.WEIRDO_HISTORY_SAVED_LOCATION,
            saveToJson, Operation.UPDATE.value
        )
    }
}
