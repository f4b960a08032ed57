/*
 * Builds list items for the article detail screen from a type string: loadProperties looks the
 * type up in setFactories and appends whatever that factory returns to properties, so repeated
 * calls pile up in call order. Every item is created with the same tap callback, which is also
 * stored as actionFunc.
 */
package app.weirdo.detail

import android.content.Context
import app.model.WeirdoHistory
import app.screen.list.PropertyItem
import app.screen.list.PropertyManager
import app.ui.list.SimpleTappableListItem
import app.ui.list.TappableListItem

class ArticleViewHolderManager(val mTappedFunc: (String, Map<String, Any>?) -> Unit)
    : PropertyManager() {

    init {
        actionFunc = mTappedFunc as ((String, Map<String, Any?>) -> Unit)?
    }

    companion object {
        fun create(tappedFunc: (String, Map<String, Any>?) -> Unit) = ArticleViewHolderManager(tappedFunc)
    }

    /**
     * A type with no key here finds no factory, so loadProperties adds nothing beyond what the
     * super call does.
     */
    private var setFactories : Map<String, (Context, Map<String, Any>) -> List<PropertyItem>>? =
        mapOf<String, (Context, Map<String, Any>) -> List<PropertyItem>>(
            "ARTICLE" to :: createArticleSet
            , "FAQ" to ::createFAQSet
        )

    fun createArticleSet(context: Context, param: Map<String, Any>) : List<PropertyItem> {
        var list = kotlin.collections.ArrayList<PropertyItem>()
        // Without a WeirdoHistory under WEIRDO the article set is empty instead of failing.
        var weirdo = param["WEIRDO"] as? WeirdoHistory ?: return emptyList()

        var map = mapOf("WEIRDO" to weirdo)
        list.add(TappableListItem.create(map, (mTappedFunc as (String, Map<String, Any?>) -> Unit)))

        return list.toList()
    }

    private fun createFAQSet(context: Context, param: Map<String, Any>) : List<PropertyItem> {
        return listOf(SimpleTappableListItem.create(emptyMap(), (mTappedFunc as (String, Map<String, Any?>) -> Unit)))
    }

    override fun loadProperties(context: Context, type: String, param: Map<String, Any?>) {
        super.loadProperties(context, type, param)

        var setFactories = setFactories ?: return
        var factory = setFactories[type] ?: return

        // Builds a new list from the current properties plus the factory's items; e.g. one
        // existing item plus the article set's single item gives two.
        val set = properties + factory(context, param as Map<String, Any>)
        properties = set.toMutableList()
    }
}
