/*
 * Runs a step-by-step flow that decides whether to show a review-request dialog, shows it, and
 * saves the user's answer. Each step is a handler looked up by `state` in `handlers`. FIND_ and
 * SHOW_ steps ask `screenInfo` to do work via register and then stop. The reply comes back through
 * onResult, which maps its type id via `stateByTagId` to the matching ON_ step. Values gathered on
 * the way (remote flag, saved answer JSON, current user, groups, members per group, emergency
 * status) are kept in fields and read together by determineShowAlert. The flow ends by notifying
 * `listener` with an empty map and resetting to NONE.
 */
package app.elsanex

import android.app.Activity
import app.activity.BaseFlow
import app.activity.WorkerInOut
import app.analytics3.AnalyticsEvent
import app.core.AppBridge
import app.event3.ApiRequestType
import app.event3.DialogShowEvent
import app.event3.DisasterDialogState
import app.event3.ExternalLinkAction
import app.event3.ExtraKey
import app.event3.PreferenceKey
import app.event3.TrackerEvents
import app.model.Group
import app.model.Member
import app.model.StatusCollection
import app.model.User2
import app.util.JsonParser
import app.util.TimeAgoFormatter
import app.elsanex.ElsaNexKeys.ElsaNexAlertType
import app.elsanex.ElsaNexKeys.ElsaNexFlag
import app.elsanex.ElsaNexKeys.ElsaNexResult
import app.elsanex.ElsaNexKeys.ElsaNexStep
import java.util.Date
import java.util.concurrent.TimeUnit

// レビュー依頼ダイアログを表示するかを判定し、表示・結果保存までを順に進めるフロー
class ElsaNexController: BaseFlow(){

    /**
     * Step-to-handler table, built once in init; isReady treats a null table as not ready, which
     * blocks every step.
     */
    private var handlers: Map<ElsaNexStep, ((Map<String, Any >? )-> Unit)>? = null
    /**
     * Routes the type id of an incoming reply to the ON_ step that consumes it; replies whose id
     * is not a key here are dropped by onResult.
     */
    private var stateByTagId: Map<String, ElsaNexStep>? = null
    /**
     * User from the FIND_ME reply; its non-null userId is a precondition of onFoundGroup,
     * onFoundMember and determineShowAlert.
     */
    private var group: User2? = null
    /**
     * Status from the FIND_EMERGENCY_STATUS reply; determineShowAlert does nothing while it is
     * null and skips the dialog when hasActive() is true.
     */
    private var pushResult: StatusCollection? = null
    /**
     * Step that the next dispatch runs; every handler that advances the flow sets this before
     * calling dispatch.
     */
    private var state =  ElsaNexStep.NONE
    /**
     * Saved answer record parsed from stored JSON; the presence of the FIRST_TIME key marks the
     * dialog as already answered, and updateElsaNexAlertResult writes the whole map back.
     */
    private var savedData = mutableMapOf<String, Any>()
    /**
     * Remote show flag from the first step; stays NOT_SHOW until onFoundIsShowElsaNexAlert
     * replaces it.
     */
    private var showStatus =  ElsaNexFlag.NOT_SHOW
    private var members: List<Group> = listOf()
    /**
     * Member lists keyed by groupId, looked up per owned group in isReviewDue.
     */
    private var eventsByMember: Map<String, List<Member>> = mapOf()

