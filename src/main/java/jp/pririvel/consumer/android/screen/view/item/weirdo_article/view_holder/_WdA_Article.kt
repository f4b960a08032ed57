/*
 * Binds an article row: it shows the body text of the TappableListItem's weirdo, and shows or
 * hides a label for child targeting. bind stores the item and tap callback first, then returns
 * early when weirdo is null, so the row's views keep what the previous bind set.
 */
package jp.pririvel.consumer.android.screen.view.item.weirdo_article.view_holder

import android.content.Context
import android.view.View
import android.widget.TextView
import app.ui.list.TappableListItem
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import app.resource.ViewIds

class _WdA_Article(view: View, context: Context) : PropertyViewHolder(view, context) {

    private val view = view
    private val context = context

    private lateinit var item: TappableListItem
    private var listener: ((trigger: String, param: Map<String, Any>?) -> Unit)? = null

    override fun bind(property: PropertyItem) {
        val item = property as? TappableListItem ?: return
        this.item = item
        if (item.weirdo == null) return
        listener = item.mTappedFunc as ((String, Map<String, Any>?) -> Unit)?
        bindVisibility()
        bindText()
    }

    private fun bindText() {
        val textView = mView.findViewById<TextView>(ViewIds.detail_weirdo_article_view_holder_article_text)
        textView.text = this.item.weirdo!!.body
    }

    private fun bindVisibility() {
        val textView = mView.findViewById<TextView>(ViewIds.detail_weirdo_article_view_holder_targeting_child_text)
        // GONE is used rather than INVISIBLE, so a hidden label takes no space in the layout.
        if (this.item.weirdo!!.isChild) {
            textView.visibility = View.VISIBLE
        } else {
            textView.visibility = View.GONE
        }
    }

}
