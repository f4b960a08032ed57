/*
 * Drives a detail screen through a chain of states. Each DetailState maps to a handler, and
 * invokeLoadCallback runs the handler for the current state. Loading starts in onActivityCreated
 * from the present parameter, then requests the weirdo by article id, its groups and its members
 * in turn. Each request's result comes back through onResult, whose type picks the next state;
 * that handler stores the data and moves on. Once all three are stored, the list provider is
 * filled and the state rests at INITIALIZED, which has no handler. View holder taps enter the same
 * machine through onEventInViewHolder and end in dialogs, a map link or FAQ pages.
 */
package weirdo.detail

import android.os.Bundle
import weirdo.detail.WeirdoGroupItemConfig.ZentaNorStep as DetailState
import weirdo.detail.WeirdoGroupItemConfig as MapContract
import app.core.AppBridge
import app.dialog4.DialogCreator
import app.event3.AnalyticsEvent
import app.event3.ApiRequestType
import app.event3.AppFeatureAction
import app.event3.DialogShowEvent
import app.event3.ExtraKey
import app.event3.ExternalLinkAction
import app.event3.ScreenTransition
import app.model.Group
import app.model.Member
import app.model.UserLocation
import app.model.WeirdoHistory
import app.resource.StringResourceIds
import app.screen.list.BaseListFragment
import app.screen2.NavProperty
import app.analytics3.AnalyticsEvent as TrackerAction
import app.webview.WebViewConfig

class ZentaNorPresenter: BaseListFragment() {

    // クラス参照
    private var navigator: WeirdoGroupListProvider?              = null

    /**
     * Read from the present parameter under DETAIL_WEIRDO_ARTICLE_ID; without it the load chain
     * stops before any request is sent.
     */
    var articleId: String?                            = null
    /**
     * Set by onFoundWeirdoByArticleId; showWeirdoGroup renders nothing until this, members and
     * groups are all non-null.
     */
    var weirdo:           WeirdoHistory?                 = null
    /**
     * Filled by onFoundMember from the member request's result.
     */
    var members:          Map<String, List<Member>>? = null
    /**
     * Filled by onFoundGroup; the group request is sent only after the weirdo has been found.
     */
    var groups:           List<Group>?                          = null

    // 構成状態
    private var hasLoadedDetail  = false
    /**
     * invokeLoadCallback always dispatches on this value, so every handler sets it before calling
     * invokeLoadCallback. A state with no entry in stateHandlers, such as INITIALIZED, ends the
     * chain.
     */
    private var detailState: DetailState = DetailState.NONE

    /**
     * Dispatch table for invokeLoadCallback; a state missing here makes invokeLoadCallback return
     * without doing anything.
     */
    private var stateHandlers:      Map<DetailState, (Map<String, Any>?) -> Unit            >? = null
    /**
     * Maps a request type id received in onResult to the state that consumes its result, e.g.
     * FIND_GROUP's id leads to ON_FOUND_GROUP.
     */
    private var resultStates:       Map<String,                  DetailState                   >? = null
    /**
     * Looked up by onValueChanged with the changed value's type.
     */
    private var changeListeners:    Map<String,                  (String, Any?) -> Unit                    >? = null
    /**
     * Looked up by onTypeUpdated to pick the next state.
     */
    private var typeStates:         Map<String,                  DetailState                   >? = null
    private var codeStates:         Map<Int,                     DetailState                   >? = null
    /**
     * Maps an event name sent by a view holder to the state that handles it.
     */
    private var eventStates:        Map<String,                  DetailState                   >? = null
    /**
     * Turns the kind of location tap into the state proposed to AppBridge.
     */
    private var locationActionStates: Map<UserLocation.TapAction,  DetailState                   >? = null

