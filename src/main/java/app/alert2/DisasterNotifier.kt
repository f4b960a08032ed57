/*
 * Evaluates the stored disaster events for the current user and queues the outgoing requests that
 * result. processDisasters drives the work. It filters events with shouldProcess and
 * isDisasterRelevant and derives an impact threshold from magnitude. For each group it finds
 * members in range (findRelatedMembers), updates their stored safety status (resolveChange) and
 * builds per-group position payloads (buildMemberPosition). Member updates collect in the
 * inherited queue until flushUpdates turns them into one request. Every event that reaches a final
 * branch is marked evaluated and saved, so later runs skip it. The newest relevant or
 * status-changing event becomes the single alert shown.
 */
package app.alert2

import android.content.Context
import android.text.TextUtils
import androidx.collection.ArrayMap
import app.data.EarthquakeAlertKey
import app.data.Keys.ActionType
import app.data.Keys.AuthKind
import app.data.Keys.DataKey
import app.data.Keys.Operation
import app.data.Keys.SafetyStatus
import app.data.MapConfig.EventMode
import app.data.NotificationType
import app.data.TypedEnumRegistry.DisasterEvaluationAction
import app.data.TypedEnumRegistry.RemoteDataType
import app.data.UserTokenKey
import app.model.AlertState
import app.model.Disaster
import app.model.Disaster.ContentsColumn
import app.model.Disaster.GroupField
import app.model.DisasterSummary
import app.model.Group
import app.model.JsonConverter
import app.model.KeyValue
import app.model.KeyValue.KeyValueKey
import app.model.Member
import app.model.User2
import app.model.UserLocation
import app.task.TaskFactory
import app.util.DeviceInfoHelper
import app.util.Iso8601Parser
import app.util.Iso8601Parser.Iso8601Pattern
import app.util.JsonParser
import app.util.TimeAgoFormatter
import jp.pririvel.consumer.android.receiver.ClosePracticeReceiver
import jp.pririvel.consumer.android.service.IntegerResources
import java.text.DateFormat

/**
 * Requests accumulate in the inherited MemberUpdateQueue and are only read out through
 * getRequests, so one instance keeps everything it has queued.
 */
internal class DisasterNotifier(protected val context: Context) : MemberUpdateQueue() {

    /**
     * ISO8601形式の日時フォーマッター。
     */
    private val timeFormat: DateFormat = Iso8601Parser.createFormat(Iso8601Pattern.NANO)

    /**
     * メンバーと地震情報の関係タイプを示す列挙型。
     */
    protected enum class RelatedType {
        RELATED_ME,
        RELATED_MEMBER,
        RELATED_ME_IN_PRACTICE,
        RELATED_MEMBER_IN_PRACTICE,
        NOT_RELATED
    }

    /**
     * メンバー状態の変化タイプを示す列挙型。
     */
    internal enum class ChangeType {
        USER_STATUS_CHANGED,
        MEMBER_STATUS_CHANGED,
        NOT_CHANGED
    }

    /**
     * NOT_RELATED has no entry, so resolveChange must return before looking it up.
     */
    private var relationTypes: Map<RelatedType, ChangeType> = mapOf(
            RelatedType.RELATED_ME to ChangeType.USER_STATUS_CHANGED,
            RelatedType.RELATED_ME_IN_PRACTICE to ChangeType.USER_STATUS_CHANGED,
            RelatedType.RELATED_MEMBER to ChangeType.MEMBER_STATUS_CHANGED,
            RelatedType.RELATED_MEMBER_IN_PRACTICE to ChangeType.MEMBER_STATUS_CHANGED
        )

