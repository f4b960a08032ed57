/*
 * Runs the location history screen as a state machine: viewState names the next step, and
 * invokeLoadCallback looks up and runs that state's handler. onActivityCreated starts
 * FIND_LOCATION_HISTORY, which shows an indicator and sends a request under requestTag(). onResult
 * maps that reply to ON_FOUND_LOCATION_HISTORY, which hides the indicator, stores the entries and
 * moves to LOAD_VIEW so they are drawn into the adapter. A CHANGE_LOCATION_HISTORY value stores
 * new entries in onValueChanged, and the same type in onTypeUpdated leads through RELOAD_VIEW to a
 * redraw. Each handler returns early until isReady holds.
 */
package app.locationhistory2

import android.os.Bundle
import android.view.View
import app.R
import app.data.Keys as MapContract
import app.dialog4.DialogCreator
import app.event2.EventType
import app.screen.list.BaseListFragment
import app.locationhistory2.LocationHistoryScreenConfig.LocationHistoryEvent as DetailState
import app.locationhistory2.LocationHistoryScreenConfig as DetailStateHelper
import app.model.LocationHistory as LocationHistoryEntry
import app.screen2.NavProperty
import app.event3.ApiRequestType
import app.event3.DialogShowEvent
import app.event3.ExtraKey
import java.util.Locale

/**
 * 位置情報履歴画面のフラグメントを表します。
 */
class LocationHistoryFragment: BaseListFragment() {
    // region field

    /**
     * アダプターを取得または設定します。
     */
    private var historyAdapter: LocationHistoryAdapter? = null

    /**
     * 位置情報履歴のリストを取得または設定します。
     */
    private var entries: List<LocationHistoryEntry>? = null

    /**
     * ビュー状態を取得または設定します。
     */
    private var viewState = DetailState.NONE

    // endregion
    // region event

    /**
     * ステートとハンドラマップを取得します。
     */
    private val stateHandlers: Map<DetailState, (Map<String, Any?>?) -> Unit> get() = mapOf<DetailState, (Map<String, Any?>?) -> Unit>(
        DetailState.FIND_LOCATION_HISTORY to fun(parameter: Map<String, Any?>?) { findLocationHistory(parameter) },
        DetailState.ON_FOUND_LOCATION_HISTORY to fun(parameter: Map<String, Any?>?) { onFoundLocationHistory(parameter) },
        DetailState.LOAD_VIEW to fun(parameter: Map<String, Any?>?) { loadView(parameter) },
        DetailState.RELOAD_VIEW to fun(parameter: Map<String, Any?>?) { reloadView(parameter) },
        DetailState.CHANGE_LOCATION_HISTORY to fun(parameter: Map<String, Any?>?) { drawChangeLocationHistory(parameter) }
    )

    /**
     * リクエストとステートマップを取得します。
     */
    private val typeToState: Map<String, DetailState> get() = mapOf(
        ApiRequestType.FIND_LOCATION_HISTORY.id to DetailState.ON_FOUND_LOCATION_HISTORY
    )

    /**
     * ハンドラーマップを取得します。
     */
    private val typeHandlers: Map<String, (String, Any?) -> Unit> get() = mapOf<String, (String, Any?) -> Unit>(
        EventType.CHANGE_LOCATION_HISTORY.name to fun(type: String, changed: Any?) { onChangeLocationHistory(type, changed) }
    )

    /**
     * イベントと次のステートを渡すマップを取得します。
     */
    private val typeToNextState: Map<String, DetailState> get() = mapOf(
        EventType.CHANGE_LOCATION_HISTORY.name to DetailState.CHANGE_LOCATION_HISTORY
    )

    /**
     * アクションはなし。
     */
    private val codeToState: Map<Int, DetailState> get() = mapOf()

    /**
     * ビューを読み込みます。
     */
    private fun loadView(parameter: Map<String, Any?>?) {
        // Skips drawing until the handlers and the adapter are set.
        if (!isReady) { return }

        drawEntries()
        // INITIALIZED has no handler in stateHandlers, so the callback that follows stops at the
        // lookup and the chain of states ends here.
        viewState = DetailState.INITIALIZED
        invokeLoadCallback()
    }