    init {
        state = ElsaNexStep.INITIALIZED

        stateByTagId = mapOf(
            PreferenceKey.FIND_FRC_IS_SHOW_REVIEW_PROMOTION_ALERT.id to ElsaNexStep.ON_FOUND_FRC_IS_SHOW_REVIEW_PROMOTION_ALERT,
            PreferenceKey.FIND_REVIEW_PROMOTION_ALERT_RESULT.id to ElsaNexStep.ON_FOUND_REVIEW_PROMOTION_ALERT_RESULT,
            ApiRequestType.FIND_ME.id to ElsaNexStep.ON_FOUND_ME,
            ApiRequestType.FIND_GROUP.id to ElsaNexStep.ON_FOUND_GROUP,
            ApiRequestType.FIND_MEMBER.id to ElsaNexStep.ON_FOUND_MEMBER,
            DisasterDialogState.FIND_EMERGENCY_STATUS.id to ElsaNexStep.ON_FOUND_EMERGENCY_STATUS,
            DialogShowEvent.SHOW_REVIEW_PROMOTION_ASK.id to ElsaNexStep.ON_TAPPED_DIALOG_REVIEW_PROMOTION_ASK,
            DialogShowEvent.SHOW_REVIEW_PROMOTION_GO_STORE.id to ElsaNexStep.ON_TAPPED_DIALOG_REVIEW_PROMOTION_GO_STORE,
            PreferenceKey.UPDATE_REVIEW_PROMOTION_ALERT_RESULT.id to ElsaNexStep.ON_UPDATE_REVIEW_PROMOTION_ALERT_RESULT,
        )

        // NONE and INITIALIZED have no entry, so dispatch in those states finds no handler and
        // returns.
        handlers = mapOf(
            ElsaNexStep.FIND_FRC_IS_SHOW_REVIEW_PROMOTION_ALERT to ::findIsShowElsaNexAlert,

            ElsaNexStep.ON_FOUND_FRC_IS_SHOW_REVIEW_PROMOTION_ALERT to ::onFoundIsShowElsaNexAlert,
            ElsaNexStep.FIND_REVIEW_PROMOTION_ALERT_RESULT to ::findElsaNexAlertResult,

            ElsaNexStep.ON_FOUND_REVIEW_PROMOTION_ALERT_RESULT to ::onFoundElsaNexAlertResult,

            ElsaNexStep.FIND_ME to ::findMe,
            ElsaNexStep.ON_FOUND_ME to ::onFoundMe,
            ElsaNexStep.FIND_GROUP to ::findGroup,
            ElsaNexStep.ON_FOUND_GROUP to ::onFoundGroup,
            ElsaNexStep.FIND_MEMBER to ::findMember,
            ElsaNexStep.ON_FOUND_MEMBER to ::onFoundMember,
            ElsaNexStep.FIND_EMERGENCY_STATUS to ::findEmergencyStatus,
            ElsaNexStep.ON_FOUND_EMERGENCY_STATUS to ::onFoundEmergencyStatus,
            ElsaNexStep.DETERMINE_SHOW_ALERT to ::determineShowAlert,
            ElsaNexStep.SHOW_DIALOG_REVIEW_PROMOTION_ASK to ::showDialogElsaNexAsk,
            ElsaNexStep.ON_TAPPED_DIALOG_REVIEW_PROMOTION_ASK to ::onTappedDialogElsaNexAsk,
            ElsaNexStep.SHOW_DIALOG_REVIEW_PROMOTION_GO_STORE to ::showDialogElsaNexGoStore,
            ElsaNexStep.ON_TAPPED_DIALOG_REVIEW_PROMOTION_GO_STORE to ::onTappedDialogElsaNexGoStore,
            ElsaNexStep.GO_STORE to ::goStore,
            ElsaNexStep.UPDATE_REVIEW_PROMOTION_ALERT_RESULT to ::updateElsaNexAlertResult,
            ElsaNexStep.ON_UPDATE_REVIEW_PROMOTION_ALERT_RESULT to ::onUpdateElsaNexAlertResult,
            ElsaNexStep.NOTIFY_RESULT to ::onEnd
        )
    }

    companion object Factory{
        /**
         * Fills the inherited fields that isReady checks; a controller built with the plain
         * constructor stays not ready, and start then does nothing.
         */
        fun create(activity: Activity,
                   pushInout: TrackerEvents,
                   workerInout: WorkerInOut,
                   pushType: String,
                   tag: String) :ElsaNexController{
            val controller = ElsaNexController()
            controller.activity = activity
            controller.screenInfo = pushInout
            controller.listener = workerInout
            controller.type = pushType
            controller.tag = tag
            return controller
        }
    }

    /**
     * Entry point. Steps run in this order: remote flag, saved answer, current user, groups,
     * members, emergency status, then the show decision.
     */
    override fun start(){

        if(!isReady()){
            return
        }
        state = ElsaNexStep.FIND_FRC_IS_SHOW_REVIEW_PROMOTION_ALERT
        dispatch(null)
    }

