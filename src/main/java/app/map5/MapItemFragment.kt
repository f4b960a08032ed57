/*
 * Shows a Google map inside a list item and reports where the camera comes to rest. Lifecycle and
 * navigation callbacks set loadState and then call invokeLoadCallback, which runs the handler that
 * stateHandlers holds for that state; only LOAD_VIEW has one, and loadView asks the
 * SupportMapFragment for the map asynchronously. A reload property stores the target spot and
 * camera flag, and animateToSpot moves the camera only once both that data and the map exist, so
 * it is called from both onProperty and onMapReady, whichever comes second. Camera-idle events
 * pass the center LatLng to the listener under the key "LOCATION".
 */
package app.map5

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.model.Spot
import app.resource.LayoutRes
import app.resource.ViewIds
import app.screen.list.ToolTags
import app.screen2.ItemFragment
import app.screen2.NavAction
import app.screen2.NavProperty
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng

class MapItemFragment : ItemFragment(), OnMapReadyCallback, GoogleMap.OnCameraIdleListener {

    /**
     * Set through setLocationListener or Factory.create; while it is null, onCameraIdle does
     * nothing.
     */
    private var locationListener: ((Map<String, Any>) -> Unit)? = null
    private var reloadProperty: MapItemReloadProperty? = null

    private var googleMap: GoogleMap? = null
    private var pendingSpot: Spot? = null
    /**
     * Null until a property arrives; false keeps the camera where it is even when a spot is given.
     */
    private var pendingCameraChange: Boolean? = null

    private var loadState: MapItemReloadConfig.LoadState =
        MapItemReloadConfig.LoadState.NONE

    /**
     * Only LOAD_VIEW has a handler, so in INITIALIZED or any other state invokeLoadCallback
     * returns without doing anything.
     */
    private var stateHandlers: Map<MapItemReloadConfig.LoadState, (Map<String, Any>?) -> Unit>? =
        mapOf(
            MapItemReloadConfig.LoadState.LOAD_VIEW to ::loadView
        )

    /**
     * This map and the three lookup maps below start empty, so the lookups in onResult,
     * onValueChanged, onTypeUpdated and onProperty all miss and return; they must stay non-null
     * because isReady checks tagStates, typeHandlers, typeStates and idStates.
     */
    private var tagStates: Map<String, MapItemReloadConfig.LoadState>? = mapOf()

    private var typeHandlers: Map<String, (String, Any?) -> Unit>? =
        mapOf()

    private var typeStates: Map<String, MapItemReloadConfig.LoadState>? = mapOf()

    private var idStates: Map<Int, MapItemReloadConfig.LoadState>? = mapOf()

    private var propertyStates: Map<NavAction, MapItemReloadConfig.LoadState>? = mapOf()

    private fun loadView(param: Map<String, Any>?) {
        // スクリーン情報を取得できない状態の場合は、処理しない
        if (!isReady()) {
            return
        }

        // マップ用のフラグメントを取得
        val fragment = childFragmentManager.findFragmentById(ViewIds.map)

        // 取得したフラグメントがSupportMapFragmentか確認
        val supportMapFragment = fragment as? SupportMapFragment ?: return

        // GoogleMapの準備を要求
        supportMapFragment.getMapAsync(this)

        // アイテムの内容を取得可能な状態にする
        this.loadState = MapItemReloadConfig.LoadState.INITIALIZED

        // loadState is already INITIALIZED here, so this call finds no handler and loadView does
        // not run a second time.
        invokeLoadCallback(null)
    }

    fun setLocationListener(myLocationEventFunc: (Map<String, Any>) -> Unit) {
        locationListener = myLocationEventFunc
    }

    /**
     * Needs the flag, the spot and googleMap all present; for example, a property with
     * mIsCameraChange true that arrives before onMapReady is animated only when onMapReady calls
     * this again, at zoom 13.
     */
    private fun animateToSpot() {
        val cameraChangeNullable = pendingCameraChange
        if (cameraChangeNullable == null) {
            return
        }
        if (!cameraChangeNullable) {
            // カメラは変更しない
            return
        }

        val spotNullable = pendingSpot
        if (spotNullable == null) {
            return
        }

        val map = googleMap
        if (map == null) {
            return
        }

        val spot = spotNullable
        val latitude = spot.latitude
        val longitude = spot.longitude
        map.animateCamera(
            CameraUpdateFactory.newLatLngZoom(
                LatLng(latitude, longitude),
                MapItemReloadConfig.zoomLevel
            )
        )
    }

