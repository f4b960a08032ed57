/*
 * Drives the region state detail screen as a step machine: the current step is stored in
 * currentStep and dispatchState runs the handler mapped to it. On activity creation it checks the
 * pushed region code, registers a FIND_REGION_STATE request, converts the matching result into a
 * RegionState, then binds the area name and the list property before settling in INITIALIZED,
 * which has no handler and ends the chain. A CHANGE_REGION_STATE value update replaces the
 * RegionState, and a type update of that name moves back to INITIALIZED. The step handlers and
 * callbacks return early unless isReady holds.
 */
package app.regionstate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.base.BaseScreen
import app.data.RegionCode
import app.event2.EventType
import app.event3.ApiRequestType
import app.event3.ComponentType
import app.event3.TrackerEvents
import app.helper.ModelConverter
import app.model.RegionState
import app.regionstatedetail.RegionStateListFragment
import app.regionstatedetail.RegionStateProperty
import app.resource.LayoutRes
import app.resource.ViewIds
import app.screen.list.BaseListFragment
import app.toolbar.ToolBar

class RegionStateDetailFragment : BaseScreen() {

    /**
     * このスクリーンでは任意の、リクエストパラメータ
     */
    private var pushParams: Map<String, Any?>? = null


    /**
     * Set from the push result or from a CHANGE_REGION_STATE value; null until the first result
     * arrives.
     */
    private var regionState: RegionState? = null
    /**
     * Region code read from pushParams under DETAIL_REGION_STATE_CODE; later handlers use !! on
     * it, so checkPresentParameter must have run first.
     */
    private var regionStateCode: String? = null

    /**
     * 処理ステップ
     */
    private var currentStep = RegionStateDetailConstants.ScreenStep.NONE

    /**
     * ステップから処理を行うマップ
     */
    var stepHandlers: Map<RegionStateDetailConstants.ScreenStep, (Map<String, Any?>?) -> Unit>? =
        mapOf(
            RegionStateDetailConstants.ScreenStep.CHECK_PRESENT_PARAMETER to ::checkPresentParameter,
            RegionStateDetailConstants.ScreenStep.FIND_REGION_STATE to ::findRegionState,
            RegionStateDetailConstants.ScreenStep.ON_FOUND_REGION_STATE to ::onFoundRegionState,
            RegionStateDetailConstants.ScreenStep.LOAD_VIEW to ::loadView,
            RegionStateDetailConstants.ScreenStep.CHANGE_REGION_STATE to ::drawChangeRegionState,
        )

    /**
     * Pushステップ(tag) -> 処理を行う
     */
    var tagSteps: Map<String, RegionStateDetailConstants.ScreenStep>? = mapOf(
        ApiRequestType.FIND_REGION_STATE.id to RegionStateDetailConstants.ScreenStep.ON_FOUND_REGION_STATE
    )
    /**
     * Changeステップ(itemInfo) -> 処理する
     */
    var changeHandlers: Map<String, (String, Any?) -> Unit>? = mapOf(
        EventType.CHANGE_REGION_STATE.name to ::changeRegionState
    )
    /**
     * Typeステップ(itemInfo) -> 処理する
     */
    var typeSteps: Map<String, RegionStateDetailConstants.ScreenStep>? = mapOf(
        EventType.CHANGE_REGION_STATE.name to RegionStateDetailConstants.ScreenStep.CHANGE_REGION_STATE
    )
    /**
     * Actionステップ -> 処理する
     */
    var actionSteps: Map<String, RegionStateDetailConstants.ScreenStep>? = emptyMap()
    /**
     * ResultステップID -> 処理する
     */
    var idSteps: Map<Int, RegionStateDetailConstants.ScreenStep>? = emptyMap()
    /**
     * Eventステップ -> 処理する
     */
    var eventSteps: Map<String, RegionStateDetailConstants.ScreenStep>? = emptyMap()