    override fun onResult(type: String, tag: String, result: Map<String, Any>?) {
        if (!isReady()){
            return
        }
        // The type lookup happens before the tag check; an unknown type or a tag other than
        // ElsaNexKeys.workerName leaves state unchanged.
        val nextState = stateByTagId!![type] ?: return

        // このフローのタグと一致しないものは弾く
        if (tag != ElsaNexKeys.workerName){
            return
        }

        // The reply map is passed unchanged to the ON_ handler, which reads the entries it needs
        // under KEY_PUSH_RESULT.
        state = nextState
        @Suppress("UNCHECKED_CAST")
        dispatch(result as Map<String, Any>?)
    }

    /**
     * Runs synchronously. Handlers that set state and call dispatch again nest, so one call can
     * run several steps until a step that registers work returns.
     */
    private fun dispatch(params: Map<String, Any>?){
        if (!isReady()){
            return
        }
        val handler = handlers?.get(state) ?: return
        handler.invoke(params)
    }

    private fun isReady(): Boolean{
        return handlers != null
                && activity != null
                && type != null
                && screenInfo != null
                && listener != null
                && tag != null
    }

    private fun onFoundIsShowElsaNexAlert(params: Map<String, Any>?){
        if (!isReady()){return}
        if (params == null){return}
        // A missing or non-Int value passes null to fromValue.
        val showStatus = params["KEY_PUSH_RESULT"] as? Int
        this.showStatus = ElsaNexFlag.fromValue(showStatus)

        state = ElsaNexStep.FIND_REVIEW_PROMOTION_ALERT_RESULT
        dispatch(null)
    }

    private fun onFoundMe(params: Map<String, Any>?){
        if (!isReady()){return}
        if (params == null){return}
        // A reply that is not a User2 returns here with state still ON_FOUND_ME, and the listener
        // is not notified; the other ON_ handlers behave the same way on unusable input.
        val group = params["KEY_PUSH_RESULT"] as? User2 ?: return
        this.group = group
        state = ElsaNexStep.FIND_GROUP
        dispatch(null)
    }

    private fun findGroup(params: Map<String, Any>?){
        if (!isReady()){return}
        screenInfo?.register(ApiRequestType.FIND_GROUP.id, ElsaNexKeys.workerName)
    }

    private fun onFoundGroup(params: Map<String, Any>?){
        if (!isReady()){return}
        if (params == null){return}
        if (group == null || group!!.userId == null){return}
        // Generic types are erased at runtime, so this cast checks only that the value is a List,
        // not its element type.
        val members = params["KEY_PUSH_RESULT"] as? List<Group> ?: return
        this.members = members
        state = ElsaNexStep.FIND_MEMBER
        dispatch(null)
    }

    private fun findMember(params: Map<String, Any>?){
        if (!isReady()){return}
        screenInfo?.register(ApiRequestType.FIND_MEMBER.id, ElsaNexKeys.workerName)
    }

    private fun onFoundMember(params: Map<String, Any>?){
        if (!isReady()){return}
        if (params == null){return}
        if (group == null || group!!.userId == null){return}

        // The reply must carry KEY_ERROR as a map; an empty map means success. If the key is
        // missing or is not a map, the flow stops here.
        val error = params["KEY_ERROR"] as? Map<*, *> ?: return
        // 失敗した場合は何もしない
        if (error.isNotEmpty()){return}

        // 成功した場合
        val eventsByMember =
            params["KEY_PUSH_RESULT"] as? MutableMap<String, List<Member>> ?: return
        this.eventsByMember = eventsByMember
        state = ElsaNexStep.FIND_EMERGENCY_STATUS
        dispatch(null)
    }

    private fun findEmergencyStatus(params: Map<String, Any>?){
        if (!isReady()){return}
        screenInfo?.register(DisasterDialogState.FIND_EMERGENCY_STATUS.id, ElsaNexKeys.workerName, null)
    }

