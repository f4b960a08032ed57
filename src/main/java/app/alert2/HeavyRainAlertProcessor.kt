/*
 * Checks the latest stored heavy-rain risk snapshot against every locally stored group member,
 * then saves each member's heavy-rain status and queues a member update through the inherited
 * MemberUpdateQueue. collectHeavyRainMessages groups members by group ID and indexes the
 * snapshot's per-group member entries. For each member it takes a rain level from the area risk at
 * the member's position, and tracks the user's own level, the highest level among other members,
 * and whether either level rose. It then updates the alert stored under ALERT_HEAVY_RAIN through
 * applyAlertLevels, builds a new one through addHeavyRainAlert, or clears it. Both helpers add an
 * evaluation task and a badge request to the shared requests list, and that list is what the
 * method returns.
 */
package app.alert2

import android.content.Context
import app.data.Alert
import app.data.Alert.AlertLevel
import app.data.Alert.AlertTarget
import app.data.NotificationType
import app.data.TypedEnumRegistry.DisasterEvaluationAction
import app.data.TypedEnumRegistry.PreferenceAction
import app.data.Keys.ActionType
import app.data.Keys.AuthKind
import app.data.Keys.SafetyStatus
import app.model.HeavyRainAlert
import app.model.HeavyRainRisk as HeavyRainData
import app.model.HeavyRainLatest
import app.model.KeyValue
import app.model.Member
import app.model.User2
import app.model.UserLocation
import app.util.JsonParser
import app.util.TimeAgoFormatter
import jp.pririvel.consumer.android.service.R
import app.task.TaskFactory

/**
 * Context is used for every database read and write; requests, addMemberUpdate and flushUpdates
 * come from MemberUpdateQueue.
 */
internal class HeavyRainAlertProcessor(val context: Context) : MemberUpdateQueue() {