    /**
     * エントリーを再読み込みします。
     */
    private fun reloadView(parameter: Map<String, Any?>?) {
        // Does the same work as loadView; it is reached through RELOAD_VIEW instead of LOAD_VIEW.
        if (!isReady) { return }

        drawEntries()
        viewState = DetailState.INITIALIZED
        invokeLoadCallback()
    }

    /**
     * エントリーを更新します。
     */
    private fun drawEntries() {
        if (!isReady) { return }

        // Returns without drawing until entries have arrived from a result or a change event.
        val list = entries ?: return
        val adapter = historyAdapter ?: return

        // Clears the list first, because the adapter's loadProperties appends and a redraw would
        // otherwise duplicate rows.
        adapter.clearProperties()

        // 位置情報の履歴情報を描画します。
        view!!.visibility = View.VISIBLE
        // An empty list hides the whole fragment view; the line above makes it visible first, so a
        // later non-empty list shows it again.
        if (list.isEmpty()) { view!!.visibility = View.GONE }
        list.forEach {
            val addressName = it.address
            // Uses the entry's own formatting of its update time as the row's time text.
            val dateTimeString = it.formatLocationUpdatedAt(context!!)
            // Builds a geo URI with the coordinates both as the point and as the query, plus a
            // zoom level.
            val address = String.format(
                Locale.US,
                "geo:%1\$f,%2\$f?q=%1\$f,%2\$f&z=%3\$d",
                it.latitude,
                it.longitude,
                MapContract.AuthKind.DETAIL.zoom
            )
            // These keys become the parameter map that the adapter's "ITEM" builder receives. With
            // Locale.US, a latitude of 35.5 and a longitude of 139.25 give
            // "geo:35.500000,139.250000?q=35.500000,139.250000&z=" followed by the integer zoom.
            val properties = mapOf(
                "LOCATION" to addressName,
                "TIME" to dateTimeString,
                "URL" to address
            )
            // Each entry adds exactly one row, in list order.
            adapter.loadProperties(context!!, "ITEM", properties)
        }
        // Hands the rebuilt items to the base list so they are shown.
        super.updateProperties(adapter)
    }

    /**
     * 準備ができているかを取得します。
     */
    private val isReady: Boolean get() = when {
        // Every listed field must be non-null; historyAdapter is set only in onActivityCreated, so
        // every state step before that returns early.
        eventHandler == null -> false
        colorChangeFunc == null -> false
        actionFunc == null -> false
        historyAdapter == null -> false
        else -> true
    }

    /**
     * ViewHolderを返します。
     */
    override val viewHolderMap: Map<Int, Map<String, Any>> get() {
        return DetailStateHelper.createViewHolderMap()
    }

    /**
     * 再読み込みを実行します。
     */
    private fun drawChangeLocationHistory(parameter: Map<String, Any?>?) {
        // Moves to RELOAD_VIEW and dispatches at once, so reloadView runs inside this same call.
        if (!isReady) { return }

        viewState = DetailState.RELOAD_VIEW
        invokeLoadCallback()
    }

    /**
     * 処理中インジケータを表示します。
     */
    private fun findLocationHistory(parameter: Map<String, Any?>?) {
        if (!isReady) { return }

        // インジケータを表示します。
        val innerParameter = mapOf(
            DialogCreator.ConfigKey.CONTENT to R.string.dialog_location_history_find_location_histories
        )
        val dialogParameter = mapOf(
            ExtraKey.DIALOG_PARAMETER.name to innerParameter,
            ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR"
        )
        // The indicator uses the dialog id "DIALOG_ID_INDICATOR", which onFoundLocationHistory
        // sends again to hide it; the request below uses the same tag, which onResult checks.
        eventHandler!!.register(DialogShowEvent.SHOW_INDICATOR.id, DetailStateHelper.requestTag(), dialogParameter)

        // 検索要求を発行します。
        eventHandler!!.register(ApiRequestType.FIND_LOCATION_HISTORY.id, DetailStateHelper.requestTag())
    }

    /**
     * エントリーをセットします。
     */
    @Suppress("UNCHECKED_CAST")
    private fun onChangeLocationHistory(type: String, arg: Any?) {
        // A value that is not a list leaves the stored entries unchanged.
        if (arg !is List<*>) { return }
        // Only stores the list; the redraw follows when onTypeUpdated moves the state to
        // CHANGE_LOCATION_HISTORY.
        entries = arg as List<LocationHistoryEntry>
    }

