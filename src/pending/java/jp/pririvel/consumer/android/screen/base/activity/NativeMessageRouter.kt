package jp.pririvel.consumer.android.screen.base.activity

import app.account.update.AccountRemovalKt
import app.account.update.PasswordUpdateKt
import app.account.update.UserFetchKt
import chat.ChatSyncHandler
import app.chatpost.ChatHelpPostHandler
import app.chatpost.HeavyRainConfirmHandler
import app.data.Keys
import app.screen.dispatch.PutUpdateScreenActions
import app.screen.dispatch.UpdateAllScreenActions
import kotlin.jvm.internal.FunctionReferenceImpl
import app.screen.reload.ReloadHomeScreens
import app.screen.response.MeHandler
import app.screen.response.ScreenResetHandler
import app.screen5.ScreenRequestHelper
import app.spot.api.SpotDeleteActions
import app.spot.api.SpotUpdateActions
import app.screen.sync.BatteryOptimizeTimeRequests
import app.screen.sync.FrcVersionUpRecommendKt
import app.screen.sync.LastTimeLocationPermissionHelper
import app.screen.sync.PracticeStartTimeKt
import app.screen.sync.UpdateLastTimeLocationPermissionKt
import app.screen.sync.VersionUpRecommendSkipVersionHelper
import app.screen.sync.VersionUpRecommendSkipVersionKt

// 各クラスは NativeMessageRouter を束縛したハンドラ関数への関数参照

// スポット削除
class DeleteSpotAction(receiver: Any?) : FunctionReferenceImpl(
    2,
    receiver,
    SpotDeleteActions::class.java,
    "onDeleteSpot",
    "onDeleteSpot(Ljp/pririvel/consumer/android/screen/base/activity/_M_Push;Ljp/pririvel/consumer/android/common/constant/Const\$PROCESS_TYPE_IF;Ljava/util/Map;)V",
    1
), (Keys.ActionType, Map<String, Any>) -> Unit {
    /**
     * The receiver is stored as Any? and cast only here, at call time. Passing something that is
     * not a NativeMessageRouter (or null) constructs fine and only throws when the action first
     * fires. The arity 2 given to the base constructor must equal the number of invoke parameters.
     */
    override fun invoke(processType: Keys.ActionType, playLoad: Map<String, Any>) {
        SpotDeleteActions.sendDeleteResult(receiver as NativeMessageRouter, processType, playLoad)
    }
}

// ユーザー削除
class DeleteUserAction(receiver: Any?) : FunctionReferenceImpl(
    2,
    receiver,
    AccountRemovalKt::class.java,
    "onDeleteUser",
    "onDeleteUser(Ljp/pririvel/consumer/android/screen/base/activity/_M_Push;Ljp/pririvel/consumer/android/common/constant/Const\$PROCESS_TYPE_IF;Ljava/util/Map;)V",
    1
), (Keys.ActionType, Map<String, Any>) -> Unit {
    /**
     * The receiver cast happens on every call. The router passed to AccountRemovalKt is the same
     * instance given to the constructor, so the handler acts on that router and no other.
     */
    override fun invoke(processType: Keys.ActionType, playLoad: Map<String, Any>) {
        AccountRemovalKt.dispatchRequest(receiver as NativeMessageRouter, processType, playLoad)
    }
}

// スポット登録・更新
class PutUpdateSpotAction(receiver: Any?) : FunctionReferenceImpl(
    2,
    receiver,
    SpotUpdateActions::class.java,
    "onPutUpdateSpot",
    "onPutUpdateSpot(Ljp/pririvel/consumer/android/screen/base/activity/_M_Push;Ljp/pririvel/consumer/android/common/constant/Const\$PROCESS_TYPE_IF;Ljava/util/Map;)V",
    1
), (Keys.ActionType, Map<String, Any>) -> Unit {
    /**
     * The name and signature strings passed to the base class describe the reference for equality
     * and reflection. The call itself goes straight to SpotUpdateActions.sendUpdateResult, so
     * renaming that method does not touch these strings, and editing the strings does not change
     * what runs.
     */
    override fun invoke(processType: Keys.ActionType, playLoadOfResultData: Map<String, Any>) {
        SpotUpdateActions.sendUpdateResult(
            receiver as NativeMessageRouter,
            processType,
            playLoadOfResultData
        )
    }
}

