/*
 * Runs a tab-switcher screen as a small state machine: onActivityCreated enters LOAD_VIEW, and
 * notifyStateChanged calls the handler for the current state. loadView creates the switcher
 * fragment, forwards the permitted present parameters, adds the fragment to the view and enters
 * INITIALIZED. Subclasses supply the tab key and items, and may override the maps that route
 * events to handlers or states.
 */
package app.switcher

import android.os.Bundle
import app.colors.BaseStatusFragment
import app.colors.TabConfig
import app.navigation.TabClasses
import app.event3.ComponentType
import app.fragment.attachTo
import app.resource.ViewIds
import app.switcher.SwitcherDefaults.ScreenState
import screen.tabs.TabSwitcherFragment

abstract class SwitcherScreen
	: BaseStatusFragment()
{
	abstract fun getSwitcherKey() : TabConfig.TabType

	var currentState = ScreenState.NONE

	abstract fun getSwitcherItems() : List<Map<String, Any>?>

	override fun onActivityCreated(savedInstanceState : Bundle?) {
		super.onActivityCreated(savedInstanceState)
		// LOAD_VIEW is the only state with a handler, so this call runs loadView when isReady
		// holds.
		currentState = ScreenState.LOAD_VIEW
		notifyStateChanged(null)
	}

	/**
	 * 状態遷移処理.
	 */
	private val stateHandlers : Map<ScreenState, (Map<String, Any?>?) -> Unit>
		= mapOf<ScreenState, (Map<String, Any?>?) -> Unit>(
			ScreenState.LOAD_VIEW to this::loadView
	)
	/**
	 * 状態通知.
	 *
	 * 現在の状態に対応するハンドラで処理を行う.<br>
	 *
	 * @param param パラメータ
	 */
	private fun notifyStateChanged(param: Map<String, Any?>?) {
		if (!isReady) return
		val handler = stateHandlers[currentState] ?: return
		handler(param)
	}
	/**
	 * 更新対象キー一覧.
	 *
	 * ここに定義されていないパラメーターは、画面更新時に送らない.
	 */
	open protected val updateKeys : List<String> = listOf(
			"TAB_ITEM_ID_FOR_UPDATE",
			"TAB_ITEM_TAG_FOR_UPDATE"
	)
	/**
	 * 値変更の種類に応じたハンドラ定義.
	 **/
	open protected val stateHandlers6 : Map<String, (String, Any?) -> Unit>
		= mapOf<String, (String, Any?) -> Unit>()
	// Calls the stateHandlers6 entry for type without changing currentState; with the default
	// empty map, every call is ignored.
	override fun onValueChanged(
			type: String,
			changed: Any?
	) {
		if (!isReady) return
		val handler = stateHandlers6[type] ?: return
		handler(type, changed)
	}
	/**
	 * 種類の更新に応じた遷移先ステート定義.
	 */
	open protected val typeStates : Map<String, ScreenState> =
			mapOf<String, ScreenState>()
	override fun onTypeUpdated(type: String) {
		if (!isReady) return
		val state = typeStates[type] ?: return
		currentState = state
		notifyStateChanged(null)
	}
	/**
	 * 結果の種類に応じた遷移先ステート定義.
	 **/
	open protected val resultStates : Map<String, ScreenState>
		= mapOf<String, ScreenState>()
	override fun onResultReceived(
			type : String,
			tag : String,
			result : Map<String, Any>?,
	) {
		if (!isReady) return
		val state = resultStates[type] ?: return
		// Only results tagged with ScreenId.BASE_SWITCHER's name change state, and the result map
		// goes to that state's handler.
		if (tag != SwitcherDefaults.baseSwitcher) return
		currentState = state
		notifyStateChanged(result)
	}
	/**
	 * コードに応じた遷移先ステート定義.
	 **/
	open protected val codeStates : Map<Int, ScreenState>
		= mapOf<Int, ScreenState>()
	/**
	 * 現在イベント受信の準備が完了しているか.
	 *
	 * @return 準備が完了しているかを返す
	 **/
	private val isReady: Boolean get() {
		// Each check returns false for a null value, so every event entry point does nothing until
		// controller is set.
		resultStates ?: return false
		stateHandlers6 ?: return false
		typeStates ?: return false
		controller ?: return false
		codeStates ?: return false
		return true
	}
	/**
	 * 画面を初期化する.
	 *
	 * 切り替えタブに表示するフラグメントを生成する.
	 **/
	private fun loadView(param : Map<String, Any?>?) {
		// Stops when TabClasses has no fragment class for getSwitcherKey(); otherwise that class
		// is created by reflection and needs a no-argument constructor.
		if (!isReady) return
		// 切り替えViewがないので処理しない
		val stub = TabClasses.tabClasses[getSwitcherKey()]  ?: return
		// 切り替え処理
		val switcher = stub.getDeclaredConstructor().newInstance()
				as TabSwitcherFragment?
		switcher!!.attachTo(
				controller!!,
				judge = this::addChangeColorView)
		switcher.createSwitchItem(
				getSwitcherItems().filterNotNull(),
				getSwitcherKey()
		)
		val updateParameter = mutableMapOf<String,Any?>()
		// Copies only the keys listed in updateKeys, e.g. {TAB_ITEM_ID_FOR_UPDATE=3, OTHER=x}
		// sends {TAB_ITEM_ID_FOR_UPDATE=3}; nothing is sent if setPresentParameters has not
		// supplied a map.
		presentParameters?.let { p ->
			updateKeys?.let { k ->
				for ((key,value) in p) {
					if (key !in k) {
						continue
					}
					updateParameter[key] = value
				}
				switcher.updatePresentParameter(updateParameter)
			}
		}
		// 画面処理
		super.addItemFragment(
				super.buildFragmentTag(this::class.java, ComponentType.SWITCHER.name, 0),
				switcher,
				ViewIds.switcher,
				2
		)
		// 初期化完了
		currentState = ScreenState.INITIALIZED
		// INITIALIZED has no entry in stateHandlers, so this call ends the chain.
		notifyStateChanged(null)
	}
	private var presentParameters : Map<String, Any?>? = null
	fun setPresentParameters(parameters : Map<String, Any?>?) {
		presentParameters = parameters
	}
}