    /**
     * メンバーの状態を判定し、必要に応じてデータを更新する。
     *
     * @param relatedMember        処理対象のメンバー(メンバーのID => 関連タイプかもしくは、関係がない状態を示す)。
     * @param memberMap            処理対象のメンバーの Map (キー: メンバー ID)。
     * @param originTimeSecNano    対象の地震情報の発生時刻。
     * @return ChangeType          状態の変化タイプ。
     */
    private fun resolveChange(
        relatedMember: Map.Entry<String?, RelatedType>,
        memberMap: Map<String?, Member>,
        originTimeSecNano: Long
    ): ChangeType {
        val type = relatedMember.value
        val memberId = relatedMember.key
        // findRelatedMembers never assigns NOT_RELATED, but callers passing other maps may, and
        // the relationTypes lookup below needs this early return.
        if (type == RelatedType.NOT_RELATED) return ChangeType.NOT_CHANGED
        val related = memberMap[memberId]
        // A related ID with no Member in memberMap, for example a location entry for someone
        // outside the group, yields no change.
        if (related == null) return ChangeType.NOT_CHANGED
        val status = related.disasterStatus
        // 発生時刻以降に更新済みの場合はスキップ
        if (originTimeSecNano <= status.getUpdatedAt(NotificationType.EARTHQUAKE)) return ChangeType.NOT_CHANGED
        // Outside practice the member always drops to UNKNOWN, whatever their current level.
        var newDisasterStatus = SafetyStatus.UNKNOWN
        val currentStatus = related.disasterStatus.getStatusLevel(NotificationType.EARTHQUAKE)
        if (type == RelatedType.RELATED_ME_IN_PRACTICE || type == RelatedType.RELATED_MEMBER_IN_PRACTICE) {
            // 訓練中で既に UNKNOWN の場合は更新しない
            if (currentStatus == SafetyStatus.UNKNOWN) {
                // The change type is still reported, so the caller records an alert change, but
                // nothing is saved or queued for this member.
                return relationTypes[type]!!
            }
            newDisasterStatus = SafetyStatus.UNKNOWN_IN_PRACTICE
        }
        // The empty string and originTimeSecNano are stored with the new level. The timestamp is
        // what the check above compares against on later runs.
        status.update(NotificationType.EARTHQUAKE, newDisasterStatus, "", originTimeSecNano)
        related.disasterStatus = status
        // The member is saved locally and queued for the server. Both happen before the caller's
        // flushUpdates, which must run afterwards to send it.
        related.save(context)
        addMemberUpdate(related)
        // The map lookup finds an entry here because NOT_RELATED returned at the top.
        return relationTypes[type]!!
    }

    /**
     * メンバーのリストを Map に変換する。
     *
     * @param members メンバーのリスト。
     * @return メンバーの Map (キー: メンバー ID、値: Member オブジェクト)。
     */
    protected fun indexMembers(members: List<Member>): Map<String?, Member> {

        // A duplicate memberId keeps the last Member in the list. A null memberId is a valid key
        // and collects all members with no ID.
        val memberMap: MutableMap<String?, Member> = ArrayMap()
        for (member in members) {
            memberMap[member.memberId] = member
        }
        return memberMap
    }

    /**
     * メンバーの位置情報を構築する。
     *
     * @param memberMap マッチしたメンバーのマップ (キー: メンバー ID、値: Member オブジェクト)。
     * @param memberLocationMap  メンバーの位置情報を含む Map。
     * @return 位置情報を含む Map。
     */
    protected fun buildMemberPosition(
        memberMap: Map.Entry<String?, Member>,
        memberLocationMap: Map<String, Any>
    ): Map<String, Any> {
        val memberPosition: MutableMap<String, Any> = ArrayMap()
        val memberId = memberMap.key
        val member = memberMap.value
        // This is the same map object held in memberLocationMap, not a copy, so the writes below
        // change the caller's data too.
        val position = memberLocationMap[memberId] as? MutableMap<String, Any>
        if (position == null) {
            // An empty map tells the caller to leave this member out of the group payload. Each
            // early return below follows the same rule.
            return memberPosition
        }
        val createdAt = position[UserTokenKey.CREATED_AT.value] as? String
        if (createdAt == null) {
            return memberPosition
        }
        val milliSec = Iso8601Parser.parseUnixTime(timeFormat, createdAt)
        // Zero is treated as a failed parse, so a member whose timestamp cannot be read is left
        // out.
        if (milliSec == 0L) {
            return memberPosition
        }
        if (TextUtils.isEmpty(member.memberId)) {
            return memberPosition
        }
        val userLocation = UserLocation(position)
        // The parsed time is in milliseconds and is converted to nanoseconds, so the serialized
        // position carries a nanosecond updatedAt.
        userLocation.updatedAt = TimeAgoFormatter.instance.millisToNanos(milliSec)
        // 位置情報のマップにメンバー ID と位置を追加して返す
        position[GroupField.MEMBER_ID.value] = member.memberId!!
        position[GroupField.POSITION.value] = JsonParser.instance.toJson2(userLocation, UserLocation::class.java)
        return position
    }