    private fun invokeLoadCallback(param: Map<String, Any>?) {
        // スクリーン情報を取得できない状態の場合は、処理しない
        if (!isReady()) {
            return
        }

        // このスクリーンの状態が、アイテム更新を行う状態に該当していなければ無視
        val handler = stateHandlers
            ?.get(loadState) ?: return

        // 状態に対応するハンドラを実行
        handler.invoke(param)
    }

    /**
     * Returns false while the base class theme is null or any of the four checked lookup maps is
     * null.
     */
    private fun isReady(): Boolean {
        if (tagStates == null || typeHandlers == null || typeStates == null) {
            return false
        }

        if (super.theme == null) {
            return false
        }

        if (idStates == null) {
            return false
        }

        return true
    }

    /**
     * The view exists by this point, so loadView can find the map child fragment.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // ビューを読み込む状態にする
        this.loadState = MapItemReloadConfig.LoadState.LOAD_VIEW

        // 直接関数を呼び出し
        invokeLoadCallback(null)
    }

    override fun onCameraIdle() {
        if (locationListener == null) {
            return
        }

        // googleMap is assigned in onMapReady before this listener is registered, so it is set
        // whenever this runs.
        val cameraPosition = googleMap!!.cameraPosition
        val center = cameraPosition.target

        locationListener!!.invoke(
            mapOf(
                "LOCATION" to center
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(LayoutRes.map, container, false)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        // Stored first so that animateToSpot can apply a spot that arrived before the map was
        // ready.
        this.googleMap = googleMap
        animateToSpot()

        googleMap.setOnCameraIdleListener(this)
    }

    override fun onProperty(property: NavProperty) {
        if (property !is MapItemReloadProperty) {
            return
        }

        this.reloadProperty = property

        // The pending values are saved before the readiness checks, so a spot is kept even while
        // the fragment is not ready yet.
        pendingSpot = property.mSpot
        pendingCameraChange = property.mIsCameraChange
        animateToSpot()

        // スクリーン情報を取得できない状態の場合は、処理しない
        if (!isReady()) {
            return
        }

        if (this.view == null || this.context == null) {
            return
        }

        // propertyStates is empty, so this returns here and animateToSpot above is the only effect
        // of a reload property.
        val stateNullable = propertyStates?.get(property.action)
        if (stateNullable == null) {
            return
        }

        val fragInfo = mapOf(
            MapItemReloadConfig.propertyKey to property
        )

        this.loadState = stateNullable

        invokeLoadCallback(fragInfo)
    }

    override fun onResult(type: String, tag: String, result: Map<String, Any>?) {
        // スクリーン情報を取得できない状態の場合は、処理しない
        if (!isReady()) {
            return
        }

        // ツールの種類IDから、自分のこのアイテムの状態に対応するものを取得
        val state = tagStates?.get(type) ?: return

        // タグが対象かチェック
        if (tag != ToolTags.baseToolListName) return

        // アイテムの内容を取得可能な状態にする
        this.loadState = state

        invokeLoadCallback(result)
    }

    /**
     * Empty; state changes are ignored.
     */
    override fun onStateChanged(state: Int) {
    }

    override fun onValueChanged(type: String, changed: Any?) {
        // スクリーン情報を取得できない状態の場合は、処理しない
        if (!isReady()) {
            return
        }

        // ツールからの型指定に従う
        val handler = typeHandlers?.get(type) ?: return

        // ハンドラ実行
        handler.invoke(type, changed)
    }

    override fun onTypeUpdated(type: String) {
        // スクリーン情報を取得できない状態の場合は、処理しない
        if (!isReady()) {
            return
        }

        // 状態更新を行う対象のツールかどうかを識別
        val state = typeStates?.get(type) ?: return

        // アイテムの内容を取得可能な状態にする
        this.loadState = state

        invokeLoadCallback(null)
    }

    companion object Factory {
        /**
         * param is not read; the fragment receives only the listener.
         */
        fun create(
            param: Map<String, Any>?,
            myLocationEventFunc: (Map<String, Any>) -> Unit
        ): MapItemFragment {
            val fragment = MapItemFragment()
            fragment.setLocationListener(myLocationEventFunc)

            return fragment
        }
    }
}