    /**
     * All tables are built here, before any lifecycle callback can read them.
     */
    init {
        // ステートごとの処理
        stateHandlers = mapOf(
            DetailState.CHECK_PRESENT_PARAMETER                  to ::checkPresentParameter,
            DetailState.FIND_WEIRDO_BY_ARTICLE_ID                to ::findWeirdoByArticleId,
            DetailState.ON_FOUND_WEIRDO_BY_ARTICLE_ID            to ::onFoundWeirdoByArticleId,
            DetailState.FIND_GROUP                               to ::findGroup,
            DetailState.ON_FOUND_GROUP                           to ::onFoundGroup,
            DetailState.FIND_MEMBER                              to ::findMember,
            DetailState.ON_FOUND_MEMBER                          to ::onFoundMember,
            DetailState.LOAD_VIEW                                to ::loadView,
            DetailState.ON_TAPPED_LOCATION                       to ::onTappedLocation,
            DetailState.OPEN_MAP                                 to ::openMap,
            DetailState.SHOW_DIALOG_NO_OPEN_ONLY_DISASTER        to ::showDialogNoOpenOnlyDisaster,
            DetailState.SHOW_DIALOG_NO_OPEN_NEVER                to ::showDialogNoNever,
            DetailState.SHOW_DIALOG_NO_OPEN_NOT_LOCATION         to ::showDialogNoOpenNotLocation,
            DetailState.SHOW_DIALOG_NO_OPEN_DIS_PURCHASE         to ::showDialogNoOpenDisPurchase,
            DetailState.ON_TAPPED_FAQ                            to ::onTappedFaq,
            DetailState.OPEN_WEB_FAQ_WEIRDO_HISTORY              to ::openWebFaqWeirdo,
            DetailState.OPEN_WEB_FAQ_WEIRDO_HISTORY_WITH_BROWSER to ::openWebFaqWeirdoWithBrowser)

        // 通信結果からの遷移先
        resultStates = mapOf(
            ApiRequestType.FIND_WEIRDO_BY_ARTICLE_ID.id to DetailState.ON_FOUND_WEIRDO_BY_ARTICLE_ID,
            ApiRequestType.FIND_GROUP.id                to DetailState.ON_FOUND_GROUP,
            ApiRequestType.FIND_MEMBER.id               to DetailState.ON_FOUND_MEMBER)

        // Set to empty maps rather than left null because isReady requires each of them to be
        // non-null.
        changeListeners = emptyMap()
        typeStates      = emptyMap()
        codeStates      = emptyMap()

        // ViewHolderからのイベントの遷移先
        eventStates = mapOf(
            "LOCATION"          to DetailState.ON_TAPPED_LOCATION,
            "TAPPED_FAQ_WEIRDO" to DetailState.ON_TAPPED_FAQ)

        // 位置タップの種類ごとの遷移先
        locationActionStates = mapOf(
            UserLocation.TapAction.OPEN_MAP            to DetailState.OPEN_MAP,
            UserLocation.TapAction.DIALOG_NOT_DISASTER to DetailState.SHOW_DIALOG_NO_OPEN_ONLY_DISASTER,
            UserLocation.TapAction.DIALOG_NEVER        to DetailState.SHOW_DIALOG_NO_OPEN_NEVER,
            UserLocation.TapAction.DIALOG_NOT_LOCATION to DetailState.SHOW_DIALOG_NO_OPEN_NOT_LOCATION,
            UserLocation.TapAction.DIALOG_DIS_PURCHASE to DetailState.SHOW_DIALOG_NO_OPEN_DIS_PURCHASE)
    }