    /**
     * 影響範囲内にいるメンバーを検索。
     *
     * @param disaster       地震情報
     * @param members        メンバーのリスト
     * @param memberLocationMap メンバーの位置情報を含む Map
     * @param me             ユーザー情報
     * @param type           イベントモード
     * @param impactRange    影響範囲
     * @return 影響範囲内にいるメンバーのリストとその RelatedType
     */
    protected fun findRelatedMembers(
        disaster: Disaster,
        members: List<Member>,
        memberLocationMap: Map<String, Any>,
        me: User2,
        type: EventMode,
        impactRange: Double
    ): Map<String?, RelatedType> {
        // Members out of range or without a location get no entry at all, so an empty result means
        // nobody in the group is affected.
        val relatedMembers: MutableMap<String?, RelatedType> = ArrayMap()
        val epicenterLatitude = disaster.getContentsNumber(ContentsColumn.LATITUDE)
        val epicenterLongitude = disaster.getContentsNumber(ContentsColumn.LONGITUDE)
        for (member in members) {
            // 訓練モードの場合は、すべてのメンバーを関連付け、自分自身の場合は RELATED_ME_IN_PRACTICE を設定
            if (type == EventMode.PRACTICE) {
                // Practice events ignore location and distance: every member of the group counts
                // as related.
                relatedMembers[member.memberId] = RelatedType.RELATED_MEMBER_IN_PRACTICE
                if (member.memberId == me.userId) {
                    // The user's own entry is overwritten with the ME variant. resolveChange then
                    // reports USER_STATUS_CHANGED instead of MEMBER_STATUS_CHANGED.
                    relatedMembers[member.memberId] = RelatedType.RELATED_ME_IN_PRACTICE
                }
                continue
            }

            val position =
                memberLocationMap[member.memberId] as? Map<String, Any>
            if (position == null) {
                // メンバーの位置情報が入っていない
                continue
            }
            // イベントの震源と位置情報の距離を計算
            val location = UserLocation(position)
            // impactRange is compared against DeviceInfoHelper.squareDistance. It is the value
            // from processDisasters, resource integer times magnitude cubed.
            if (isWithinImpactRange(
                    epicenterLatitude,
                    epicenterLongitude,
                    location.latitude,
                    location.longitude,
                    location.melteVioLevel,
                    impactRange
                )
            ) {
                relatedMembers[member.memberId] = RelatedType.RELATED_MEMBER
                if (member.memberId == me.userId) {
                    relatedMembers[member.memberId] = RelatedType.RELATED_ME
                }
            }
        }
        return relatedMembers
    }

