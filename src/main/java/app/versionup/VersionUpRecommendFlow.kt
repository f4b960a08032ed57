/*
 * Runs a version-up recommendation as a chain of steps, and each step is a method looked up by
 * state in actionMap. Steps that need outside work register an event with the push tracker under
 * the worker name and then return. The reply arrives in onResult, which turns the event id into
 * the next state through eventStateMap and resumes the chain with the reply as param. The chain
 * reads a stored skip version and then a remote settings JSON, compares versions, and may show a
 * dialog whose button leads to opening the store, saving the skip version or clearing the remote
 * setting. Every path that completes ends in notifyResult, which reports to the worker and parks
 * the flow in NONE.
 */
package app.versionup

import android.app.Activity
import app.core.AppBridge
import app.data.Keys
import app.dialog4.DialogCreator
import com.afollestad.materialdialogs.DialogAction
import app.event3.DialogShowEvent
import app.event3.ExternalLinkAction
import app.event3.ExtraKey
import app.event3.PreferenceKey
import app.event3.TrackerEvents
import app.activity.BaseFlow
import app.activity.WorkerInOut
import app.resource.StringResourceIds
import app.util.DeviceInfoHelper
import app.util.JsonParser
import app.util.VersionComparator

/**
 * Callers build it through create, call start, and pass each tracker reply to onResult.
 */
class VersionUpRecommendFlow : BaseFlow() {

    /**
     * INITIALIZED (set in init) and NONE (set by notifyResult) have no entry in actionMap, so
     * runCurrentAction does nothing in either state.
     */
    var state = VersionUpConfig.VersionUpStep.NONE
    /**
     * Filled from the reply to the skip-version lookup, not from the remote settings, and
     * checkVersion tests it against version.
     */
    var frcVersion = ""

    /**
     * These four keep their defaults until onFoundFrcVersionUpRecommend copies in a complete set
     * of remote settings.
     */
    var version = ""
    var alertType = VersionUpConfig.VersionUpType.OPTIONAL
    var minOsVersion = 0
    var dialogText = ""

    /**
     * Step dispatch table filled in init.
     */
    var actionMap: Map<VersionUpConfig.VersionUpStep, (param: Map<String, Any>?) -> Unit>? = null
    /**
     * Maps the event id of a reply to the state that handles it; ExternalLinkAction.BROWSER is not
     * listed, so no reply is awaited after openStore.
     */
    var eventStateMap: Map<String, VersionUpConfig.VersionUpStep>? = null

    companion object {
        /**
         * Sets the five collaborators that isReady requires; a flow built with the bare
         * constructor never runs a step.
         */
        fun create(activity: Activity, pushInout: TrackerEvents, workerInout: WorkerInOut, pushType: String, tag: String): VersionUpRecommendFlow {
            val flow = VersionUpRecommendFlow()
            flow.setActivity(activity)
            flow.setPushInout(pushInout)
            flow.setWorkerInout(workerInout)
            flow.setPushType(pushType)
            flow.setTag(tag)
            return flow
        }
    }


    //ステートの実行
    private fun runCurrentAction(param: Map<String, Any>?) {
        if (isReady() == false) return
        // A state with no entry is skipped by ?.invoke, and param is passed through unchanged.
        actionMap!![state]?.invoke(param)
    }


    //FlowがReady状態か
    //actionMapがnullの場合はfalseを返す
    private fun isReady(): Boolean {
        // These checks are what the !! calls in every step rely on.
        return !(actionMap == null || getActivity() == null || getPushType() == null || getPushInout() == null || getWorkerInout() == null || getTag() == null)
    }


    //完了メッセージの発行
    private fun notifyResult(param: Map<String, Any>?) {
        if (isReady() == false) return
        // Sends an empty map whatever param holds, so the worker is not told which path was taken.
        getWorkerInout()!!.notifyResult(getPushType()!!, getTag()!!, mapOf())
        // NONE has no action, so running it ends the chain.
        state = VersionUpConfig.VersionUpStep.NONE
        runCurrentAction(null)
    }


