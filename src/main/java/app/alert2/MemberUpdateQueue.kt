/*
 * Queues server request strings for subclasses such as DisasterNotifier. addRequest appends a
 * finished task string to the shared updates list. addMemberUpdate keeps only the latest update
 * per member within each group. flushUpdates then adds all held member updates to that list as one
 * MEMBER request. flushUpdates should run after the last addMemberUpdate, because later member
 * updates are not sent otherwise.
 */
package app.alert2

import android.text.TextUtils
import androidx.collection.ArrayMap
import app.data.Keys.ActionType
import app.data.Keys.DataKey
import app.data.Keys.Operation
import app.data.TypedEnumRegistry.RemoteDataType
import app.model.Member
import app.task.TaskFactory
import app.util.JsonParser

/**
 * メンバー単位の状態更新キューを管理する基底クラス。
 *
 * 更新リクエストをまとめて送信するための機能を提供する。
 * [DisasterNotifier] など、地震イベントに対して行動を行うクラスの基底クラスとして機能する。上記のクラスが
 * メンバー情報の更新を必要とする場合に、このクラスを継承しイベントの更新リクエストを取得する。
 *
 */
internal open class MemberUpdateQueue {

    /**
     * 親となる全体の更新リクエスト
     */
    private val updates: MutableList<String> = ArrayList()

    /**
     * 各グループに所属するメンバーの更新リクエストを管理するマップ。
     * - キー:メンバーが所属するグループ ID
     * - 値: 各グループに所属するメンバーの更新内容を格納するマップ
     */
    private var memberUpdates: MutableMap<String, MutableMap<String, String>> = ArrayMap()

    /**
     * メンバーの更新リクエストを追加する。
     *
     * @param member メンバー情報
     */
    fun addMemberUpdate(member: Member) {
        // Members without a group or member ID cannot be keyed and are dropped without error.
        if (TextUtils.isEmpty(member.groupId) || TextUtils.isEmpty(member.memberId)) {
            return
        }

        val groupId = member.groupId
        // グループ ID に対応するメンバーの更新内容を取得
        var groupUpdates = memberUpdates[groupId]
        if (groupUpdates == null) {
            groupUpdates = ArrayMap()
            memberUpdates[groupId!!] = groupUpdates
        }

        val map: MutableMap<String, String> = ArrayMap()
        map[DataKey.DATA_TYPE.value] = Operation.UPDATE.value
        map[DataKey.DATA.value] = JsonParser.instance.toJson2(member, Member::class.java)
        // A second update for the same member in the same group replaces the first, so only the
        // latest state is sent.
        groupUpdates[member.memberId!!] = JsonParser.instance.mapToJson(map)
    }

    /**
     * 更新リクエストを追加。
     *
     * @param type 更新の種別
     * @param data 更新対象のデータ
     * @param dataType 操作種別
     */
    protected fun addRequest(type: ActionType, data: String, dataType: String) {
        updates.add(TaskFactory.Tasks.createTask(type, data, dataType))
    }

    /**
     * 保持している全てのメンバー更新リクエストを一つの更新リクエストとして追加する。
     *
     */
    protected fun flushUpdates() {
        // With no member updates, no empty MEMBER request is added.
        if (memberUpdates.isEmpty()) {
            return
        }

        // 全リクエストを一つのリストにまとめる
        val list: MutableList<String> = ArrayList()
        // memberUpdates is not cleared, so a second flushUpdates call adds the same updates again.
        for ((_, updateMap) in memberUpdates) {
            for ((_, value) in updateMap) {
                list.add(value)
            }
        }

        // タスクリストを作成して追加
        addRequest(RemoteDataType.MEMBER, JsonParser.instance.stringListToJson(list), Operation.UPDATE.value)

    }

    /**
     * 更新リクエストを取得する。
     *
     * @return 更新リクエストのリスト
     */
    @get:JvmName("requestsValue")
    val requests: MutableList<String>
        get() = updates

    /**
     * Returns the same live list as the requests property. Callers that add to it, as
     * DisasterNotifier does, change the queue directly.
     */
    fun getRequests(): MutableList<String> {
        return updates
    }
}
