package jp.pririvel.consumer.android.screen.base.activity

import app.screen.sync.onFoundFrcIsShowElsaNexAlert
import app.screen.sync.onFoundLastContractCheckedAt
import app.screen.sync.onFoundPrivacyPolicyCheckedVersion
import app.screen.sync.onUpdatePrivacyPolicyCheckedVersion
import app.screen.find.onDeleteLocationHistory
import app.screen.find.onFoundLocationHistory
import app.screen.find.onFoundShelter
import app.activityaction.onUploadImage
import app.requestaction.onGotShelter
import app.location.onFoundLocationInterval
import app.location.onUpdateLocationInterval
import app.member.onPostCreateMember
import app.chatpost.onPostHeavyRainConfirm
import app.account.update.onLogin
import app.account.update.onPutUserStatusSafe
import app.activity.actions.onPostContractLog
import app.data.Keys as Const
import app.push.onSendSilentPush
import app.group.actions.onDeleteGroup
import app.screen.response.onInitialFullSync
import app.screen.response.onLoadLastContractCheckedAt

/**
 * Routes native messages to handlers bound to the given activity.
 * Each handler receives the process type and the message parameters.
 */
class PushActionRouter(private val activity: NativeMessageRouter) {

    /**
     * Keys are the action names callers pass to route, so renaming a key silently stops that
     * message from being handled. Each handler is bound to this activity when the router is built,
     * so the router must not outlive it. "DeleteGroup" and "DeleteGroupAutomatically" both go to
     * onDeleteGroup, which cannot tell them apart.
     */
    private val actions: Map<String, (Const.ActionType, Map<String, Any>) -> Unit> = mapOf(
        "UpdateLocationInterval" to activity::onUpdateLocationInterval,
        "FoundLocationHistory" to activity::onFoundLocationHistory,
        "FoundLastContractCheckedAt" to activity::onFoundLastContractCheckedAt,
        "FoundPrivacyPolicyCheckedVersion" to activity::onFoundPrivacyPolicyCheckedVersion,
        "UpdatePrivacyPolicyCheckedVersion" to activity::onUpdatePrivacyPolicyCheckedVersion,
        "FoundElsaNexAlert" to activity::onFoundFrcIsShowElsaNexAlert,
        "PostHeavyRainConfirm" to activity::onPostHeavyRainConfirm,
        "InitialFullSync" to activity::onInitialFullSync,
        "DeleteLocationHistory" to activity::onDeleteLocationHistory,
        "FoundLocationInterval" to activity::onFoundLocationInterval,
        "GotShelter" to activity::onGotShelter,
        "FoundShelter" to activity::onFoundShelter,
        "UploadImage" to activity::onUploadImage,
        "PostCreateMember" to activity::onPostCreateMember,
        "PostContractLog" to activity::onPostContractLog,
        "Login" to activity::onLogin,
        "LoadLastContractCheckedAt" to activity::onLoadLastContractCheckedAt,
        "PutUserStatusSafe" to activity::onPutUserStatusSafe,
        "DeleteGroup" to activity::onDeleteGroup,
        "DeleteGroupAutomatically" to activity::onDeleteGroup,
        "SendSilentPush" to activity::onSendSilentPush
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
