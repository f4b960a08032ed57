/*
 * Binds a list row for a WeirdoMessage with four views and a detail button. The image is chosen by
 * the entry's isChild flag, and the category, title and happened-at texts come from the same
 * entry. bind stores the item and listener first, then stops if the message carries no weirdo, so
 * every bind helper can use item!!.weirdo!! directly. onDetailClicked runs later, on a tap, and
 * rechecks each value, returning quietly if any is missing.
 */
package jp.pririvel.consumer.android.screen.view.item.weirdo_list.list.view_holder

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.helper.WeirdoImageProvider
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import app.message.extra.WeirdoMessage
import app.resource.DimenRes
import app.resource.ViewIds
import app.data.ThemeResources
import app.util.ShadowHelper

/**
 * fileName : _TD_WL_Weirdo
 */
class _TD_WL_Weirdo(val view: View, val context: Context) : PropertyViewHolder(view, context) {
    var item: WeirdoMessage? = null
    var listener: ((String, Map<String, Any>?) -> Unit)? = null

    // ======================================================================

    private fun bindImage() {
        // WeirdoImageProvider turns the isChild flag into a drawable resource id.
        val resId = WeirdoImageProvider.getWeirdoImage(item!!.weirdo!!.isChild)
        val imageView = mView.findViewById<ImageView>(ViewIds.weirdo_list_view_holder_image)
        imageView.setImageResource(resId)
    }

    fun bindCategoryText() {
        val categoryText = mView.findViewById<TextView>(ViewIds.weirdo_list_view_holder_category_text)
        categoryText.text = item!!.weirdo!!.category
    }

    private fun bindTitleText() {
        val titleText = mView.findViewById<TextView>(ViewIds.weirdo_list_view_holder_title_text)
        titleText.text = item!!.weirdo!!.title
    }

    private fun bindDateText() {
        val dateText = mView.findViewById<TextView>(ViewIds.weirdo_list_view_holder_date_text)
        dateText.text = item!!.weirdo!!.happenedAtString
    }

    private fun bindDetailButton() {
        val button = mView.findViewById<Button>(ViewIds.weirdo_list_view_holder_detail_button)
        // The background and shadow are applied on every bind, so a recycled row always gets the
        // theme action drawable again.
        button.background = ContextCompat.getDrawable(context, ThemeResources.buttonActionDrawable)

        ShadowHelper.applyShadow(mContext, button, DimenRes.shadow_depth_sl)
        // The click handler reads item and listener at tap time, so it always reports the message
        // that was bound last.
        button.setOnClickListener { onDetailClicked(it) }
    }

    // ======================================================================
    // TAP

    private fun onDetailClicked(view: View) {
        val listener = listener ?: return
        val item = item ?: return
        val weirdo = item.weirdo ?: return
        val weirdoId = weirdo.id ?: return

        // The tap sends the weirdo id under ARTICLE_ID with the TAPPED_DISASTER_DETAIL event. A
        // missing listener, item, weirdo or id drops the tap without any call.
        val args = mapOf("ARTICLE_ID" to weirdoId)
        listener("TAPPED_DISASTER_DETAIL", args)
    }

    // ======================================================================
    // IMPLEMENT

    override fun bind(property: PropertyItem) {
        val item = (property as? WeirdoMessage) ?: return

        this.item = item
        this.listener = item.mTappedFunc as ((String, Map<String, Any>?) -> Unit)?

        item.weirdo ?: return

        bindImage()
        bindCategoryText()
        bindTitleText()
        bindDateText()

        bindDetailButton()
    }
}