// スポット登録・更新 (別の登録箇所からの参照)
class RepeatedPutUpdateSpotAction(receiver: Any?) : FunctionReferenceImpl(
    2,
    receiver,
    SpotUpdateActions::class.java,
    "onPutUpdateSpot",
    "onPutUpdateSpot(Ljp/pririvel/consumer/android/screen/base/activity/_M_Push;Ljp/pririvel/consumer/android/common/constant/Const\$PROCESS_TYPE_IF;Ljava/util/Map;)V",
    1
), (Keys.ActionType, Map<String, Any>) -> Unit {
    /**
     * Same owner, name and signature as PutUpdateSpotAction. Both classes forward to the same
     * SpotUpdateActions.sendUpdateResult call, so a change to one dispatch must be mirrored here
     * or the two registrations will diverge.
     */
    override fun invoke(processType: Keys.ActionType, playLoadOfResultData: Map<String, Any>) {
        SpotUpdateActions.sendUpdateResult(
            receiver as NativeMessageRouter,
            processType,
            playLoadOfResultData
        )
    }
}

// パスワード更新
class PutPasswordAction(receiver: Any?) : FunctionReferenceImpl(
    2,
    receiver,
    PasswordUpdateKt::class.java,
    "onPutPassword",
    "onPutPassword(Ljp/pririvel/consumer/android/screen/base/activity/_M_Push;Ljp/pririvel/consumer/android/common/constant/Const\$PROCESS_TYPE_IF;Ljava/util/Map;)V",
    1
), (Keys.ActionType, Map<String, Any>) -> Unit {
    override fun invoke(processType: Keys.ActionType, playLoadOfResultData: Map<String, Any>) {
        // Forwards the payload unchanged. Whatever keys or emptiness the map has is left for
        // PasswordUpdateKt.invokeCallback to handle.
        PasswordUpdateKt.invokeCallback(receiver as NativeMessageRouter, processType, playLoadOfResultData)
    }
}

// ユーザー取得
class GetUserAction(receiver: Any?) : FunctionReferenceImpl(
    2,
    receiver,
    UserFetchKt::class.java,
    "onGetUser",
    "onGetUser(Ljp/pririvel/consumer/android/screen/base/activity/_M_Push;Ljp/pririvel/consumer/android/common/constant/Const\$PROCESS_TYPE_IF;Ljava/util/Map;)V",
    1
), (Keys.ActionType, Map<String, Any>) -> Unit {
    override fun invoke(processType: Keys.ActionType, playLoadOfResultData: Map<String, Any>) {
        // Forwards processType and the payload as received. No filtering or copying of the map
        // happens here.
        UserFetchKt.dispatchRequest(receiver as NativeMessageRouter, processType, playLoadOfResultData)
    }
}

// トークン確認
class CheckTokenAction(receiver: Any?) : FunctionReferenceImpl(
    2,
    receiver,
    ScreenResetHandler::class.java,
    "onCheckToken",
    "onCheckToken(Ljp/pririvel/consumer/android/screen/base/activity/_M_Push;Ljp/pririvel/consumer/android/common/constant/Const\$PROCESS_TYPE_IF;Ljava/util/Map;)V",
    1
), (Keys.ActionType, Map<String, Any>) -> Unit {
    override fun invoke(processType: Keys.ActionType, playLoadOfResultData: Map<String, Any>) {
        // The token response goes to ScreenResetHandler, not to an account class. The owner class
        // named in the constructor is ScreenResetHandler to match this call.
        ScreenResetHandler.handleTokenResponse(receiver as NativeMessageRouter, processType, playLoadOfResultData)
    }
}

// 自分の情報の読み込み
class LoadMeAction(receiver: Any?) : FunctionReferenceImpl(
    2,
    receiver,
    MeHandler::class.java,
    "onLoadMe",
    "onLoadMe(Ljp/pririvel/consumer/android/screen/base/activity/_M_Push;Ljp/pririvel/consumer/android/common/constant/Const\$PROCESS_TYPE_IF;Ljava/util/Map;)V",
    1
), (Keys.ActionType, Map<String, Any>) -> Unit {
    /**
     * Breaking override onto its own line has no effect. It still overrides the function type's
     * invoke.
     */
    override
    fun invoke(processType: Keys.ActionType, playLoadOfResultData: Map<String, Any>) {
        // Forwards to MeHandler.handleMe with the router taken from the stored receiver.
        MeHandler.handleMe(receiver as NativeMessageRouter, processType, playLoadOfResultData)
    }
}

