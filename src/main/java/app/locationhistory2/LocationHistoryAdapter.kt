/*
 * Builds the property items for the location history list: each loadProperties call with a known
 * id appends the items that id's builder makes from the parameter map to the inherited properties
 * list. The only id is "ITEM", which turns one parameter map into one DeepLinkAction item. The tap
 * callback given at construction goes to the base class in init, before any items are loaded.
 */
package app.locationhistory2

import android.content.Context
import app.link.DeepLinkAction
import app.screen.list.PropertyItem
import app.screen.list.PropertyManager

/**
 * 位置情報履歴画面のアダプターを表します。
 */
class LocationHistoryAdapter(
    private val tappedFunc: (actionId: String, parameter: Map<String, Any?>) -> Unit

) : PropertyManager() {
    // region companion

    /**
     * ファクトリーを表します。
     */
    companion object Factory {
        /**
         * アダプターを生成します。
         */
        fun create(
            tappedFunc: (actionId: String, parameter: Map<String, Any?>) -> Unit): LocationHistoryAdapter
        {
            // Only builds the adapter from the callback, with no other setup.
            return LocationHistoryAdapter(tappedFunc)
        }
    }

    // endregion
    // region define

    /**
     * アイテムを生成するファンクションに紐づいたマップを定義します。
     */
    private val itemBuilders: Map<String, (parameters: Map<String, Any?>) -> List<PropertyItem>>
        get() = mapOf<String, (parameters: Map<String, Any?>) -> List<PropertyItem>>(
            "ITEM" to fun(param: Map<String, Any?>): List<PropertyItem> {
                // Each call yields exactly one item, so one loadProperties("ITEM", ...) call adds
                // one row; actionFunc!! throws if it is still null.
                return listOf(
                    DeepLinkAction.create(param, actionFunc!!)
                )
            }

        )

    // endregion
    // region constructor

    /**
     * コンストラクタ。
     */
    init {
        // Hands the callback to the base class as soon as the object is made.
        super.setTappedFunc(tappedFunc)
    }

    // endregion
    // region function

    /**
     * アイテムプロパティリストを読み込みます。
     */
    override fun loadProperties(context: Context, id: String, parameter: Map<String, Any?>) {
        // The base load runs first, even for ids with no builder; the new items are then appended,
        // so the list grows until clearProperties empties it.
        super.loadProperties(context, id, parameter)

        // MAPにないIDは無視します。
        val builder = itemBuilders[id] ?: return

        // アイテムを生成してプロパティ値を読み込みます。
        properties = (properties + builder(parameter)).toMutableList()
    }

    // endregion
}