    /**
     * 地震情報を評価して必要なリクエストを生成する。
     *
     * @param processType 対象イベント判定の処理タイプ
     * @return 生成されたリクエストのリスト
     */
    fun processDisasters(processType: ActionType): List<String> {
        // With no current user nothing is evaluated, and the already-queued requests are returned
        // unchanged.
        val me = User2.getCurrentUser(context)
        if (me == null) {
            // ユーザーが存在しない
            return getRequests()
        }
        val disasters = Disaster.findAll(context)
        if (disasters.size == 0) {
            // 地震イベントが存在しない
            return getRequests()
        }
        // A null result is treated as no groups. Events then reach the groups.size == 0 branch and
        // are only marked evaluated.
        var groups: List<Group>? = Group.findAll(context)
        if (groups == null) {
            groups = ArrayList()
        }
        // グループごとのメンバー情報をキャッシュする
        val cachedMembers: MutableMap<String?, List<Member>> = ArrayMap()

        // If any single group is in lesson mode, practice events become eligible for the whole
        // run.
        var isPractice = false
        // 訓練モードが有効なグループがあるかを確認する
        for (group in groups) {
            if (group.isLessonMode) {
                isPractice = true
                break
            }
        }

        // currentSec is taken once before the loop. The alert window below is measured against
        // this moment, not against the end of processing.
        val currentSec = TimeAgoFormatter.instance.millisToSeconds(System.currentTimeMillis())
        var changeDisaster: AlertState? = null
        val processedDisasters: MutableList<Disaster> = ArrayList()
        val resultDisasters: MutableList<String> = ArrayList()
        var practiceStartTime = 0L

        for (disaster in disasters) {
            val eventMode = EventMode.findByValue(disaster.getType())

            // 処理対象外のイベントはスキップ
            if (!shouldProcess(disaster, isPractice, groups, eventMode)) {
                continue
            }
            // マグニチュードに基づいて影響範囲を算出
            val magnitude = disaster.getAlertNumber(ContentsColumn.MAGNITUDE)
            // The threshold grows with the cube of magnitude. With resource value R, magnitude 5.0
            // gives R × 125 and magnitude 6.0 gives R × 216.
            val distance =
                context.resources.getInteger(IntegerResources.earthquake_impact_distance) * Math.pow(magnitude, 3.0)
            // This check is separate from the member evaluation below. An event can become the
            // alert candidate even when no member status changes.
            if (isDisasterRelevant(disaster, eventMode, isPractice, distance)) {
                // 発生時刻が最も新しい地震情報を保持する
                if (changeDisaster == null) {
                    changeDisaster = AlertState(disaster)
                } else if (changeDisaster.disaster!!.originTimeSec < disaster.originTimeSec) {
                    changeDisaster = AlertState(disaster)
                }
            }

            // Only events flagged for strong alert shaking go on to per-member evaluation. Others
            // are closed here after possibly becoming the alert candidate.
            if (!disaster.isAlertStrongShaking()) {
                markProcessed(disaster)
                continue
            }

            if (groups.size == 0) {
                // グループが存在しない場合の地震情報の処理
                markProcessed(disaster)
                continue
            }

            // Converts to nanoseconds to match the units that resolveChange compares with the
            // stored status timestamps.
            val originAt = TimeAgoFormatter.instance.secondsToNanos(disaster.originTimeSec)
            // Keeps the latest origin time among practice events that reach this point. It is
            // persisted after the loop.
            if (eventMode == EventMode.PRACTICE && practiceStartTime < disaster.originTimeSec) {
                practiceStartTime = disaster.originTimeSec
            }
            // 地震情報に含まれるメンバーの位置情報(グループ ID、メンバー ID 付き)を取得する
            val matchedMembers = disaster.getLocations()
            if (matchedMembers == null) {
                // 地震により更新されたメンバーの位置情報がないため、処理なし
                markProcessed(disaster)
                continue
            }
            // グループ ID => メンバー ID => 位置情報
            val updatedMembers: MutableMap<String, MutableMap<String, Map<String, Any?>>> =
                ArrayMap()
            // Location entries missing a group or member ID are dropped. A repeated group and
            // member pair keeps the last entry.
            for (matchedMember in matchedMembers) {
                val groupId = matchedMember.get(EarthquakeAlertKey.GID.value) as? String
                val memberId = matchedMember.get(EarthquakeAlertKey.MID.value) as? String
                if (groupId == null || memberId == null) {
                    continue
                }
                var table = updatedMembers[groupId]
                if (table == null) {
                    table = ArrayMap()
                    updatedMembers[groupId] = table
                }
                table[memberId] = matchedMember
            }

            val updatedGroups: MutableList<Map<String, Any?>> = ArrayList()
            for (group in groups) {
                // キャッシュからメンバーを取得。なければクエリして保存
                if (eventMode != EventMode.PRACTICE || group.isLessonMode) {
                    // 訓練のイベントは、訓練モードが有効なグループのみ処理対象とする
                    var members = cachedMembers[group.groupId]
                    if (members == null) {
                        // The member query runs once per group for the whole call. Later disasters
                        // reuse the cached list.
                        members = Member.findByGroupId(context, group.groupId!!)
                        cachedMembers[group.groupId] = members
                    }
                    val memberLocationMap = updatedMembers[group.groupId]
                    // Groups with no location entries in this event are skipped before any status
                    // change or payload is built.
                    if (memberLocationMap == null) {
                        // このグループのメンバーの位置情報がない
                        continue
                    }
                    val groupInfo = ArrayMap<String, Any?>()
                    groupInfo[GroupField.GROUP_ID.value] = group.groupId
                    // イベントの範囲内にいるメンバーを探す
                    // `members` はグループごとにキャッシュし、重複取得を防ぐ
                    val relatedMembers =
                        findRelatedMembers(disaster, members, memberLocationMap, me, eventMode, distance)

                    // 範囲内にメンバーが存在するかチェック
                    val relatedFlag = !relatedMembers.isEmpty()

                    // 関連メンバーの災害ステータスを更新する
                    val memberMap = indexMembers(members) // メンバー ID をキーにしたマップ
                    for (relatedMember in relatedMembers.entries) {
                        val changeType = resolveChange(relatedMember, memberMap, originAt)
                        if (changeType == ChangeType.NOT_CHANGED) {
                            // メンバーの状態が変更されていない場合、処理なし。

                            continue
                        }

                        // 状態が変化した地震情報としてアラート状態を記録する
                        if (changeDisaster == null) {
                            // The first status change creates the candidate only when no relevant
                            // event was found earlier. An existing candidate, possibly a different
                            // event, keeps its identity and just gains the flags below.
                            changeDisaster = AlertState(disaster)
                            // An event already alerted is flagged as having its disaster status
                            // changed, so the stored alert reflects a re-evaluation.
                            if (changeDisaster.disaster!!.isAlerted()) {
                                changeDisaster.setDisasterStatusChanged(true)
                            }
                        }
                        if (changeType == ChangeType.USER_STATUS_CHANGED) {
                            changeDisaster.setUserStatusChanged(true)
                        }
                        if (changeType == ChangeType.MEMBER_STATUS_CHANGED) {
                            changeDisaster.setMemberStatusChanged(true)
                        }
                    }

                    if (!relatedFlag) {
                        // このグループに関連するメンバーは存在しないため、処理不要
                        continue
                    }

                    val groupMembers: MutableList<Map<*, *>> =
                        ArrayList()
                    // Every member of the group, not only the related ones, is included when a
                    // usable position exists in this event.
                    for (member in memberMap.entries) {
                        // 位置情報が取得できたメンバーのみリストに設定
                        val memberPosition = buildMemberPosition(member, memberLocationMap)
                        if (!memberPosition.isEmpty()) {
                            groupMembers.add(memberPosition)
                        }
                    }
                    groupInfo[GroupField.MEMBERS.value] = groupMembers
                    // updatedGroups collects across groups, so each setGroups call stores every
                    // group built so far for this disaster.
                    updatedGroups.add(groupInfo)
                    // 処理したデータをセット
                    disaster.setGroups(updatedGroups)
                    processedDisasters.add(disaster)
                    // 処理結果を保持する。まとめてリクエストを送信するため、このタイミングでは送信しない
                    resultDisasters.add(disaster.disasterId!!)
                }
            }

            // Reached after the group loop whether or not any group matched, so each strong-alert
            // event is evaluated exactly once.
            markProcessed(disaster)
        }
        // Zero means no practice event reached member evaluation in this run.
        if (practiceStartTime > 0) {
            var practiceStartTimeValue =
                KeyValue.findByKey(context, KeyValueKey.PRACTICE_START_TIME)
            if (practiceStartTimeValue != null && practiceStartTimeValue.value != null) {
                // The stored value is kept when it is newer. For example, stored 2000 and new 1500
                // keeps 2000.
                val startTime = practiceStartTimeValue.value!!.toLong()
                if (startTime < practiceStartTime) {
                    // 既存の開始時間よりも新しい場合は更新
                    practiceStartTimeValue.value = practiceStartTime.toString()
                }
            } else {
                // 保存されていない場合は新しく作成
                val startTime = practiceStartTime.toString()
                practiceStartTimeValue = KeyValue(KeyValueKey.PRACTICE_START_TIME, startTime)
            }
            // Saved even when unchanged. The request below still carries practiceStartTime from
            // this run, not necessarily the stored value.
            practiceStartTimeValue.save(context)
            // 訓練開始時間が更新されたことをリクエストに追加
            addRequest(
                DisasterEvaluationAction.UPDATE_PRACTICE_START_TIME,
                practiceStartTime.toString(),
                Operation.UPDATE.value
            )
            // 訓練終了の通知を設定する
            if (practiceStartTimeValue.value?.isNotEmpty() == true) {
                // Scheduling uses the stored value, which is the later of the old and new start
                // times.
                ClosePracticeReceiver.scheduleFromStartTime(context, practiceStartTimeValue.value!!)
            }
        }


        // 処理済みの地震情報を一度にリクエストに追加
        if (processedDisasters.size > 0) {
            // All evaluated disasters go into one JSON payload, each with the groups attached by
            // setGroups above.
            val disasterEarthquakeJson = JsonConverter.toJson(processedDisasters)
            if (!TextUtils.isEmpty(disasterEarthquakeJson)) {
                val task =
                    TaskFactory.Tasks.createTask(
                        RemoteDataType.DISASTER_BY_EVALUATE,
                        disasterEarthquakeJson!!,
                        Operation.CREATE.value
                    )

                // The task string is wrapped in a one-element list because addRequest expects the
                // JSON of a task list as its data.
                val disasterEarthquakesJson: MutableList<String> = ArrayList()
                disasterEarthquakesJson.add(task)
                addRequest(
                    RemoteDataType.DISASTER_BY_EVALUATE,
                    JsonParser.instance.stringListToJson(disasterEarthquakesJson),
                    Operation.CREATE.value
                )
            }
        }

        // 参加した地震情報をリクエストに追加
        if (resultDisasters.isNotEmpty()) {
            // Summaries are loaded by the collected disaster IDs and sent as one JOINED_DISASTER
            // task.
            val summaries = DisasterSummary.loadByIds(context, resultDisasters)
            val json = JsonParser.instance.listToJson(summaries)
            addRequest(
                RemoteDataType.JOINED_DISASTER,
                JsonParser.instance.stringListToJson(
                    listOf(
                        TaskFactory.Tasks.createTask(
                            RemoteDataType.JOINED_DISASTER,
                            json,
                            Operation.CREATE.value
                        )
                    )
                ),
                Operation.CREATE.value
            )
        }
        // Flushed after all resolveChange calls, so every member update from this run is sent in a
        // single MEMBER request.
        flushUpdates()

        // ユーザーまたはメンバーの状態が変化した場合は緊急時刻を保存する
        if ((changeDisaster != null && changeDisaster.isUserStatusChanged())
            || (changeDisaster != null && changeDisaster.isMemberStatusChanged())
        ) {
            // Stores the current time, not the event time, as the last earthquake emergency.
            saveEmergencyTime()
        }

        // 発生から一定時間内、またはグループが存在する場合にアラートを表示する
        var shouldAlert = false
        if (changeDisaster != null) {
            val endTime = TimeAgoFormatter.instance
                .minutesToSeconds(
                    context.resources.getInteger(IntegerResources.earthquake_alert_duration_minute)
                        .toLong()
                )
            // The alert shows if the candidate is within the configured number of minutes of its
            // origin, or if any group exists. With groups present, age is not checked. With D
            // minutes configured, an event older than D × 60 seconds and no groups gives no alert.
            shouldAlert = (currentSec - changeDisaster.disaster!!.originTimeSec <= endTime
                    || groups.size > 0)
        }

        if (shouldAlert) {
            // Marking it alerted makes isDisasterRelevant reject this event on later runs.
            changeDisaster!!.disaster!!.setAlerted(true)
            changeDisaster.disaster!!.save(context)

            // アラートを表示する地震情報を端末内に保持
            KeyValue.save(
                context,
                KeyValueKey.ALERT_DISASTER,
                JsonParser.instance.toJson2(changeDisaster, AlertState::class.java)
            )
            // The same serialized AlertState is stored locally and sent as the evaluation
            // parameters.
            val params = TaskFactory.Tasks.createParams(
                DisasterEvaluationAction.EVALUATE_EARTHQUAKE_IMPACT,
                JsonParser.instance.toJson2(changeDisaster, AlertState::class.java)
            )
            params.put(DataKey.SHOW_ALERT.value, shouldAlert)
            // This request is added straight to the queue's list as a params map, not through
            // addRequest and createTask like the others.
            getRequests().add(JsonParser.instance.mapToJson(params))
        }
        // The list is the queue's own and is not cleared here, so calling again on the same
        // instance also returns earlier requests.
        return getRequests() // リクエストを返す
    }