    //バージョンチェック
    fun checkVersion(param: Map<String, Any>?) {
        if (isReady() == false) return
        // Exits before any version work, e.g. minOsVersion 26 with Keys.getOsVersion() returning
        // 24 goes straight to NOTIFY_RESULT.
        if (Keys.getOsVersion() < minOsVersion) {
            state = VersionUpConfig.VersionUpStep.NOTIFY_RESULT;runCurrentAction(null);return
        }

        //バージョンの取得
        val info = DeviceInfoHelper.getAppInfo(getActivity()!!)
        // A missing version name is treated as empty, so it moves to NOTIFY_RESULT and the worker
        // is told the flow completed.
        val appVersion: Any = info[DeviceInfoHelper.AppInfoKey.NAME] ?: ""
        if (appVersion.toString().isEmpty()) {
            state = VersionUpConfig.VersionUpStep.NOTIFY_RESULT;runCurrentAction(null);return
        }

        //アプリバージョンが更新バージョン以上か
        if (VersionComparator.isAtLeast(appVersion.toString(), version)) {
            state = VersionUpConfig.VersionUpStep.NOTIFY_RESULT;runCurrentAction(null);return
        }

        //スキップ済みバージョンが更新バージョン以上か
        if (VersionComparator.isAtLeast(frcVersion, version)) {
            state = VersionUpConfig.VersionUpStep.NOTIFY_RESULT;runCurrentAction(null);return
        }

        //ダイアログ表示へ
        state = VersionUpConfig.VersionUpStep.SHOW_VERSION_UP_RECOMMEND_DIALOG
        runCurrentAction(null)
    }


    //リモートコンフィグ設定バージョンの読み込み
    fun findFrcVersionUpRecommend(param: Map<String, Any>?) {
        if (isReady() == false) return
        // Only registers the read; the reply comes back through onResult as
        // ON_FOUND_FRC_VERSION_UP_RECOMMEND.
        getPushInout()!!.register(PreferenceKey.FIND_FRC_VERSION_UP_RECOMMEND.id, VersionUpConfig.getWorkerName())
    }


    //ダイアログ表示をスキップするバージョンの検索
    fun findVersionUpRecommendSkipVersion(param: Map<String, Any>?) {
        if (isReady() == false) return
        // The reply comes back through onResult as ON_FOUND_VERSION_UP_RECOMMEND_SKIP_VERSION.
        getPushInout()!!.register(PreferenceKey.FIND_VERSION_UP_RECOMMEND_SKIP_VERSION.id, VersionUpConfig.getWorkerName())
    }


    //リモートコンフィグからの設定読み込み完了時の処理
    fun onFoundFrcVersionUpRecommend(param: Map<String, Any>?) {
        if (isReady() == false) return
        // With no param the method returns without changing state or notifying the worker.
        if (param == null) return

        //レスポンスのパース
        val result = param["KEY_PUSH_RESULT"] as? String ?: ""
        // A reply that is missing, unparseable or holds no fields ends the flow without a dialog.
        val map = JsonParser.parseMap(result)
        if (map == null || map.isEmpty()) {
            state = VersionUpConfig.VersionUpStep.NOTIFY_RESULT;runCurrentAction(null)
            return
        }

        //リモートコンフィグ判定
        val remoteVersion = map[VersionUpConfig.VersionUpKey.VERSION.getValue()] as? String
        // Numbers are accepted only when they arrive as Double, and any field that is absent, of
        // another type, or unknown to fromValue becomes null and stops the flow below.
        val remoteAlert = VersionUpConfig.VersionUpType.fromValue(map[VersionUpConfig.VersionUpKey.ALERT_TYPE.getValue()] as? Double)
        val remoteOs = map[VersionUpConfig.VersionUpKey.MIN_OS.getValue()] as? Double
        val remoteText = map[VersionUpConfig.VersionUpKey.TEXT.getValue()] as? String

        //取得した設定が揃っているか
        if (remoteVersion == null || remoteAlert == null || remoteOs == null || remoteText == null) {
            state = VersionUpConfig.VersionUpStep.NOTIFY_RESULT;runCurrentAction(null)
            return
        }

        this.version = remoteVersion
        this.alertType = remoteAlert!!
        // The fraction is dropped, so a remote 23.9 becomes 23.
        this.minOsVersion = remoteOs!!.toInt()
        this.dialogText = remoteText

        //バージョンチェックへ
        state = VersionUpConfig.VersionUpStep.CHECK_VERSION
        runCurrentAction(null)
    }


    //バージョン検索完了時の処理
    fun onFoundVersionUpRecommendSkipVersion(param: Map<String, Any>?) {
        if (isReady() == false) return
        if (param == null) return

        // A missing or non-String result is stored as empty, and the flow goes on to the remote
        // settings either way.
        frcVersion = param["KEY_PUSH_RESULT"] as? String ?: ""
        state = VersionUpConfig.VersionUpStep.FIND_FRC_VERSION_UP_RECOMMEND
        runCurrentAction(null)
    }


