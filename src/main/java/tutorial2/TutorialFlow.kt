package tutorial2

import android.app.Activity
import app.activity.BaseFlow
import app.activity.WorkerInOut
import app.core.AppBridge
import app.data.StatusTypes.Status
import app.event3.ApiRequestType
import app.event3.DialogShowEvent
import app.event3.ExtraKey
import app.event3.PreferenceKey
import app.event3.TrackerEvents as PushAdapter
import app.model.Group
import app.model.User2 as User
import tutorial2.TutorialWorkerConfig.TutorialPhase

// 説明: BaseFlow派生。チュートリアル開始可否判定/表示/完了を担当。
class TutorialFlow : BaseFlow() {
    /**
     * Holds the current phase and selects which entry of handlers runCurrentHandler invokes. NONE
     * and INITIALIZED have no handler, so running the handler in either phase does nothing.
     */
    internal var state: TutorialPhase = TutorialPhase.NONE

    init {
        state = TutorialPhase.INITIALIZED
    }

    /**
     * Keeps the User returned by the FIND_ME reply so that onFoundGroup can compare group
     * leadership against that user's userId.
     */
    private var pendingResult: User? = null

    /**
     * Maps each active phase to the method that performs it. A request phase registers work
     * through pushInout, and its matching ON_ phase handles the reply that comes back through
     * onResult.
     */
    private val handlers: Map<TutorialPhase, (Map<String, Any?>?) -> Unit> = mapOf(
            TutorialPhase.FIND_IS_TUTORIAL_ENDED to this::findIsTutorialEnded,
            TutorialPhase.ON_FOUND_IS_TUTORIAL_ENDED to this::onFoundIsTutorialEnded,
            TutorialPhase.FIND_ME to this::findMe,
            TutorialPhase.ON_FOUND_ME to this::onFoundMe,
            TutorialPhase.FIND_GROUP to this::findGroup,
            TutorialPhase.ON_FOUND_GROUP to this::onFoundGroup,
            TutorialPhase.SHOW_TUTORIAL_DIALOG to this::showTutorialDialog,
            TutorialPhase.ON_TAPPED_TUTORIAL_DIALOG_BUTTON to this::onTappedTutorialDialogButton,
            TutorialPhase.UPDATE_IS_TUTORIAL_ENDED to this::updateIsTutorialEnded,
            TutorialPhase.ON_UPDATE_IS_TUTORIAL_ENDED to this::onUpdateIsTutorialEnded,
            TutorialPhase.NOTIFY_RESULT to this::notifyResult
    )

    /**
     * Translates the type id of an incoming reply into the phase that consumes it. Only reply
     * phases are listed, because request phases are entered from inside the flow itself.
     */
    private val eventStates: Map<String, TutorialPhase> = mapOf(
            ApiRequestType.FIND_ME.id to TutorialPhase.ON_FOUND_ME,
            ApiRequestType.FIND_GROUP.id to TutorialPhase.ON_FOUND_GROUP,
            PreferenceKey.FIND_IS_TUTORIAL_ENDED.id to TutorialPhase.ON_FOUND_IS_TUTORIAL_ENDED,
            PreferenceKey.UPDATE_IS_TUTORIAL_ENDED.id to TutorialPhase.ON_UPDATE_IS_TUTORIAL_ENDED,
            DialogShowEvent.SHOW_TUTORIAL.id to TutorialPhase.ON_TAPPED_TUTORIAL_DIALOG_BUTTON
    )

    /**
     * Begins the chain by asking for the stored tutorial-ended preference. If the dependencies are
     * not yet set, this returns without changing state.
     */
    override fun start() {
        if (!isReady()) return
        state = TutorialPhase.FIND_IS_TUTORIAL_ENDED
        runCurrentHandler()
    }

    /**
     * Replies whose type is unknown are dropped first. Replies with the right type but a tag other
     * than screenName are also ignored, which leaves state unchanged.
     */
    override fun onResult(type: String, tag: String, result: Map<String, Any>?) {
        if (!isReady()) return
        val nextState = eventStates[type] ?: return
        if (tag != TutorialWorkerConfig.screenName) return
        state = nextState
        runCurrentHandler(result)
    }

    /**
     * Every transition goes through here after state is set. Setting state before calling is what
     * makes the next step run.
     */
    private fun runCurrentHandler(result: Map<String, Any?>? = null) {
        if (!isReady()) return
        val handler = handlers[state] ?: return
        handler(result)
    }

    /**
     * The flow proceeds only when context, pushtarget, pushInout, workerInout and tag are all
     * non-null, so the !! uses later in this class rely on this check.
     */
    private fun isReady(): Boolean {
        return handlers != null &&
                context != null &&
                pushtarget != null &&
                pushInout != null &&
                workerInout != null &&
                tag != null
    }

    private fun findMe(result: Map<String, Any?>?) {
        if (!isReady()) return
        pushInout!!.register(ApiRequestType.FIND_ME.id, TutorialWorkerConfig.screenName)
    }

    private fun findGroup(result: Map<String, Any?>?) {
        if (!isReady()) return
        pushInout!!.register(ApiRequestType.FIND_GROUP.id, TutorialWorkerConfig.screenName)
    }

    fun findIsTutorialEnded(result: Map<String, Any?>?) {
        if (!isReady()) return
        pushInout!!.register(PreferenceKey.FIND_IS_TUTORIAL_ENDED.id, TutorialWorkerConfig.screenName)
    }