// 震度情報の取得
class GotSeismicIntensityAction(receiver: Any?) : FunctionReferenceImpl(
    2,
    receiver,
    ScreenRequestHelper::class.java,
    "onGotSeismicIntensity",
    "onGotSeismicIntensity(Ljp/pririvel/consumer/android/screen/base/activity/_M_Push;Ljp/pririvel/consumer/android/common/constant/Const\$PROCESS_TYPE_IF;Ljava/util/Map;)V",
    1
), (Keys.ActionType, Map<String, Any>) -> Unit {
    override fun invoke(processType: Keys.ActionType, playLoad: Map<String, Any>) {
        // The payload is passed under the name playLoad. This dispatches to
        // ScreenRequestHelper.invokeCallback, which is the same owner class declared in the
        // constructor.
        ScreenRequestHelper.invokeCallback(receiver as NativeMessageRouter, processType, playLoad)
    }
}

// 練習開始時刻の取得
class FoundPracticeStartTimeAction(receiver: Any?) : FunctionReferenceImpl(
    2,
    receiver,
    PracticeStartTimeKt::class.java,
    "onFoundPracticeStartTime",
    "onFoundPracticeStartTime(Ljp/pririvel/consumer/android/screen/base/activity/_M_Push;Ljp/pririvel/consumer/android/common/constant/Const\$PROCESS_TYPE_IF;Ljava/util/Map;)V",
    1
), (Keys.ActionType, Map<String, Any>) -> Unit {
    override fun invoke(processType: Keys.ActionType, playLoadOfResultData: Map<String, Any>) {
        // Delegates the practice start time result to PracticeStartTimeKt.applyResponse with the
        // bound router.
        PracticeStartTimeKt.applyResponse(receiver as NativeMessageRouter, processType, playLoadOfResultData)
    }
}

// バージョンアップ推奨有無の取得
class FoundFrcVersionUpAction(receiver: Any?) : FunctionReferenceImpl(
    2,
    receiver,
    FrcVersionUpRecommendKt::class.java,
    "onFoundFrcVersionUpRecommend",
    "onFoundFrcVersionUpRecommend(Ljp/pririvel/consumer/android/screen/base/activity/_M_Push;Ljp/pririvel/consumer/android/common/constant/Const\$PROCESS_TYPE_IF;Ljava/util/Map;)V",
    1
), (Keys.ActionType, Map<String, Any>) -> Unit {
    override fun invoke(processType: Keys.ActionType, playLoadOfResultData: Map<String, Any>) {
        // Delegates the version-up recommendation result to
        // FrcVersionUpRecommendKt.handleResponse.
        FrcVersionUpRecommendKt.handleResponse(receiver as NativeMessageRouter, processType, playLoadOfResultData)
    }
}

// battery optimize 確認表示の前回時刻の取得
class FoundBatteryOptimizeAction(activity: Any?) : FunctionReferenceImpl(
        2,
        activity,
        BatteryOptimizeTimeRequests::class.java,
        "onFoundLastTimeShowIgnoreBatteryOptimize",
        "onFoundLastTimeShowIgnoreBatteryOptimize(Ljp/pririvel/consumer/android/screen/base/activity/_M_Push;Ljp/pririvel/consumer/android/common/constant/Const\$PROCESS_TYPE_IF;Ljava/util/Map;)V",
        1
), (Keys.ActionType, Map<String, Any>) -> Unit {
    /**
     * The constructor parameter is named activity, but it is stored as the base class receiver. It
     * must still be a NativeMessageRouter, or the cast below throws.
     */
    override fun invoke(processType: Keys.ActionType, playLoadOfResultData: Map<String, Any>) {
        // Passes the previous display-time result for the battery optimize check to
        // BatteryOptimizeTimeRequests.
        BatteryOptimizeTimeRequests.sendBatteryOptimizeTime(receiver as NativeMessageRouter, processType, playLoadOfResultData)
    }
}

// バージョンアップ推奨のスキップバージョンの取得
class FoundVersionUpSkipAction(activity: Any?) : FunctionReferenceImpl(
    2, activity,
    VersionUpRecommendSkipVersionKt::class.java,
    "onFoundVersionUpRecommendSkipVersion",
    "onFoundVersionUpRecommendSkipVersion(Ljp/pririvel/consumer/android/screen/base/activity/_M_Push;Ljp/pririvel/consumer/android/common/constant/Const\$PROCESS_TYPE_IF;Ljava/util/Map;)V",
    1
), (Keys.ActionType, Map<String, Any>) -> Unit {
    /**
     * Reads the skip-version result. It is routed to VersionUpRecommendSkipVersionKt, not to the
     * Helper class used by UpdateVersionUpSkipAction.
     */
    override fun invoke(processType: Keys.ActionType, playLoadOfResultData: Map<String, Any>) {
        VersionUpRecommendSkipVersionKt.handleResponse(receiver as NativeMessageRouter, processType, playLoadOfResultData)
    }
}