    //ダイアログボタンタップ時の処理
    fun onTappedVersionUpRecommendDialogButton(param: Map<String, Any>?) {
        if (isReady() == false) return
        if (param == null) return

        // Without a map holding a DialogAction under DIALOG_ACTION the tap is ignored and the
        // state stays ON_TAPPED_VERSION_UP_RECOMMEND_DIALOG_BUTTON.
        val result = param["KEY_PUSH_RESULT"] as? Map<String, Any?> ?: return
        val action = result["DIALOG_ACTION"] as? DialogAction ?: return



        //アクション別ステート遷移
        if (action == DialogAction.POSITIVE) {
            state = VersionUpConfig.VersionUpStep.OPEN_STORE
            runCurrentAction(null)
            return
        }

        //アラートタイプ別処理
        if (alertType == VersionUpConfig.VersionUpType.FORCE) {
            state = VersionUpConfig.VersionUpStep.UPDATE_FRC_VERSION_UP_RECOMMEND
            runCurrentAction(null)
            return
        }

        state = VersionUpConfig.VersionUpStep.UPDATE_VERSION_UP_RECOMMEND_SKIP_VERSION
        runCurrentAction(null)
    }


    //リモートコンフィグ更新完了時の処理
    fun onUpdateFrcVersionUpRecommend(param: Map<String, Any>?) {
        if (isReady() == false) return
        // The reply payload is ignored, since reaching this step only means the clearing write was
        // answered.
        state = VersionUpConfig.VersionUpStep.NOTIFY_RESULT
        runCurrentAction(null)
    }


    //スキップバージョン更新完了時の処理
    fun onUpdateVersionUpRecommendSkipVersion(param: Map<String, Any>?) {
        if (isReady() == false) return
        // The reply payload is ignored, and the flow ends here after the skip version write.
        state = VersionUpConfig.VersionUpStep.NOTIFY_RESULT
        runCurrentAction(null)
    }


    //ストアを開く
    fun openStore(param: Map<String, Any>?) {
        if (isReady() == false) return

        // Asks the app's AppBridge for the URL to open, passing the fixed store address as input,
        // and a null or non-String answer falls back to that same address.
        val openUrl = (getActivity()!!.applicationContext as AppBridge).sendForValue(AppBridge.LayoutType.Url.name, mapOf(AppBridge.ParamKey.Url.name to "https://play.google.com/store/apps/details?id=com.example.app")) as? String
        val extra = mapOf("URL" to (openUrl ?: "https://play.google.com/store/apps/details?id=com.example.app"))

        //アクションの発行
        getPushInout()!!.register(ExternalLinkAction.BROWSER.id, VersionUpConfig.getWorkerName(), extra)

        //ステート遷移
        state = VersionUpConfig.VersionUpStep.UPDATE_FRC_VERSION_UP_RECOMMEND
        // Moves on at once without a browser reply, so after the store opens the remote setting is
        // cleared, the same as for a refused FORCE alert.
        runCurrentAction(null)
    }