    /**
     * 位置情報履歴情報が見つかったイベントを受け取ります。
     */
    @Suppress("UNCHECKED_CAST")
    private fun onFoundLocationHistory(parameter: Map<String, Any?>?) {
        if (!isReady) { return }
        // A null result returns before the indicator is hidden.
        if (parameter == null) { return }

        // インジケーターを隠します。
        val hideParameter = mapOf(ExtraKey.DIALOG_ID.name to "DIALOG_ID_INDICATOR")
        // The indicator is hidden before the payload is checked, so a missing or non-list payload
        // still hides it but leaves the entries and the state unchanged.
        eventHandler!!.register(
            DialogShowEvent.HIDE.id,
            DetailStateHelper.requestTag(),
            hideParameter
        )

        // エントリー情報を取得します。
        val args = parameter["KEY_PUSH_RESULT"]
        // The entries come from the "KEY_PUSH_RESULT" value of the request result.
        if (args !is List<*>) { return }
        entries = args as List<LocationHistoryEntry>

        viewState = DetailState.LOAD_VIEW
        // Runs loadView, which draws the new entries.
        invokeLoadCallback()
    }

    /**
     * イベントを受け取ります。
     */
    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)
        // The base class sees every type before the ready check.
        if (!isReady) { return }

        // Mapにないイベントは無視します。
        val nextState = typeToNextState[type] ?: return

        // 再読み込みをします。
        viewState = nextState
        // Only CHANGE_LOCATION_HISTORY maps to a state; its handler then moves on to RELOAD_VIEW.
        invokeLoadCallback()
    }

    /**
     * ステート変更時に呼び出されます。
     */
    override fun onStateChanged(state: Int) {
        // Does nothing beyond the ready check.
        if (!isReady) { return }
    }

    /**
     * アクティビティ生成時に呼び出されます。
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // The base call comes first; actionFunc!! below throws if it is still null.
        super.onActivityCreated(savedInstanceState)

        // アダプターを取得します。
        historyAdapter = LocationHistoryAdapter.create(actionFunc!!)

        // 位置情報の履歴を取得します。
        viewState = DetailState.FIND_LOCATION_HISTORY
        // Starts the chain: findLocationHistory shows the indicator and sends the request.
        invokeLoadCallback()
    }

    /**
     * ナビゲーションプロパティ受け取り時に呼び出されます。
     */
    override fun onProperty(property: NavProperty) {
        if (!isReady) { return }

        // ビューが無効の場合は処理しません。
        if (view == null || context == null) { return }

        // Redraws the current entries with no new request.
        viewState = DetailState.RELOAD_VIEW
        invokeLoadCallback()
    }

    /**
     * フレームワークから通知を受け取る
     * ハンドラーです。
     */
    override fun onValueChanged(type: String, any: Any?) {
        super.onValueChanged(type, any)
        // Only CHANGE_LOCATION_HISTORY has a handler; it stores entries without redrawing.
        if (!isReady) { return }

        // Mapにない通知は無視します。
        val handler = typeHandlers[type] ?: return

        // ハンドラーを呼び出します。
        handler(type, any)
    }

    /**
     * リクエスト結果通知ハンドラー。
     */
    override fun onResult(type: String, tag: String, result: Map<String, Any?>?) {
        super.onResult(type, tag, result)
        // The type is looked up before the tag, so any type outside the map is dropped whatever
        // its tag.
        if (!isReady) { return }

        // Mapにないタイプは無視します。
        // もし複数のタイプをこの画面で使用する場合はtagごとにhandlerを実装します。
        val nextState = typeToState[type] ?: return

        // 正しいTagでない場合（関係ないリクエスト）は無視します。
        if (tag != DetailStateHelper.requestTag()) { return }

        // 次のステートに変更します。
        viewState = nextState
        // Only this path gives a non-null parameter; onFoundLocationHistory reads the entries from
        // it.
        invokeLoadCallback(result)
    }

    /**
     * ロードコールバックを呼び出します。
     */
    private fun invokeLoadCallback(parameter: Map<String, Any?>? = null) {
        // Each state handler checks isReady again, so a handler run directly through the map is
        // still blocked until the fields are set.
        if (!isReady) { return }

        // Mapにないステートは無視します。
        val handler = stateHandlers[viewState] ?: return

        // ステートに応じてハンドラーを呼び出します。
        handler(parameter)
    }
}