    /**
     * Shows the error dialog with the only-disaster message, then returns the machine to
     * INITIALIZED; the incoming param is not read.
     */
    private fun showDialogNoOpenOnlyDisaster(param: Map<String, Any>?) {
        if (!isReady()) return

        val dialogParam = mapOf(
            DialogCreator.ConfigKey.CONTENT to StringResourceIds.weirdo_detail_dialog_only_disaster)
        val param = mapOf(
            ExtraKey.DIALOG_PARAMETER.name      to dialogParam as Any,
            ExtraKey.DIALOG_ID.name             to "DIALOG_ID_ERROR")

        // 実行
        theme!!.register(
            DialogShowEvent.SHOW_ERROR.id,
            MapContract.tag, param
        )

        // INITIALIZED has no handler, so this call ends the chain.
        detailState = DetailState.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * Final load step: renders the collected data and marks the detail as loaded, so a later
     * onStateChanged only refreshes the view.
     */
    private fun loadView(param: Map<String, Any>?) {
        if (!isReady()) return

        // 設定
        showWeirdoGroup()

        // すでに読み込み済とする
        hasLoadedDetail = true
        detailState = DetailState.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * Runs the handler for the current detailState with param; e.g. after detailState = FIND_GROUP
     * it calls findGroup(param). Handlers call back here after changing state, so one call can
     * walk several steps in a row.
     */
    private fun invokeLoadCallback(param: Map<String, Any>?) {
        if (!isReady()) return

        if (stateHandlers == null) return
        val handler = stateHandlers!![detailState] ?: return

        handler(param)
    }

    /**
     * First step; without a present parameter or a String article id it returns and nothing
     * further loads.
     */
    private fun checkPresentParameter(param: Map<String, Any>?) {

        if (!isReady()) return

        // 取得
        if (presentParameter == null) return
        articleId = presentParameter!!["DETAIL_WEIRDO_ARTICLE_ID"] as? String ?: return

        // 遷移
        detailState = DetailState.FIND_WEIRDO_BY_ARTICLE_ID
        invokeLoadCallback(null)
    }

    /**
     * Only sends the request; the chain resumes when onResult receives FIND_GROUP's id with this
     * tag.
     */
    private fun findGroup(param: Map<String, Any>?) {
        if (!isReady()) return

        // 実行
        theme!!.register(ApiRequestType.FIND_GROUP.id, MapContract.tag)
    }

    /**
     * Only sends the request; the chain resumes when onResult receives FIND_MEMBER's id with this
     * tag.
     */
    private fun findMember(param: Map<String, Any>?) {
        if (!isReady()) return

        // 実行
        theme!!.register(ApiRequestType.FIND_MEMBER.id, MapContract.tag)
    }

    /**
     * Sends the article id as LDB_WEIRDO_ARTICLE_ID; the result returns through onResult and leads
     * to ON_FOUND_WEIRDO_BY_ARTICLE_ID.
     */
    private fun findWeirdoByArticleId(param: Map<String, Any>?) {
        if (!isReady()) return

        // 取得
        if (articleId == null) return

        // パラメータ生成
        val requestParam = mapOf(ExtraKey.LDB_WEIRDO_ARTICLE_ID.name to articleId as Any)

        // 実行
        theme!!.register(
            ApiRequestType.FIND_WEIRDO_BY_ARTICLE_ID.id,
            MapContract.tag, requestParam
        )
    }

    /**
     * Guard at the top of every handler. theme and colorChangeFunc are not declared in this class,
     * and navigator is only set in onActivityCreated, so calls before that point do nothing.
     */
    private fun isReady() : Boolean {
        return resultStates != null &&
               changeListeners != null &&
               typeStates != null &&
               theme != null &&
               colorChangeFunc != null &&
               codeStates != null &&
               navigator != null
    }

    /**
     * Callback handed to WeirdoGroupListProvider.create; an eventType other than LOCATION or
     * TAPPED_FAQ_WEIRDO is ignored. The event's param travels on to the chosen handler.
     */
    private fun onEventInViewHolder(eventType: String, param: Map<String, Any>?) {
        if (!isReady()) return

        // 遷移
        val state = eventStates!![eventType] ?: return
        detailState = state
        invokeLoadCallback(param)
    }

    /**
     * Reads the group list under KEY_PUSH_RESULT; if it is missing or not a List the chain stops
     * here, otherwise members are requested next.
     */
    private fun onFoundGroup(param: Map<String, Any>?) {
        if (!isReady()) return

        // 取得
        if (param == null) return
        groups = param["KEY_PUSH_RESULT"] as? List<Group> ?: return

        // 遷移
        detailState = DetailState.FIND_MEMBER
        invokeLoadCallback(null)

    }

    /**
     * Reads the member map under KEY_PUSH_RESULT; if it is missing or not a Map the chain stops,
     * otherwise LOAD_VIEW renders everything.
     */
    private fun onFoundMember(param: Map<String, Any>?) {
        if (!isReady()) return

        // 取得
        if (param == null) return
        members = param["KEY_PUSH_RESULT"] as? Map<String, List<Member>> ?: return

        // 遷移
        detailState = DetailState.LOAD_VIEW
        invokeLoadCallback(null)

    }

    /**
     * Reads the weirdo under KEY_PUSH_RESULT and moves to FIND_GROUP, so group and member requests
     * always follow a found weirdo.
     */
    private fun onFoundWeirdoByArticleId(param: Map<String, Any>?) {
        if (!isReady()) return

        // 取得
        if (param == null) return
        weirdo = param["KEY_PUSH_RESULT"] as? WeirdoHistory ?: return

        // 遷移
        detailState = DetailState.FIND_GROUP
        invokeLoadCallback(null)
    }

    /**
     * Sends the FAQ analytics event first, then asks AppBridge to change the screen state to
     * OPEN_WEB_FAQ_WEIRDO_HISTORY. Whatever state the app returns is run next; a reply that is not
     * a DetailState stops here.
     */
    private fun onTappedFaq(param: Map<String, Any>?) {
        if (!isReady()) return

        // パラメータ生成
        val trackerParam = mapOf(ExtraKey.TRACKER_EVENT_ACTION.name to TrackerAction.WEIRDO_DETAIL_GROUP_OPEN_FAQ as Any)

        // 実行
        theme!!.register(
            AnalyticsEvent.SEND_EVENT.id,
            MapContract.tag, trackerParam
        )

        // 画面状態を変更
        val nextState = (this.activity!!.application as AppBridge).sendForValue(AppBridge.LayoutType.ChangeScreenState.name, mapOf(
            AppBridge.ParamKey.ScreenState.name to DetailState.OPEN_WEB_FAQ_WEIRDO_HISTORY
        ))

        detailState = nextState as? DetailState ?: return
        invokeLoadCallback(param)
    }

    /**
     * The tap param must carry a UserLocation.TapAction under TAPPED_LOCATION_ACTION_TYPE.
     * Example: OPEN_MAP maps to DetailState.OPEN_MAP, which is proposed to AppBridge. If AppBridge
     * returns that state, openMap runs with this same param, which is where it finds
     * TAPPED_LOCATION_ACTION_URL.
     */
    private fun onTappedLocation(param: Map<String, Any>?) {
        if (!isReady()) return
        if (param == null) return

        // タップの種類を取得
        val type = param["TAPPED_LOCATION_ACTION_TYPE"] as? UserLocation.TapAction ?: return

        // 遷移
        if (locationActionStates == null) return
        val state = locationActionStates!![type] ?: return
        val nextState = (this.activity!!.application as AppBridge).sendForValue(AppBridge.LayoutType.ChangeScreenState.name, mapOf(
            AppBridge.ParamKey.ScreenState.name to state
        ))

        // The value AppBridge returns, not the proposed state, decides the next handler.
        detailState = nextState as? DetailState ?: return
        invokeLoadCallback(param)
    }

    /**
     * Sends the map analytics event before reading the URL, so the event goes out even when no URL
     * is present. The external map link is registered, and the state reset, only when the URL is a
     * String.
     */
    private fun openMap(param: Map<String, Any>?) {
        if (!isReady()) return
        if (param == null) return

        // パラメータ生成
        val trackerParam = mapOf(ExtraKey.TRACKER_EVENT_ACTION.name to TrackerAction.WEIRDO_DETAIL_GROUP_OPEN_MAP as Any)

        // 実行
        theme!!.register(
            AnalyticsEvent.SEND_EVENT.id,
            MapContract.tag, trackerParam
        )

        // 外部リンクを開く
        val url = param["TAPPED_LOCATION_ACTION_URL"] as? String ?: return

        // パラメータ生成
        val outerParam = mapOf(
            "URL" to url
        )

        // 設定
        theme!!.register(
            ExternalLinkAction.MAP.id,
            MapContract.tag, outerParam
        )

        detailState = DetailState.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * Opens the in-app web view with the FAQ_WEIRDO page config; if that config is missing or not
     * a Map, nothing is opened and the state is not reset.
     */
    private fun openWebFaqWeirdo(param: Map<String, Any>?) {
        if (!isReady()) return

        // パラメータ生成
        val outerParam =
            WebViewConfig.pageConfigs["FAQ_WEIRDO"] as? Map<String, Any> ?: return

        // 開く
        theme!!.register(
            ScreenTransition.PRESENT_WEB_VIEW.id,
            MapContract.tag, outerParam
        )

        // 次
        detailState = DetailState.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * Opens the FAQ in the browser through the OPEN_WEB feature with a fixed URL, then resets to
     * INITIALIZED.
     */
    private fun openWebFaqWeirdoWithBrowser(param: Map<String, Any>?) {
        if (!isReady()) return

        // パラメータ生成
        val outerParam = mapOf(
            "URL" to "https://faq.example/hc/ja/sections/360008970373?mobile"
        )

        // 開く
        theme!!.register(
            AppFeatureAction.OPEN_WEB.id,
            MapContract.tag, outerParam
        )

        // 次
        detailState = DetailState.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * Requires all three loaded values; it is reached from loadView and, after the first load,
     * from onStateChanged.
     */
    private fun showWeirdoGroup() {
        if (!isReady()) return
        if (weirdo == null) return
        if (members == null) return
        if (groups == null) return

        // 設定
        navigator!!.clearProperties()

        // Adds the WEIRDO_GROUP section first and the FAQ section after it. The properties are
        // cleared just before, so each call rebuilds from these two loads.
        navigator!!.loadProperties(
            context!!, "WEIRDO_GROUP", mapOf(
                "WEIRDO"  to weirdo!!,
                "MEMBER"  to members!! as Any,
                "GROUP"   to groups!! as Any)
        )

        navigator!!.loadProperties(
            context!!, "FAQ", mapOf<String, Any>()
        )

        // Hands the filled navigator to the base list so the rows are updated.
        updateProperties(navigator!!)
    }

    /**
     * Same dialog flow as showDialogNoOpenOnlyDisaster, using the never message.
     */
    private fun showDialogNoNever(param: Map<String, Any>?) {
        if (!isReady()) return

        val dialogParam = mapOf(
            DialogCreator.ConfigKey.CONTENT to StringResourceIds.weirdo_detail_dialog_never)
        val param = mapOf(
            ExtraKey.DIALOG_PARAMETER.name      to dialogParam as Any,
            ExtraKey.DIALOG_ID.name             to "DIALOG_ID_ERROR")

        // 実行
        theme!!.register(
            DialogShowEvent.SHOW_ERROR.id,
            MapContract.tag, param
        )

        detailState = DetailState.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * Same dialog flow as showDialogNoOpenOnlyDisaster, using the dis-purchase message.
     */
    private fun showDialogNoOpenDisPurchase(param: Map<String, Any>?) {
        if (!isReady()) return

        val dialogParam = mapOf(
            DialogCreator.ConfigKey.CONTENT to StringResourceIds.weirdo_detail_dialog_dis_purchase)
        val param = mapOf(
            ExtraKey.DIALOG_PARAMETER.name      to dialogParam as Any,
            ExtraKey.DIALOG_ID.name             to "DIALOG_ID_ERROR")

        // 実行
        theme!!.register(
            DialogShowEvent.SHOW_ERROR.id,
            MapContract.tag, param
        )

        detailState = DetailState.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * Same dialog flow as showDialogNoOpenOnlyDisaster, using the not-location message.
     */
    private fun showDialogNoOpenNotLocation(param: Map<String, Any>?) {
        if (!isReady()) return

        val dialogParam = mapOf(
            DialogCreator.ConfigKey.CONTENT to StringResourceIds.weirdo_detail_dialog_not_location)
        val param = mapOf(
            ExtraKey.DIALOG_PARAMETER.name      to dialogParam as Any,
            ExtraKey.DIALOG_ID.name             to "DIALOG_ID_ERROR")

        // 実行
        theme!!.register(
            DialogShowEvent.SHOW_ERROR.id,
            MapContract.tag, param
        )

        detailState = DetailState.INITIALIZED
        invokeLoadCallback(null)
    }

    /**
     * Computed from MapContract on every read.
     */
    override val viewHolderMap: Map<Int, Map<String, Any>> get() = MapContract.viewHolderMap()


    /**
     * A type leads to a state only through typeStates; an unknown type leaves detailState
     * unchanged.
     */
    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)

        if (!isReady()) return

        // 遷移
        val state = typeStates!![type] ?: return
        detailState = state
        invokeLoadCallback(null)
    }


    /**
     * Only state 2 is acted upon; every other value is ignored.
     */
    override fun onStateChanged(state: Int) {
        if (!isReady()) return

        // 未読み込みなら取得から始め、読み込み済みなら表示を更新する
        when (state) {
            2 -> {

                // Before the first completed load, this restarts at FIND_WEIRDO_BY_ARTICLE_ID and
                // reuses the articleId set by checkPresentParameter; if it was never set,
                // findWeirdoByArticleId returns. After loadView has run, only the view is redrawn
                // from the stored data.
                if (!hasLoadedDetail) {

                    // 遷移
                    detailState = DetailState.FIND_WEIRDO_BY_ARTICLE_ID
                    invokeLoadCallback(null)
                } else {
                    showWeirdoGroup()
                }
            }
        }
    }

    /**
     * navigator must be created before the first invokeLoadCallback, because isReady fails while
     * it is null.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        navigator = WeirdoGroupListProvider.create(::onEventInViewHolder)

        // 構造処理へ移行
        detailState = DetailState.CHECK_PRESENT_PARAMETER

        invokeLoadCallback(null)
    }

    override fun onProperty(property: NavProperty) {
        isReady()
    }

    /**
     * Forwards the change to the listener registered for type, if any.
     */
    override fun onValueChanged(type: String, changed: Any?) {
        super.onValueChanged(type, changed)

        if (!isReady()) return

        // コールバックの実行

        changeListeners!![type]?.invoke(type, changed)
    }

    /**
     * Two filters apply: the type must be one of the three request ids in resultStates, and the
     * tag must equal MapContract.tag. Results for other tags therefore do not move this machine.
     */
    override fun onResult(type: String, tag: String, result: Map<String, Any?>?) {
        super.onResult(type, tag, result)

        if (!isReady()) return

        // 状態遷移
        val state = resultStates!![type] ?: return

        if (tag != MapContract.tag) return
        detailState = state
        // The result map becomes the handler's param, from which it reads KEY_PUSH_RESULT.
        invokeLoadCallback(result as Map<String, Any>?)
    }
}