    //ダイアログ表示
    fun showVersionUpRecommendDialog(param: Map<String, Any>?) {
        if (isReady() == false) return
        // Title and button labels are resource ids, while the body is dialogText from the remote
        // settings.
        val dialogMap = mapOf(
            DialogCreator.ConfigKey.TITLE to StringResourceIds.dialog_version_up_recommend_title,
            DialogCreator.ConfigKey.CONTENT_STRING to dialogText,
            DialogCreator.ConfigKey.POSITIVE_BUTTON_TEXT to StringResourceIds.dialog_version_up_recommend_positive_button,
            DialogCreator.ConfigKey.NEGATIVE_BUTTON_TEXT to StringResourceIds.dialog_version_up_recommend_negative_button
        )
        val extra = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to dialogMap,
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_VERSION_UP_RECOMMEND"
        )
        // The button reply returns under this event id and maps to
        // ON_TAPPED_VERSION_UP_RECOMMEND_DIALOG_BUTTON.
        getPushInout()!!.register(DialogShowEvent.SHOW_VERSION_UP_RECOMMEND.id, VersionUpConfig.getWorkerName(), extra)
    }


    //リモートコンフィグ更新(空にする)
    fun updateFrcVersionUpRecommend(param: Map<String, Any>?) {
        if (isReady() == false) return
        // Writes an empty value, and the reply resumes at ON_UPDATE_FRC_VERSION_UP_RECOMMEND,
        // which notifies the result.
        val extra = mapOf(ExtraKey.FRC_VERSION_UP_RECOMMEND.name to "")
        getPushInout()!!.register(PreferenceKey.UPDATE_FRC_VERSION_UP_RECOMMEND.id, VersionUpConfig.getWorkerName(), extra)
    }


    //スキップバージョンの更新
    fun updateVersionUpRecommendSkipVersion(param: Map<String, Any>?) {
        if (isReady() == false) return
        // Stores the current target version as the skip version, and the reply resumes at
        // ON_UPDATE_VERSION_UP_RECOMMEND_SKIP_VERSION.
        val extra = mapOf(ExtraKey.VERSION_UP_RECOMMEND_SKIP_VERSION.name to version)
        getPushInout()!!.register(PreferenceKey.UPDATE_VERSION_UP_RECOMMEND_SKIP_VERSION.id, VersionUpConfig.getWorkerName(), extra)
    }


    //初期化
    init {
        // INITIALIZED has no action, so nothing runs until start moves the flow on.
        state = VersionUpConfig.VersionUpStep.INITIALIZED

        //アクションとステートの紐付け
        actionMap = mapOf(
            VersionUpConfig.VersionUpStep.FIND_VERSION_UP_RECOMMEND_SKIP_VERSION to ::findVersionUpRecommendSkipVersion,
            VersionUpConfig.VersionUpStep.ON_FOUND_VERSION_UP_RECOMMEND_SKIP_VERSION to ::onFoundVersionUpRecommendSkipVersion,
            VersionUpConfig.VersionUpStep.FIND_FRC_VERSION_UP_RECOMMEND to ::findFrcVersionUpRecommend,
            VersionUpConfig.VersionUpStep.ON_FOUND_FRC_VERSION_UP_RECOMMEND to ::onFoundFrcVersionUpRecommend,
            VersionUpConfig.VersionUpStep.CHECK_VERSION to ::checkVersion,
            VersionUpConfig.VersionUpStep.SHOW_VERSION_UP_RECOMMEND_DIALOG to ::showVersionUpRecommendDialog,
            VersionUpConfig.VersionUpStep.ON_TAPPED_VERSION_UP_RECOMMEND_DIALOG_BUTTON to ::onTappedVersionUpRecommendDialogButton,
            VersionUpConfig.VersionUpStep.OPEN_STORE to ::openStore,
            VersionUpConfig.VersionUpStep.UPDATE_VERSION_UP_RECOMMEND_SKIP_VERSION to ::updateVersionUpRecommendSkipVersion,
            VersionUpConfig.VersionUpStep.ON_UPDATE_VERSION_UP_RECOMMEND_SKIP_VERSION to ::onUpdateVersionUpRecommendSkipVersion,
            VersionUpConfig.VersionUpStep.UPDATE_FRC_VERSION_UP_RECOMMEND to ::updateFrcVersionUpRecommend,
            VersionUpConfig.VersionUpStep.ON_UPDATE_FRC_VERSION_UP_RECOMMEND to ::onUpdateFrcVersionUpRecommend,
            VersionUpConfig.VersionUpStep.NOTIFY_RESULT to ::notifyResult
        )

        // Each event id is registered by exactly one step, so the id alone picks the handler;
        // onResult does not compare it with the current state.
        eventStateMap = mapOf(
            PreferenceKey.FIND_VERSION_UP_RECOMMEND_SKIP_VERSION.id to VersionUpConfig.VersionUpStep.ON_FOUND_VERSION_UP_RECOMMEND_SKIP_VERSION,
            PreferenceKey.FIND_FRC_VERSION_UP_RECOMMEND.id to VersionUpConfig.VersionUpStep.ON_FOUND_FRC_VERSION_UP_RECOMMEND,
            PreferenceKey.UPDATE_FRC_VERSION_UP_RECOMMEND.id to VersionUpConfig.VersionUpStep.ON_UPDATE_FRC_VERSION_UP_RECOMMEND,
            DialogShowEvent.SHOW_VERSION_UP_RECOMMEND.id to VersionUpConfig.VersionUpStep.ON_TAPPED_VERSION_UP_RECOMMEND_DIALOG_BUTTON,
            PreferenceKey.UPDATE_VERSION_UP_RECOMMEND_SKIP_VERSION.id to VersionUpConfig.VersionUpStep.ON_UPDATE_VERSION_UP_RECOMMEND_SKIP_VERSION

        )
    }


    //Lifecycle
    public override fun start() {
        if (isReady() == false) return
        // Reading the skip version first means frcVersion is already set when checkVersion runs
        // after the remote settings arrive.
        state = VersionUpConfig.VersionUpStep.FIND_VERSION_UP_RECOMMEND_SKIP_VERSION
        runCurrentAction(null)
    }


    //BaseFlowオーバーライド
    override fun onResult(type: String, tag: String, result: Map<String, Any>?) {
        if (isReady() == false) return

        //イベントに対応するステートの取得
        val nextState = eventStateMap!![type] ?: return

        //他のFlowによるイベント呼び出しは無効
        if (tag != VersionUpConfig.getWorkerName()) return
        // Replies whose type is absent from eventStateMap or whose tag is not the worker name are
        // dropped, and otherwise the handler receives the reply as param.
        state = nextState
        runCurrentAction(result)
    }
}