    /**
     * 地震や津波などのイベントの処理を完了としてマークする。
     *
     * @param disaster 地震情報
     */
    private fun markProcessed(disaster: Disaster) {
        // Setting the flag and saving makes shouldProcess return false for this event on every
        // later run.
        disaster.setEvaluated(true)
        disaster.save(context)
    }


    /**
     * 指定された座標が影響範囲内かを判定する。
     *
     * @param earthquakeLatitude 地震情報の緯度
     * @param earthquakeLongitude 地震情報の経度
     * @param targetLatitude 対象の緯度
     * @param targetLongitude 対象の経度
     * @param melteVioLevel 位置共有レベル
     * @param impactRange 影響範囲内と判定する距離の閾値
     * @return 影響範囲内であれば true
     */
    private fun isWithinImpactRange(
        earthquakeLatitude: Double,
        earthquakeLongitude: Double,
        targetLatitude: Double,
        targetLongitude: Double,
        melteVioLevel: Int?,
        impactRange: Double
    ): Boolean {
        // A null sharing level is treated as shared, and the distance check proceeds.
        if (melteVioLevel != null && melteVioLevel == AuthKind.NEVER.code) {
            // 位置情報の共有レベルが「知らせない」の場合は無視する
            return false
        }
        val squareDistance: Double = DeviceInfoHelper.squareDistance(
            earthquakeLatitude,
            earthquakeLongitude,
            targetLatitude,
            targetLongitude
        )
        // The result is compared directly to impactRange. The threshold is therefore in the same
        // units that squareDistance returns.
        return squareDistance <= impactRange
    }

