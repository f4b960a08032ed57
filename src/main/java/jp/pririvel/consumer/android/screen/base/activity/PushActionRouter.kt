package jp.pririvel.consumer.android.screen.base.activity

import app.account.update.onLoginResponse
import app.activity.actions.PostLogActions
import app.activityaction.sendUpdateImage
import app.chatpost.sendHeavyRainConfirm
import app.group.actions.notifyDeleteGroupCallback
import app.location.requestFindLocation
import app.location.sendUpdate
import app.member.invokeCreateCallback
import app.push.notifySilentPushListeners
import app.requestaction.notifyCallback as notifyShelterCallback
import app.screen.find.deliverShelter
import app.screen.find.supplyLocationHistory
import app.screen.response.FullSyncHandler
import app.screen.response.handleContractCheckedAt
import app.screen.sync.onPrivacyPolicyCheckedVersionResponse
import app.screen.sync.sendContractCheckedAt
import app.screen.sync.sendPrivacyPolicyVersion
import app.screen.sync.storeElsaNexAlert
import database.notifyDeleted
import app.data.Keys as Const

/**
 * Routes native messages to handlers bound to the given activity.
 * Each handler receives the process type and the message parameters.
 */
class PushActionRouter(private val activity: NativeMessageRouter) {

    /**
     * Keys are the action names callers pass to route, so renaming a key silently stops that
     * message from being handled. Each handler is bound to this activity when the router is built,
     * so the router must not outlive it. "DeleteGroup" and "DeleteGroupAutomatically" both go to
     * notifyDeleteGroupCallback, which cannot tell them apart.
     */
    private val actions: Map<String, (Const.ActionType, Map<String, Any>) -> Unit> = mapOf(
        "UpdateLocationInterval" to { t: Const.ActionType, d: Map<String, Any> -> activity.sendUpdate(t, d as MutableMap<String, Any>) },
        "FoundLocationHistory" to { t: Const.ActionType, d: Map<String, Any> -> activity.supplyLocationHistory(t, d as MutableMap<String, Any>) },
        "FoundLastContractCheckedAt" to { t: Const.ActionType, d: Map<String, Any> -> activity.sendContractCheckedAt(t, d as MutableMap<String, Any>) },
        "FoundPrivacyPolicyCheckedVersion" to { t: Const.ActionType, d: Map<String, Any> -> activity.onPrivacyPolicyCheckedVersionResponse(t, d as MutableMap<String, Any>) },
        "UpdatePrivacyPolicyCheckedVersion" to { t: Const.ActionType, d: Map<String, Any> -> activity.sendPrivacyPolicyVersion(t, d as MutableMap<String, Any>) },
        "FoundElsaNexAlert" to { t: Const.ActionType, d: Map<String, Any> -> activity.storeElsaNexAlert(t, d) },
        "PostHeavyRainConfirm" to { t: Const.ActionType, d: Map<String, Any> -> activity.sendHeavyRainConfirm(t, d) },
        "InitialFullSync" to { t: Const.ActionType, d: Map<String, Any> -> with(FullSyncHandler) { activity.sendEmergencyCallback(t, d) } },
        "DeleteLocationHistory" to { t: Const.ActionType, d: Map<String, Any> -> activity.notifyDeleted(t, d) },
        "FoundLocationInterval" to { t: Const.ActionType, d: Map<String, Any> -> activity.requestFindLocation(t, d as MutableMap<String, Any>) },
        "GotShelter" to { t: Const.ActionType, d: Map<String, Any> -> activity.notifyShelterCallback(t, d as MutableMap<String, Any>) },
        "FoundShelter" to { t: Const.ActionType, d: Map<String, Any> -> activity.deliverShelter(t, d as MutableMap<String, Any>) },
        "UploadImage" to { t: Const.ActionType, d: Map<String, Any> -> activity.sendUpdateImage(t, d as MutableMap<String, Any>) },
        "PostCreateMember" to { t: Const.ActionType, d: Map<String, Any> -> activity.invokeCreateCallback(t, d as MutableMap<String, Any>) },
        "PostContractLog" to { t: Const.ActionType, d: Map<String, Any> -> with(PostLogActions) { activity.notifyStateChange(t, d as MutableMap<String, Any>) } },
        "Login" to { t: Const.ActionType, d: Map<String, Any> -> activity.onLoginResponse(t, d as MutableMap<String, Any>) },
        "LoadLastContractCheckedAt" to { t: Const.ActionType, d: Map<String, Any> -> activity.handleContractCheckedAt(t, d) },
        "PutUserStatusSafe" to { t: Const.ActionType, d: Map<String, Any> -> activity.notifyStatusChanged(t, d) },
        "DeleteGroup" to { t: Const.ActionType, d: Map<String, Any> -> activity.notifyDeleteGroupCallback(t, d as MutableMap<String, Any>) },
        "DeleteGroupAutomatically" to { t: Const.ActionType, d: Map<String, Any> -> activity.notifyDeleteGroupCallback(t, d as MutableMap<String, Any>) },
        "SendSilentPush" to { t: Const.ActionType, d: Map<String, Any> -> activity.notifySilentPushListeners(t, d as MutableMap<String, Any?>) }
    )

    /**
     * Returns false for an unknown action without calling anything, so callers must handle the
     * fallback themselves. Any exception thrown by a handler propagates to the caller.
     */
    fun route(action: String, type: Const.ActionType, params: Map<String, Any>): Boolean {
        // Lookup is exact and case-sensitive; an empty or misspelled name finds nothing.
        val handler = actions[action] ?: return false
        handler(type, params)
        return true
    }

    /**
     * Mirrors the map keys, so it lists exactly the actions for which route returns true.
     */
    val knownTypes: Set<String> get() = actions.keys
}