    fun onFoundIsTutorialEnded(result: Map<String, Any?>?) {
        if (!isReady()) return
        val res = result ?: return
        val error = res["KEY_ERROR"] as? Map<String, Any?>
        // A missing error map stops the flow here; after a failed lookup the status is null.
        if (error == null) return
        // Status.fromValue turns the stored string into a status. Only a value equal to ENDED
        // skips straight to NOTIFY_RESULT; anything else re-runs the checks starting from FIND_ME.
        val status = res["KEY_PUSH_RESULT"] as? String
        val current = Status.fromValue(status)
        if (current.value == Status.ENDED.value) {
            state = TutorialPhase.NOTIFY_RESULT
            runCurrentHandler()
        } else {
            state = TutorialPhase.FIND_ME
            runCurrentHandler()
        }
    }

    private fun onFoundMe(result: Map<String, Any?>?) {
        if (!isReady()) return
        val res = result ?: return
        // A missing or non-User result returns early, so the flow waits at ON_FOUND_ME.
        val foundMe = res["KEY_PUSH_RESULT"] as? User ?: return
        pendingResult = foundMe
        state = TutorialPhase.FIND_GROUP
        runCurrentHandler()
    }

    // 全グループが自分だけのリーダーグループの場合のみチュートリアルを表示する
    private fun onFoundGroup(result: Map<String, Any?>?) {
        if (!isReady()) return
        val res = result ?: return
        val current = pendingResult ?: return
        // The userId null check here is what lets the loop below read pendingResult!!.userId!!
        // without failing.
        if (current.userId == null) return
        val groupsObj = res["KEY_PUSH_RESULT"]
        if (groupsObj !is List<*>) return
        val groupList = groupsObj as? List<Group> ?: return
        // Example: groups A (user is leader, 1 member) and B (user is leader, 3 members). A passes
        // the check, while B has 3 > 1 members, so the tutorial is marked ended without being
        // shown. An empty list never enters the loop and reaches the dialog.
        for (group in groupList) {
            // A group with null members aborts the whole step, so neither branch runs.
            val members = group.members ?: return
            val userId = pendingResult!!.userId!!
            if (group.isLeader(userId)) {
                if (members.size > 1) {
                    state = TutorialPhase.UPDATE_IS_TUTORIAL_ENDED
                    runCurrentHandler()
                    return
                }
            } else {
                state = TutorialPhase.UPDATE_IS_TUTORIAL_ENDED
                runCurrentHandler()
                return
            }
        }
        state = TutorialPhase.SHOW_TUTORIAL_DIALOG
        runCurrentHandler()
    }

    fun showTutorialDialog(result: Map<String, Any?>?) {
        if (!isReady()) return
        // The cast throws if the application object is not an AppBridge.
        val appBridge = context!!.applicationContext as AppBridge
        val layout = appBridge.sendForValue(AppBridge.LayoutType.TutorialType.name, mapOf())
        // Without a layout no dialog is registered, and the flow stays in SHOW_TUTORIAL_DIALOG.
        if (layout == null) return
        val params = mapOf(ExtraKey.DIALOG_ITEM_TYPE.name to layout)
        // SHOW_TUTORIAL.id is also a key in eventStates, so button events from this dialog come
        // back as ON_TAPPED_TUTORIAL_DIALOG_BUTTON.
        pushInout!!.register(DialogShowEvent.SHOW_TUTORIAL.id, TutorialWorkerConfig.screenName, params)
    }

    fun onTappedTutorialDialogButton(result: Map<String, Any?>?) {
        if (!isReady()) return
        val res = result ?: return
        val body = res["KEY_PUSH_RESULT"] as? Map<String, Any?> ?: return
        val eventType = body["EVENT_TYPE"] as? String ?: return
        // Only CLOSE moves the flow forward. Other event types keep state at
        // ON_TAPPED_TUTORIAL_DIALOG_BUTTON, so the next tap is handled here again.
        if (eventType == "CLOSE") {
            pushInout!!.register(
                    DialogShowEvent.HIDE_TUTORIAL.id,
                    TutorialWorkerConfig.screenName,
                    mapOf()
            )
            state = TutorialPhase.UPDATE_IS_TUTORIAL_ENDED
            runCurrentHandler()
        }
    }

    fun updateIsTutorialEnded(result: Map<String, Any?>?) {
        if (!isReady()) return
        pushInout!!.register(PreferenceKey.UPDATE_IS_TUTORIAL_ENDED.id, TutorialWorkerConfig.screenName)
    }

    fun onUpdateIsTutorialEnded(result: Map<String, Any?>?) {
        // The reply contents are not inspected; any reply to the update request finishes the flow.
        if (!isReady()) return
        state = TutorialPhase.NOTIFY_RESULT
        runCurrentHandler()
    }

    private fun notifyResult(result: Map<String, Any?>?) {
        if (!isReady()) return
        // Reports completion with an empty map to the pushtarget and tag supplied at creation.
        workerInout!!.notifyResult(pushtarget!!, tag!!, mapOf())
        state = TutorialPhase.NONE
        // NONE has no handler, so this call returns and the flow ends until start is called again.
        runCurrentHandler()
    }

    companion object {
        // 説明: TutorialFlow を生成するファクトリ。
        fun create(
                activity: Activity,
                pushInout: PushAdapter,
                workerInout: WorkerInOut,
                pushType: String,
                tag: String
        ): TutorialFlow {
            // The returned flow still needs start() to be called before it does anything.
            val workflow = TutorialFlow()
            workflow.setContext(activity)
            workflow.setPushInout(pushInout)
            workflow.setWorkerInout(workerInout)
            workflow.setPushtarget(pushType)
            workflow.setTag(tag)
            return workflow
        }
    }
}