    /**
     * 地震情報が影響を受けるイベントかどうかを判定。
     *
     * @param disaster       地震情報
     * @param type           イベントモード
     * @param joinPractice   訓練モードが有効なグループがあるかどうか
     * @param impactRange    影響範囲
     * @return 影響を受けるイベントであれば true
     */
    private fun isDisasterRelevant(
        disaster: Disaster, type: EventMode, joinPractice: Boolean,
        impactRange: Double
    ): Boolean {
        val epicenterLatitude =
            disaster.getAlertNumber(ContentsColumn.LATITUDE)
        val epicenterLongitude =
            disaster.getAlertNumber(ContentsColumn.LONGITUDE)

        // すでに通知済みのものは対象外
        if (disaster.isAlerted()) {
            // Checked first, so an alerted event is never relevant, even in practice mode.
            return false
        }

        // 訓練の場合は、訓練モードが有効なグループがあるときのみ処理対象
        if (type == EventMode.PRACTICE) {
            // Practice events skip the distance check entirely and depend only on whether a
            // lesson-mode group exists.
            return joinPractice
        }

        // 強震モニタの場合は処理対象
        if (disaster.isAlertStrongShaking()) {
            return true
        }
        // 震源情報からユーザーの位置情報を検索
        val disasterLocations = disaster.getLocations()
        // A null or empty location list makes a non-practice, non-strong-alert event irrelevant.
        if (disasterLocations != null && disasterLocations.size > 0) {
            for (location in disasterLocations) {
                val userLocation = UserLocation(location)
                // 位置情報の距離が、発生した地震の影響を受ける範囲内の場合は処理対象
                if (isWithinImpactRange(
                        epicenterLatitude, epicenterLongitude,
                        userLocation.latitude, userLocation.longitude,
                        userLocation.melteVioLevel,
                        impactRange
                    )
                )
                    return true
            }
        }
        return false
    }

