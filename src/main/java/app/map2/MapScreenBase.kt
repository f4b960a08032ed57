/*
 * Base fragment for a map screen driven by a small state machine. The current state cs picks a
 * handler from includeMap, and notifications move cs through typeMap for type updates or tagMap
 * for results, while dataMap routes value changes to callbacks. On activity creation cs becomes
 * LOAD_VIEW, whose handler adds the toolbar and map fragments and moves to INITIALIZED. Subclasses
 * supply the toolbar setting and react to map clicks, marker clicks, my-location and tool results.
 * The handlers and callbacks return early until all maps and controller are non-null.
 */
package app.map2

import android.os.Bundle
import app.base.ScreenConstants
import app.colors.BaseStatusFragment
import app.event3.ComponentType
import app.map.MapViewFragment
import app.resource.ViewIds
import app.toolbar.ToolBar
import app.toolbar.ToolBarFragment

abstract class MapScreenBase : BaseStatusFragment() {

    /**
     * Holds the current screen state. It starts at NONE, which has no includeMap entry by default,
     * so dispatching does nothing until onActivityCreated sets LOAD_VIEW.
     */
    var cs = ScreenConstants.ScreenState.NONE

    // ==================== コールバックマップ ====================

    // ScreenState -> 処理
    var includeMap: Map<ScreenConstants.ScreenState, (Map<String, Any>?) -> Unit>? = mapOf(
        ScreenConstants.ScreenState.LOAD_VIEW to ::loadView
    )

    // 結果 type -> ScreenState
    var tagMap: Map<String, ScreenConstants.ScreenState>? = emptyMap()

    // 変更 type -> callback
    var dataMap: Map<String, (String, Any?) -> Unit>? = emptyMap()

    // type -> ScreenState
    var typeMap: Map<String, ScreenConstants.ScreenState>? = emptyMap()

    // Int -> ScreenState
    var toolMap: Map<Int, ScreenConstants.ScreenState>? = emptyMap()

    // ==================== 画面状態ディスパッチ ====================

    private fun dispatchState(params: Map<String, Any>?) {
        if (!isInitialized()) return

        val handlers = includeMap ?: return
        // A state with no handler is ignored; for example, INITIALIZED after loadView does nothing
        // unless a subclass adds a handler to includeMap.
        val handler = handlers[cs] ?: return
        handler(params)
    }

    private fun isInitialized(): Boolean {
        return tagMap != null &&
            dataMap != null &&
            typeMap != null &&
            controller != null &&
            toolMap != null
    }

    // ==================== 初期化 ====================

    private fun loadView(param: Map<String, Any>?) {
        if (!isInitialized()) return

        setupToolBar()
        setupMap()

        cs = ScreenConstants.ScreenState.INITIALIZED
        // Dispatching again lets a handler registered for INITIALIZED run right after the views
        // are added.
        dispatchState(null)
    }

    // ==================== アクションコールバック ====================

    fun onClickMap(param: Map<String, Any?>?) {
        if (!isInitialized()) return
        onLoadMap(param)
    }

    fun onClickMarker(markerId: String, param: Map<String, Any?>?): Boolean {
        // Before initialization this returns true without calling onMarkerClick.
        if (!isInitialized()) return true
        return onMarkerClick(markerId, param)
    }

    private fun onClickMyLocation(param: Map<String, Any?>?) {
        if (!isInitialized()) return
        onMyLocation(param)
    }

    private fun onReceiveToolResult(action: String, result: Map<String, Any?>?) {
        if (!isInitialized()) return
        onActionResult(action, result)
    }

    // ==================== 通知受信時の上書き ====================

    override fun onTypeUpdated(type: String) {
        if (!isInitialized()) return
        val state = typeMap!![type] ?: return
        cs = state
        dispatchState(null)
    }

    override fun onValueChanged(type: String, changed: Any?) {
        if (!isInitialized()) return
        val cb = dataMap!![type] ?: return
        cb(type, changed)
    }

    override fun onResultReceived(type: String, tag: String, result: Map<String, Any>?) {
        if (!isInitialized()) return

        val state = tagMap!![type] ?: return

        // tag == baseToolName の場合のみ状態を更新
        if (tag != ScreenConstants.baseToolName) return
        cs = state
        // The result map goes to the new state's handler, while type updates dispatch null.
        dispatchState(result)
    }

    // ==================== ライフサイクル ====================

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        cs = ScreenConstants.ScreenState.LOAD_VIEW
        dispatchState(null)
    }

    // ==================== View構築 ====================

    // ツールバー: 生成してハンドラを設定し、追加する
    private fun setupToolBar() {
        val uid = buildFragmentTag(
            this::class.java,
            ComponentType.TOOL_BAR.name,
            0
        )

        // createToolBarSetting is called once for the fragment and again for its itemId.
        val toolBar = ToolBarFragment.newInstance(
            null,
            createToolBarSetting(),
            ::onReceiveToolResult
        )
        toolBar.setHandlers(controller!!, ::addChangeColorView, ::onChangeScreen)
        addItemFragment(
            uid,
            toolBar,
            createToolBarSetting().itemId,
            2
        )
    }

    // 地図: 生成してハンドラを設定し、追加する
    private fun setupMap() {
        val uid = buildFragmentTag(
            this::class.java,
            ComponentType.MAP.name,
            0
        )

        val mapView = MapViewFragment.create(
            null,
            ::onClickMap,
            ::onClickMarker,
            ::onClickMyLocation
        )
        // The map reports clicks, marker clicks and my-location presses back through the guarded
        // onClick methods above.
        mapView.setHandlers(controller!!, ::addChangeColorView, ::onChangeScreen)

        addItemFragment(
            uid,
            mapView,
            ViewIds.mapper,
            2
        )
    }

    // ==================== 専用コールバック ====================

    abstract fun onLoadMap(param: Map<String, Any?>?)

    abstract fun onMarkerClick(markerId: String, param: Map<String, Any?>?): Boolean

    abstract fun onMyLocation(param: Map<String, Any?>?)

    /**
     * ツール結果受信時のスクリーン固有の処理。
     */
    abstract fun onActionResult(action: String, result: Map<String, Any?>?)

    // ==================== 設定 ====================

    /**
     * ツールバーの設定を返す。
     */
    abstract fun createToolBarSetting(): ToolBar
}