    /**
     * Returns true when the user leads at least one available group and some other member of those
     * groups was created at least 24 hours ago. Example: now 100,000,000 ms and a member created
     * at 13,600,000 ms gives a difference of 86,400,000, which equals 24 hours, so the result is
     * true.
     */
    fun isReviewDue(userId: String): Boolean{
        // 自分がリーダーのグループのみ集める
        val ownedGroups = members.filter {
            it.isLeader(userId)
        }

        // 利用可能なグループに絞る
        val notFinishedOwnedGroups = ownedGroups.filter {
            it.isAvailable
        }
        if (notFinishedOwnedGroups.isEmpty()){
            return false
        }

        // 対象グループの自分以外のメンバーを集める
        val targetMembers = mutableListOf<Member>()
        notFinishedOwnedGroups.forEach {
            // This return is a non-local return from isReviewDue. If any owned, available group
            // has no entry in eventsByMember, the whole check is false, even if another group
            // would qualify.
            val members = eventsByMember[it.groupId] ?:
            return false
            targetMembers.addAll(members.filter { eachMember ->
                eachMember.memberId != userId
            })
        }

        if (targetMembers.isEmpty()){
            return false
        }
        val currentTime = Date()
        return if (targetMembers.isNotEmpty()){
            targetMembers.any {
                // 作成から24時間以上経っていること
                val twentyFourHoursInMills = TimeUnit.HOURS.toMillis(24)
                // createdAt is passed through nanosToMillis before the subtraction, so both sides
                // of the comparison are in milliseconds.
                val createdAt = TimeAgoFormatter.nanosToMillis(it.createdAt)
                twentyFourHoursInMills <= currentTime.time - createdAt
            }
        } else {
            false
        }
    }

    /**
     * True until an answer has been saved under the FIRST_TIME key, whether in an earlier run
     * (loaded by onFoundElsaNexAlertResult) or in this one.
     */
    fun isFirstTime(): Boolean{
        if (savedData[ElsaNexAlertType.FIRST_TIME.value] == null){
            return true
        }
        return false
    }

    /**
     * Applies four checks in order: the remote flag, first time, no active emergency status, then
     * review due. Any failure routes to NOTIFY_RESULT, so the listener is still told the flow
     * ended.
     */
    private fun determineShowAlert(params: Map<String, Any>?){
        if (!isReady()){return}
        // If any required data is missing, this returns without moving to NOTIFY_RESULT.
        if (group == null || group!!.userId == null || pushResult == null){return}
        // 表示しない設定なら終了
        if (!ElsaNexFlag.isShow(showStatus)){
            state = ElsaNexStep.NOTIFY_RESULT
            dispatch(null)
            return
        }

        // 既に一度表示済みなら終了
        if (!isFirstTime()){
            state = ElsaNexStep.NOTIFY_RESULT
            dispatch(null)
            return
        }

        if (pushResult!!.hasActive()){
            state = ElsaNexStep.NOTIFY_RESULT
            dispatch(null)
            return
        }
        if (!isReviewDue(group!!.userId!!)){
            state = ElsaNexStep.NOTIFY_RESULT
            dispatch(null)
            return
        }
        state = ElsaNexStep.SHOW_DIALOG_REVIEW_PROMOTION_ASK
        dispatch(null)
    }

    private fun showDialogElsaNexAsk(params: Map<String, Any>?){
        if (!isReady()){return}
        screenInfo?.register(DialogShowEvent.SHOW_REVIEW_PROMOTION_ASK.id, ElsaNexKeys.workerName)
    }