    /**
     * 地域情報が変更された際の処理
     */
    private fun changeRegionState(itemInfoType: String, value: Any?) {
        // Non-list values are ignored; a list is converted with the current region code and its
        // first element taken, so regionStateCode must already be set.
        val itemInfoValue = (value as? List<*>) ?: return
        // 変更値をRegionStateに変換する
        regionState = ModelConverter.convertList(itemInfoValue, listOf(regionStateCode!!))[0] as RegionState
    }


    /**
     * リクエストされたパラメータを確認する
     */
    private fun checkPresentParameter(param: Map<String, Any?>?) {
        // The incoming param is not used; the code comes from pushParams set by Factory.create.
        // For pushParams {DETAIL_REGION_STATE_CODE: "X"} the code becomes "X" and the chain moves
        // to FIND_REGION_STATE; a missing or non-String code stops the chain here.
        when {
            // readyじゃない場合は何もしない
            !isReady() -> return
            // requestがないのはおかしい
            pushParams == null -> return
            // 地域情報コードがない場合はおかしい
            pushParams!!["DETAIL_REGION_STATE_CODE"] as? String == null -> return
        }

        // 地域情報コード取得
        regionStateCode = pushParams!!["DETAIL_REGION_STATE_CODE"] as String

        currentStep = RegionStateDetailConstants.ScreenStep.FIND_REGION_STATE
        dispatchState(null)
    }

    /**
     * 地域情報の変更処理
     */
    private fun drawChangeRegionState(param: Map<String, Any?>?) {
        // Only resets the step to INITIALIZED, whose lack of a handler ends dispatch.
        if (!isReady()) return
        currentStep =
            RegionStateDetailConstants.ScreenStep.INITIALIZED
        dispatchState(null)
    }


    /**
     * 地域情報を取得する
     */
    private fun findRegionState(param: Map<String, Any?>?) {
        when {
            !isReady() -> return
        }
        // Registers the request with this screen's name as tag; the answer comes back through
        // onResultReceived, which accepts only that tag.
        pushRequest!!.register(ApiRequestType.FIND_REGION_STATE.id, RegionStateDetailConstants.screenName)
    }


    /**
     * 地域情報取得結果を受け取る
     */
    private fun onFoundRegionState(param: Map<String, Any?>?) {
        when {
            !isReady() -> return
            param == null -> return
            regionStateCode == null -> return
        }
        // The result list is read under KEY_PUSH_RESULT; a missing or non-list value leaves the
        // step at ON_FOUND_REGION_STATE.
        val regionStateList = param["KEY_PUSH_RESULT"] as? List<*> ?: return
        regionState = ModelConverter.convertList(regionStateList, listOf(regionStateCode!!))[0] as RegionState

        // 初期化する
        currentStep = RegionStateDetailConstants.ScreenStep.LOAD_VIEW
        dispatchState(null)
    }


    /**
     * 処理ステップからハンドラマップを検索し、処理します
     */
    private fun dispatchState(param: Map<String, Any?>?) {
        // Steps without an entry, such as NONE and INITIALIZED, fall through the ?. call and end
        // the chain; handlers that set a new step call back here, so one call can run several
        // steps in a row.
        when {
            !isReady() -> return
            stepHandlers == null -> return
        }
        stepHandlers!![currentStep]?.invoke(param)
    }

    /**
     * True only when pushRequest and all lookup maps except stepHandlers are non-null; while
     * pushRequest is null every step handler and callback returns early.
     */
    private fun isReady(): Boolean = tagSteps != null &&
        changeHandlers != null &&
        typeSteps != null &&
        pushRequest != null &&
        idSteps != null &&
        actionSteps != null &&
        eventSteps != null

    companion object Factory {
        /**
         * Use this instead of the constructor so pushRequest and pushParams are in place before
         * onActivityCreated starts the chain.
         */
        fun create(pushRequest: TrackerEvents, param: Map<String, Any?>?): RegionStateDetailFragment {

            val instance = RegionStateDetailFragment()

            instance.pushRequest = pushRequest
            instance.pushParams = param

            return instance
        }
    }