    /**
     * イベントを処理すべきか判定する。
     *
     * @param disaster      地震情報
     * @param joinPractice  訓練モードが有効なグループがあるかどうか
     * @param groups        グループリスト
     * @param type          イベントモード
     * @return 処理すべきであれば true
     */
    private fun shouldProcess(
        disaster: Disaster,
        joinPractice: Boolean,
        groups: List<Group>,
        type: EventMode
    ): Boolean {
        if (disaster.isEvaluated()) {
            return false
        }
        var isCanceled = disaster.isCanceled()
        // A practice event with no lesson-mode group is cancelled only when groups exist. With no
        // groups at all it is not cancelled by this rule.
        if (type == EventMode.PRACTICE && !joinPractice && groups.size > 0) {
            // 訓練で、訓練モードが有効なグループがない場合はキャンセル扱いにする
            isCanceled = true
        }
        // 強い揺れでない場合、またはキャンセル扱いの場合は処理済みにする
        if (!disaster.isStrongShaking() || isCanceled) {
            // Skipped events are marked evaluated here, so they are never reconsidered even if
            // groups or modes change later.
            markProcessed(disaster)
            return false
        }
        return true
    }

    /**
     * 地震による緊急状態の最終時刻を保存する。
     */
    private fun saveEmergencyTime() {
        // Stored as whole seconds in string form under LAST_TIME_EMERGENCY_FOR_EARTHQUAKE.
        val currentTime =
            TimeAgoFormatter.instance.millisToSeconds(System.currentTimeMillis())
        // キーバリューに保存
        KeyValue.save(
            context,
            KeyValueKey.LAST_TIME_EMERGENCY_FOR_EARTHQUAKE, currentTime.toString()
        )
    }
}