    private fun onTappedDialogElsaNexAsk(params: Map<String, Any>?){
        if (!isReady()){return}
        if (params == null){return}
        // Hides the ask dialog before reading the button, so it closes whichever button was
        // tapped.
        val dialogIdExtra = mapOf(ExtraKey.DIALOG_ID.name to "DIALOG_ID_REVIEW_PROMOTION_ASK")
        screenInfo?.register(DialogShowEvent.HIDE.id, ElsaNexKeys.workerName, dialogIdExtra)
        val buttonData = params["KEY_PUSH_RESULT"] as? Map<String, *> ?: return
        val result = buttonData["KEY_EVENT_TYPE"] as? String

        // Any result other than EVENT_TYPE_OK, including a missing one, counts as "not sure" and
        // saves SUBTLE without showing the store dialog.
        if (result == "EVENT_TYPE_OK"){
            val eventName = mapOf(
                ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.REVIEW_PROMOTION_ASK_ALERT_TAPPED_GOOD
            )
            // The fully qualified name is needed because the imported AnalyticsEvent is the
            // app.analytics3 one used for the event values.
            screenInfo?.register(app.event3.AnalyticsEvent.SEND_EVENT.id, ElsaNexKeys.workerName, eventName)

            state = ElsaNexStep.SHOW_DIALOG_REVIEW_PROMOTION_GO_STORE
            dispatch(null)
        } else {
            val eventName = mapOf(
                ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.REVIEW_PROMOTION_ASK_ALERT_TAPPED_NOT_SURE
            )
            screenInfo?.register(app.event3.AnalyticsEvent.SEND_EVENT.id, ElsaNexKeys.workerName, eventName)

            // This local shadows the handler's params parameter. It carries the answer for
            // updateElsaNexAlertResult to save.
            val params = mapOf("REVIEW_PROMOTION_ALERT_TAPPED_BUTTON" to ElsaNexResult.SUBTLE.value)
            state = ElsaNexStep.UPDATE_REVIEW_PROMOTION_ALERT_RESULT
            dispatch(params)
        }
    }

    private fun showDialogElsaNexGoStore(params: Map<String, Any>?){
        if (!isReady()){return}
        screenInfo?.register(DialogShowEvent.SHOW_REVIEW_PROMOTION_GO_STORE.id, ElsaNexKeys.workerName)
    }

    private fun onTappedDialogElsaNexGoStore(params: Map<String, Any>?){
        if (!isReady()){return}
        if (params == null){return}
        val dialogIdExtra = mapOf(ExtraKey.DIALOG_ID.name to "DIALOG_ID_REVIEW_PROMOTION_GO_STORE")
        screenInfo?.register(DialogShowEvent.HIDE.id, ElsaNexKeys.workerName, dialogIdExtra)
        val buttonData = params["KEY_PUSH_RESULT"] as? Map<String, *> ?: return
        val result = buttonData["KEY_EVENT_TYPE"] as? String

        // OK moves to GO_STORE; any other result saves GOOD_AND_UNRATED and ends without opening
        // the store.
        if (result == "EVENT_TYPE_OK"){
            val eventName = mapOf(
                ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.REVIEW_PROMOTION_GO_STORE_ALERT_TAPPED_RATE
            )
            screenInfo?.register(app.event3.AnalyticsEvent.SEND_EVENT.id, ElsaNexKeys.workerName, eventName)

            state = ElsaNexStep.GO_STORE
            dispatch(null)
        } else {
            val eventName = mapOf(
                ExtraKey.TRACKER_EVENT_ACTION.name to AnalyticsEvent.REVIEW_PROMOTION_GO_STORE_ALERT_TAPPED_AFTER
            )
            screenInfo?.register(app.event3.AnalyticsEvent.SEND_EVENT.id, ElsaNexKeys.workerName, eventName)

            val status = mapOf("REVIEW_PROMOTION_ALERT_TAPPED_BUTTON" to ElsaNexResult.GOOD_AND_UNRATED.value)
            state = ElsaNexStep.UPDATE_REVIEW_PROMOTION_ALERT_RESULT
            dispatch(status)
        }
    }

    private fun goStore(params: Map<String, Any>?) {
        if (!isReady()){return}
        // The application context is cast to AppBridge. If the application does not implement it,
        // this throws ClassCastException.
        val context = activity!!.applicationContext
        // ストアのURLをアプリ側から取得し、取れなければ既定のURLを使う
        val bridge = context as AppBridge

        val messageMap = mapOf(AppBridge.ParamKey.Url.name to "https://play.google.com/store/apps/details?id=com.example.app")
        // The bridge result is used only when it is a String; otherwise the same default URL that
        // was sent as a parameter is used.
        val fromApcUrl = bridge.sendForValue(AppBridge.LayoutType.Url.name, messageMap) as? String
        val linkUrl = fromApcUrl ?: "https://play.google.com/store/apps/details?id=com.example.app"

        val trackerExtra = mapOf("URL" to linkUrl)
        // Opens the link through the browser action, then saves GOOD_AND_RATED at once without
        // waiting for any reply to the link.
        screenInfo!!.register(ExternalLinkAction.BROWSER.id, ElsaNexKeys.workerName, trackerExtra)

        val status = mapOf("REVIEW_PROMOTION_ALERT_TAPPED_BUTTON" to ElsaNexResult.GOOD_AND_RATED.value)
        state = ElsaNexStep.UPDATE_REVIEW_PROMOTION_ALERT_RESULT
        dispatch(status)
    }