    /**
     * 画面描画初期化
     */
    private fun loadView(param: Map<String, Any?>?) {
        when {
            !isReady() -> return
        }

        // bindAreaName needs the inflated view, which exists by now because the chain starts from
        // onActivityCreated.
        bindAreaName()
        registerLister()

        // 完了しましたよ
        currentStep =
            RegionStateDetailConstants.ScreenStep.INITIALIZED
        dispatchState(null)
    }

    /**
     * リスト登録を行う
     */
    fun registerLister() {
        // The lister property is stored under a tag built from this class, the LISTER component
        // type and index 0.
        val listerProperty = RegionStateProperty(regionStateCode!!)
        val key = buildFragmentTag(
            RegionStateDetailFragment::class.java,
            ComponentType.LISTER.name,
            0
        )
        setItemProperty(key, listerProperty)
    }

    /**
     * エリアの名前を表示させる
     */
    fun bindAreaName() {
        val textView = view!!.findViewById<TextView>(ViewIds.region_state_detail_area_name)

        val area = RegionCode.findByCode(regionStateCode!!)
        // An unknown region code leaves the text view unchanged.
        area ?: return
        textView.setText(area.nameResourceId)
    }

    /**
     * Typeステップ処理
     */
    override fun onTypeUpdated(type: String) {
        super.onTypeUpdated(type)
        when {
            !isReady() -> return
        }
        // Only CHANGE_REGION_STATE maps to a step here; other types are ignored.
        val newStep = typeSteps!![type] ?: return
        currentStep = newStep
        dispatchState(null)
    }

    /**
     * Changeステップ処理
     */
    override fun onValueChanged(type: String, value: Any?) {
        super.onValueChanged(type, value)
        when {
            !isReady() -> return
        }
        // Only CHANGE_REGION_STATE has a change handler, which updates regionState without
        // redrawing.
        val change = changeHandlers!![type] ?: return
        change(type, value)
    }

    /**
     * Resultステップ処理
     */
    override fun onResultReceived(type: String, tag: String, result: Map<String, Any>?) {
        super.onResultReceived(type, tag, result)
        when {
            !isReady() -> return
        }
        // The type is looked up first, then the tag must equal this screen's name, so a
        // FIND_REGION_STATE result for another screen is dropped; the result map becomes the
        // handler's param.
        val newStep = tagSteps!![type] ?: return

        if(tag != RegionStateDetailConstants.screenName) return

        currentStep = newStep
        dispatchState(result)
    }


    /**
     * イベント処理
     */
    override fun onEvent(eventType: String, param: Map<String, Any>?) {
        when {
            !isReady() -> return
        }
        // eventSteps is empty, so every event returns here.
        val newStep = eventSteps!![eventType] ?: return
        currentStep = newStep
        dispatchState(param)
    }


    /**
     * Activity初期化時
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Entry point of the step chain; each later step is reached from its handler or from a
        // callback.
        currentStep =
            RegionStateDetailConstants.ScreenStep.CHECK_PRESENT_PARAMETER
        dispatchState(null)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            LayoutRes.region_state_detail_fragment,
            container,
            false
        )
    }

    /**
     * このスクリーンで使うリスタークラス
     */
    override val listerClass: Class<out BaseListFragment> get() = RegionStateListFragment::class.java

    override val toolBarConfig: ToolBar get() = ToolBar.fromMap(RegionStateDetailConstants.toolbarParams)

    /**
     * ユーザーアクション
     */
    override fun onAction(action: String, result: Map<String, Any?>?) {
        when {
            !isReady() -> return
        }

        // actionSteps is empty, so every action returns here.
        val newStep = actionSteps!![action] ?: return
        currentStep = newStep
        dispatchState(null)
    }
}