// 位置情報許可表示の前回時刻の取得
class FoundLocationPermissionAction(activity: Any?) : FunctionReferenceImpl(
    2, activity,
    LastTimeLocationPermissionHelper::class.java,
    "onFoundLastTimeShowLocationPermission",
    "onFoundLastTimeShowLocationPermission(Ljp/pririvel/consumer/android/screen/base/activity/_M_Push;Ljp/pririvel/consumer/android/common/constant/Const\$PROCESS_TYPE_IF;Ljava/util/Map;)V",
    1
), (Keys.ActionType, Map<String, Any>) -> Unit {
    /**
     * Handles the fetched previous display time for the location permission prompt.
     * UpdateLocationPermissionAction handles the update side through a different owner.
     */
    override fun invoke(processType: Keys.ActionType, playLoadOfResultData: Map<String, Any>) {
        LastTimeLocationPermissionHelper.saveLastTimeLocationPermission(receiver as NativeMessageRouter, processType, playLoadOfResultData)
    }
}

// バージョンアップ推奨のスキップバージョンの更新
class UpdateVersionUpSkipAction(activity: Any?) : FunctionReferenceImpl(
    2, activity,
    VersionUpRecommendSkipVersionHelper::class.java,
    "onUpdateVersionUpRecommendSkipVersion",
    "onUpdateVersionUpRecommendSkipVersion(Ljp/pririvel/consumer/android/screen/base/activity/_M_Push;Ljp/pririvel/consumer/android/common/constant/Const\$PROCESS_TYPE_IF;Ljava/util/Map;)V",
    1
), (Keys.ActionType, Map<String, Any>) -> Unit {
    /**
     * Update counterpart of FoundVersionUpSkipAction. Its owner is
     * VersionUpRecommendSkipVersionHelper, and the constructor metadata names that owner.
     */
    override fun invoke(processType: Keys.ActionType, playLoadOfResultData: Map<String, Any>) {
        VersionUpRecommendSkipVersionHelper.notifyVersionUpSkipResult(receiver as NativeMessageRouter, processType, playLoadOfResultData)
    }
}

// 位置情報許可表示の前回時刻の更新
class UpdateLocationPermissionAction(activity: Any?) : FunctionReferenceImpl(
    2, activity,
    UpdateLastTimeLocationPermissionKt::class.java,
    "onUpdateLastTimeShowLocationPermission",
    "onUpdateLastTimeShowLocationPermission(Ljp/pririvel/consumer/android/screen/base/activity/_M_Push;Ljp/pririvel/consumer/android/common/constant/Const\$PROCESS_TYPE_IF;Ljava/util/Map;)V",
    1
), (Keys.ActionType, Map<String, Any>) -> Unit {
    /**
     * Forwards the update result for the location permission display time to
     * UpdateLastTimeLocationPermissionKt.
     */
    override fun invoke(processType: Keys.ActionType, playLoadOfResultData: Map<String, Any>) {
        UpdateLastTimeLocationPermissionKt.storeUpdateLastTimeLocation(receiver as NativeMessageRouter, processType, playLoadOfResultData)
    }
}

// チャット全体の同期
class FullChatSyncAction(activity: Any?) : FunctionReferenceImpl(
    2, activity,
    ChatSyncHandler::class.java,
    "onFullChatSync",
    "onFullChatSync(Ljp/pririvel/consumer/android/screen/base/activity/_M_Push;Ljp/pririvel/consumer/android/common/constant/Const\$PROCESS_TYPE_IF;Ljava/util/Map;)V",
    1
), (Keys.ActionType, Map<String, Any>) -> Unit {
    override fun invoke(processType: Keys.ActionType, playLoadOfResultData: Map<String, Any>) {
        // Forwards the full chat sync result to ChatSyncHandler with the bound router.
        ChatSyncHandler.syncFullChat(receiver as NativeMessageRouter, processType, playLoadOfResultData)
    }
}