    private fun findIsShowElsaNexAlert(params: Map<String, Any>?) {
        if (!isReady()){return}
        screenInfo!!.register(PreferenceKey.FIND_FRC_IS_SHOW_REVIEW_PROMOTION_ALERT.id, ElsaNexKeys.workerName)
    }

    private fun findMe(params: Map<String, Any>?){
        if (!isReady()){return}
        screenInfo!!.register(ApiRequestType.FIND_ME.id, ElsaNexKeys.workerName)
    }

    private fun findElsaNexAlertResult(params: Map<String, Any>?){
        if (!isReady()){return}
        screenInfo!!.register(PreferenceKey.FIND_REVIEW_PROMOTION_ALERT_RESULT.id, ElsaNexKeys.workerName)
    }

    private fun onFoundElsaNexAlertResult(params: Map<String, Any>?){
        if (!isReady()){return}
        if (params == null){return}
        // A missing or empty string leaves savedData as it was, which is initially empty, so
        // isFirstTime stays true.
        val jsonString = params["KEY_PUSH_RESULT"] as? String ?: ""
        if (jsonString.count() > 0) {
            val parser = JsonParser.instance
            // A failed parse replaces savedData with an empty map instead of keeping earlier
            // contents.
            savedData = (parser.parseMap(jsonString) ?: mutableMapOf()) as MutableMap<String, Any>
        }

        state = ElsaNexStep.FIND_ME
        dispatch(null)
    }

    private fun onFoundEmergencyStatus(params: Map<String, Any>?){
        if (!isReady()){return}
        if (params == null){return}
        // A status that is not a StatusCollection stops the flow before DETERMINE_SHOW_ALERT.
        val pushResult = params["KEY_PUSH_RESULT"] as? StatusCollection ?: return

        this.pushResult = pushResult
        state = ElsaNexStep.DETERMINE_SHOW_ALERT
        dispatch(null)
    }

    private fun updateElsaNexAlertResult(params: Map<String, Any>?){
        if (!isReady()){return}
        if (params == null){return}
        // This hard cast throws if the entry is missing or not a String. The three callers always
        // pass an ElsaNexResult value under this key.
        val alertResult = params["REVIEW_PROMOTION_ALERT_TAPPED_BUTTON"] as String
        val saving = mapOf(
            ElsaNexAlertType.RESULT.value to alertResult,
            ElsaNexAlertType.TIME.value to System.currentTimeMillis())
        // Stores the result together with the save time in milliseconds as a nested map under
        // FIRST_TIME. This is what later makes isFirstTime return false.
        savedData[ElsaNexAlertType.FIRST_TIME.value] = saving

        // The whole map is stored as one JSON string and read back by
        // onFoundElsaNexAlertResult next time.
        val jsonString = JsonParser.mapToJson(savedData)
        val trackerExtra = mapOf(ExtraKey.REVIEW_PROMOTION_ALERT_RESULT.name to jsonString)
        screenInfo!!.register(PreferenceKey.UPDATE_REVIEW_PROMOTION_ALERT_RESULT.id, ElsaNexKeys.workerName, trackerExtra)
    }

    /**
     * Runs once the store write is reported back; it ignores the reply's content and moves on to
     * NOTIFY_RESULT.
     */
    private fun onUpdateElsaNexAlertResult(params: Map<String, Any?>?){
        if (!isReady()){return}
        state = ElsaNexStep.NOTIFY_RESULT
        dispatch(null)
    }

    private fun onEnd(params: Map<String, Any?>?){
        if (!isReady()){return}
        if (tag == null){return}

        // The listener receives this flow's type and tag with an empty result map; it is not told
        // whether the dialog was shown or what was answered.
        listener!!.notifyResult(type!!, tag!!, mapOf())
        // 状態を初期化する
        state = ElsaNexStep.NONE
        dispatch(null)
    }
}