    fun collectHeavyRainMessages(processType: ActionType): List<String> {
        val user = User2.find(context)
        // With no user or no user ID the shared requests list is returned unchanged, because
        // members cannot be split into own and other without an ID.
        if (user?.userId == null) return requests
        val user_id = user.userId
        val members = Member.findAll(context)
        if (members.isEmpty()) {
            return requests
        }
        // GroupIDをkeyにMemberをまとめる
        val group_member_map: MutableMap<String, MutableList<Member>> = LinkedHashMap()
        // Members with a null group ID are dropped; LinkedHashMap keeps groups and their members
        // in the order findAll returned them.
        for (member in members) {
            val group_id = member.groupId
            if (group_id == null) {
                continue
            }
            if (group_member_map[group_id] != null) {
                group_member_map[group_id]!!.add(member)
            } else {
                group_member_map[group_id] = mutableListOf(member)
            }
        }
        //判定
        var ownAlertType = Alert.AlertLevel.HR0
        var otherAlertType = Alert.AlertLevel.HR0
        var is_new_ownAlert = false
        var is_new_otherAlert = false
        val heavyRainLatest = HeavyRainLatest.fetchLatest(context)
        if (heavyRainLatest == null) {
            return requests
        }
        //有効範囲外の場合は破棄
        val res = context.resources
        // The validity window comes from resources in seconds, and the snapshot's dateTime is also
        // in seconds, so both are converted to millis. For example, a 3600 s window and a
        // 2-hour-old snapshot give 7,200,000 > 3,600,000, so the snapshot is discarded.
        val validPeriod = TimeAgoFormatter.secondsToMillis(
            res.getInteger(R.integer.heavy_rain_latest_vaid_evaluate_duration).toLong()
        )
        val now = System.currentTimeMillis()
        val dateTime = TimeAgoFormatter.secondsToMillis(heavyRainLatest.dateTime)
        if (now - dateTime > validPeriod) {
            return requests
        }
        // heavyRainLatestからグループIDでまとめる式
        val group_rains =
            heavyRainLatest.groups
        // Maps group ID to that group's member entries in the snapshot; entries whose GID is not a
        // String or whose MEMBERS is not a list are skipped, and a repeated GID overwrites the
        // earlier one.
        val group_rain_map: MutableMap<String, List<Map<String, Any?>>> = LinkedHashMap()
        for (group_rain in group_rains) {
            val concreteGroupRaw = group_rain[HeavyRainData.IdType.GID.value]
            val concretegroup = concreteGroupRaw as? String
            if (concretegroup == null) {
                continue
            }
            val membersRaw =
                group_rain[HeavyRainData.IdType.MEMBERS.value]
            val members =
                (membersRaw as? List<Map<String, Any?>>)
            if (members == null) {
                continue
            }
            group_rain_map[concretegroup] = members
        }
        //グループループ
        for ((key, value) in group_member_map.entries) {
            val groupKey = key
            val group_members = value
            //メンバーループ
            for (group_member in group_members) {
                val member_id = group_member.memberId
                // A member without an ID or a stored position is skipped entirely: no status
                // update, no save and no queued update.
                if (member_id == null || group_member.position == null) continue
                val group_rain = group_rain_map[groupKey]
                var mb_rain: Map<String, Any?>? = null
                if (group_rain != null)
                {
                    // Linear search for the snapshot entry whose MID equals this member's ID; the
                    // first match wins.
                    for (map in group_rain) {
                        val mid = map[HeavyRainData.LocationType.MID.value]
                        if ((mid as? String) == member_id) {
                            mb_rain = map
                            break
                        }
                    }
                }
                //位置情報取り出し
                val locationRaw: Any? = mb_rain?.get(
                    HeavyRainData.LocationType.LOCATION.value
                )
                val location =
                    (locationRaw as? Map<String, Any?>)
                //位置情報があるときは新しい方を採用する
                if (location != null) {
                    val rains_locate = UserLocation(location)
                    // The snapshot location replaces the stored position only when it is strictly
                    // newer; its melteVioLevel, when present, also becomes the member's level via
                    // AuthKind.fromCode.
                    if (rains_locate.updatedAt > group_member.position!!.updatedAt) {
                        group_member.setPosition(rains_locate)
                        val melteVioLevel = rains_locate.melteVioLevel
                        if (melteVioLevel != null)
                        {
                            group_member.melteVioLevel = AuthKind.fromCode(melteVioLevel)
                        }
                    }
                }
                val pos_level =
                    group_member.position!!.melteVioLevel
                var rain_level_str: String? = null
                var event_status = SafetyStatus.SAFE
                // The area risk is looked up by aicCode unless the position's level equals the
                // NEVER code; in that case the level falls back to HR0 and the status stays SAFE.
                if (pos_level == null || pos_level != AuthKind.NEVER.code) {
                    val rains_data = heavyRainLatest.findAreaRisk(
                        group_member.position!!.aicCode
                    )
                    rain_level_str = rains_data?.get(
                        HeavyRainData.WarningField.HEAVY_RAIN_LEVEL.keyStr
                    ) as? String
                }
                if (rain_level_str == null) {
                    rain_level_str = AlertLevel.HR0.value
                }
                val rain_level = AlertLevel.fromValue(rain_level_str)
                // Only emergency levels set UNKNOWN and feed the own/other selection;
                // non-emergency levels are still recorded below with SAFE.
                if (rain_level.isEmergency) {
                    event_status = SafetyStatus.UNKNOWN
                    val my_status =
                        group_member.disasterStatus.getStatus(
                            NotificationType.HEAVY_RAIN_RISK
                        )
                    var new_alert = false
                    // An alert counts as new when the level rose above the last stored heavy-rain
                    // level, or when no status is stored yet. For example, stored level 3 and
                    // current level 4 make it new, while equal levels do not.
                    if (my_status != null) {
                        val last_level = AlertLevel.fromValue(my_status.level)
                        new_alert = rain_level.level > last_level.level
                    } else //まだ保持していないとき
                    {
                        new_alert = true
                    }

                    // 自分の時の処理
                    if (group_member.isMember(user_id!!)) {
                        if (new_alert) is_new_ownAlert = true
                        ownAlertType = rain_level
                    } else { // 他人のときは一番危険なのを選択する
                        // For other members only a strictly higher level replaces the maximum.
                        // Once is_new_otherAlert is set it stays true, even if a later, non-new
                        // member raises the maximum.
                        if (rain_level.level > otherAlertType.level) {
                            if (new_alert) is_new_otherAlert = true
                            otherAlertType = rain_level
                        }
                    }
                }

                //DBの処理
                val disasterStatusGroup = group_member.disasterStatus
                // The status is stamped with the snapshot time in millis, not the current time,
                // and is written for every processed member.
                disasterStatusGroup.update(
                    NotificationType.HEAVY_RAIN_RISK,
                    event_status,
                    rain_level_str,
                    TimeAgoFormatter.secondsToMillis(heavyRainLatest.dateTime)
                )
                group_member.disasterStatus = disasterStatusGroup
                group_member.save(context)

                // メンバー一斉更新キューに追加
                addMemberUpdate(group_member)
            }
        }

        // メンバー更新リクエストを発行
        flushUpdates()

        // 判定してリクエストを作成
        val OB = KeyValue.findByKey(context, KeyValue.KeyValueKey.ALERT_HEAVY_RAIN)
        // A missing key is replaced by an empty value before parsing.
        val ob = OB ?: KeyValue(KeyValue.KeyValueKey.ALERT_HEAVY_RAIN, "")
        val alertData = JsonParser.parseAs(
            ob.value,
            HeavyRainAlert::class.java
        )

        //Alertが必要か確認
        if (alertData != null && alertData.isNeedAlert) {
            if (ownAlertType.isEmergency || otherAlertType.isEmergency) {
                applyAlertLevels(alertData, ownAlertType, is_new_ownAlert, otherAlertType, is_new_otherAlert)
            } else {
                KeyValue.save(context, KeyValue.KeyValueKey.ALERT_HEAVY_RAIN, "")
            }
        } else { //新しいアラートがあれば作成、なければ削除
            if (is_new_ownAlert || is_new_otherAlert) {
                // A side whose level did not rise is passed as HR0. For example, a new own
                // emergency with no new other alert gives (latest, ownAlertType, HR0).
                addHeavyRainAlert(heavyRainLatest, if (!is_new_ownAlert) AlertLevel.HR0 else ownAlertType, if (!is_new_otherAlert) AlertLevel.HR0 else otherAlertType)
            } else {
                KeyValue.save(context, KeyValue.KeyValueKey.ALERT_HEAVY_RAIN, "")
            }
        }

        return requests
    }