// 大雨確認の送信
class PostHeavyRainConfirmAction(activity: Any?) : FunctionReferenceImpl(
    2, activity,
    HeavyRainConfirmHandler::class.java,
    "onPostHeavyRainConfirm",
    "onPostHeavyRainConfirm(Ljp/pririvel/consumer/android/screen/base/activity/_M_Push;Ljp/pririvel/consumer/android/common/constant/Const\$PROCESS_TYPE_IF;Ljava/util/Map;)V",
    1
), (Keys.ActionType, Map<String, Any>) -> Unit {
    override fun invoke(processType: Keys.ActionType, playLoadOfResultData: Map<String, Any>) {
        // Forwards the heavy rain confirmation post result to HeavyRainConfirmHandler.
        HeavyRainConfirmHandler.postHeavyRainConfirm(receiver as NativeMessageRouter, processType, playLoadOfResultData)
    }
}

// チャットヘルプの送信
class PostChatHelpAction(activity: Any?) : FunctionReferenceImpl(
    2, activity,
    ChatHelpPostHandler::class.java,
    "onPostChatHelp",
    "onPostChatHelp(Ljp/pririvel/consumer/android/screen/base/activity/_M_Push;Ljp/pririvel/consumer/android/common/constant/Const\$PROCESS_TYPE_IF;Ljava/util/Map;)V",
    1
), (Keys.ActionType, Map<String, Any>) -> Unit {
    override fun invoke(processType: Keys.ActionType, playLoadOfResultData: Map<String, Any>) {
        // Forwards the chat help post result to ChatHelpPostHandler.
        ChatHelpPostHandler.postChatHelp(receiver as NativeMessageRouter, processType, playLoadOfResultData)
    }
}

// アプリ設定の登録・更新
class PutUpdateAppSettingAction(activity: Any?) : FunctionReferenceImpl(
    2, activity,
    PutUpdateScreenActions::class.java,
    "onPutUpdateAppSetting",
    "onPutUpdateAppSetting(Ljp/pririvel/consumer/android/screen/base/activity/_M_Push;Ljp/pririvel/consumer/android/common/constant/Const\$PROCESS_TYPE_IF;Ljava/util/Map;)V",
    1
), (Keys.ActionType, Map<String, Any>) -> Unit {
    /**
     * Single app-setting put/update result. Bulk updates go through UpdateAllAppSettingAction
     * instead.
     */
    override fun invoke(processType: Keys.ActionType, playLoadOfResultData: Map<String, Any>) {
        PutUpdateScreenActions.invokePutUpdateCallback(receiver as NativeMessageRouter, processType, playLoadOfResultData)
    }
}

// アプリ設定の一括更新
class UpdateAllAppSettingAction(activity: Any?) : FunctionReferenceImpl(
        2, activity,
        UpdateAllScreenActions::class.java,
        "onUpdateAllAppSetting",
        "onUpdateAllAppSetting(Ljp/pririvel/consumer/android/screen/base/activity/_M_Push;Ljp/pririvel/consumer/android/common/constant/Const\$PROCESS_TYPE_IF;Ljava/util/Map;)V",
        1
), (Keys.ActionType, Map<String, Any>) -> Unit {
    /**
     * Bulk app-setting update result, handled by UpdateAllScreenActions.handleUpdateAllResult.
     */
    override fun invoke(processType: Keys.ActionType, playLoadOfResultData: Map<String, Any>) {
        UpdateAllScreenActions.handleUpdateAllResult(receiver as NativeMessageRouter, processType, playLoadOfResultData)
    }
}

// ホーム再読み込み用の取得
class GotWeirdoForReloadHomeAction(activity: Any?) : FunctionReferenceImpl(
        2, activity,
        ReloadHomeScreens::class.java,
        "onGotWeirdoForReloadHome",
        "onGotWeirdoForReloadHome(Ljp/pririvel/consumer/android/screen/base/activity/_M_Push;Ljp/pririvel/consumer/android/common/constant/Const\$PROCESS_TYPE_IF;Ljava/util/Map;)V",
        1
), (Keys.ActionType, Map<String, Any>) -> Unit {
    /**
     * Sends the result to the home screen through ReloadHomeScreens. As everywhere in this file,
     * the receiver must be the NativeMessageRouter that owns the screens.
     */
    override fun invoke(processType: Keys.ActionType, playLoadOfResultData: Map<String, Any>) {
        ReloadHomeScreens.sendJsonToHomeScreen(receiver as NativeMessageRouter, processType, playLoadOfResultData)
    }
}