    /**
     * The alert takes the snapshot's risk ID and its dateTime in seconds, and is saved even when
     * isNeedAlert is false; the task and the badge are only added when it is needed.
     */
    fun addHeavyRainAlert(heavyRain: HeavyRainLatest, meLevel: AlertLevel, memberMaxLevel: AlertLevel) {
        val alertData = HeavyRainAlert(
            heavyRain.heavyRainRiskId!!,
            meLevel, memberMaxLevel, heavyRain.dateTime
        )
        val json = JsonParser.toJson2(
            alertData, HeavyRainAlert::class.java
        )
        KeyValue.save(
            context, KeyValue.KeyValueKey.ALERT_HEAVY_RAIN, json
        )
        //不要なやつは作らない
        if (alertData.isNeedAlert) {
            val task = TaskFactory.evaluationTask(
                DisasterEvaluationAction.EVALUATE_HEAVY_RAIN_IMPACT, json
            )
            // The task map is serialized to a JSON string before it joins requests.
            requests.add(JsonParser.mapToJson(task))
            addHeavyRainRiskBadge()
        }
    }

    /**
     * Sets the badge value to "1", saves it, and queues a preference task that carries the
     * serialized KeyValue.
     */
    fun addHeavyRainRiskBadge() {
        var rainrisk =
            KeyValue.findByKey(
                context, KeyValue.KeyValueKey.HEAVY_RAIN_RISK_BADGE
            )
        if (rainrisk == null) rainrisk = KeyValue(
            KeyValue.KeyValueKey.HEAVY_RAIN_RISK_BADGE,
            ""
        )
        rainrisk.value = "1"
        rainrisk.save(context)

        val rainrisk_task = TaskFactory.preferenceTask(
            PreferenceAction.UPDATE_HEAVY_RAIN_RISK_BADGE,
            JsonParser.toJson2(rainrisk, KeyValue::class.java)
        )
        requests.add(rainrisk_task)
    }

    /**
     * 既存アラートの内容を更新し、必要に応じて通知リクエストを追加する。
     * 自分用と他人用のアラートレベルを個別に判定する。
     */
    fun applyAlertLevels(
        alert: HeavyRainAlert,
        meLevel: AlertLevel, isMeAlert: Boolean,
        memberMaxLevel: AlertLevel, isMemberAlert: Boolean,
    ) {
        // When the stored alert targets ME, the me level is always overwritten, but the member
        // level changes only on a new other alert or when it is already an emergency. Otherwise
        // the me level changes only on a new own alert, and the member level is always replaced.
        if (alert.getOwnLevel() == AlertTarget.ME) {
            alert.setLevelMe(meLevel)
            // 他人の新規アラート、または既に他人レベルが強の場合のみ他人レベルを採用
            if (isMemberAlert || alert.levelMember.isEmergency) {
                alert.setLevelMember(memberMaxLevel)
            }
        } else {
            if (isMeAlert) {
                alert.setLevelMe(meLevel)
            }
            alert.setLevelMember(memberMaxLevel)
        }

        // どちらも強未満なら不要アラートを削除
        if (alert.levelMe.isEmergency || alert.levelMember.isEmergency) {
            val json = JsonParser.toJson2(alert, HeavyRainAlert::class.java)
            KeyValue.save(context, KeyValue.KeyValueKey.ALERT_HEAVY_RAIN, json)
            val task = TaskFactory.evaluationTask(
                DisasterEvaluationAction.EVALUATE_HEAVY_RAIN_IMPACT, json
            )
            requests.add(JsonParser.mapToJson(task))
            addHeavyRainRiskBadge()
        } else {
            KeyValue.save(context, KeyValue.KeyValueKey.ALERT_HEAVY_RAIN, "")
        }
    }

}
