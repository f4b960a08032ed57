/*
 * Binds a list row for the case with nothing to list, showing three texts. bind accepts only an
 * ExtraMessage and stores it with its tap callback. The first text is a plain string resource. The
 * second and third are built by buildDecoratedText, which passes a shared decoration string to
 * StyledText as the part to style. Each bind step returns quietly when its TextView id is not in
 * the row layout, so a layout without one of the texts still binds the rest.
 */
package jp.pririvel.consumer.android.screen.view.item.weirdo_list.list.view_holder

import analytics.StyledText
import android.content.Context
import android.text.SpannableString
import android.view.View
import android.widget.TextView
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import app.message.extra.ExtraMessage
import app.resource.ColorRes
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.data.ScaleFactors

/**
 * fileName : _TD_WL_No_Weirdo
 */
class _TD_WL_No_Weirdo(val view: View, val context: Context) : PropertyViewHolder(view, context) {
    var item: ExtraMessage? = null
    var listener: ((String, Map<String, Any>?) -> Unit)? = null

    // ======================================================================
    // IMPLEMENT

    override fun bind(property: PropertyItem) {
        // Any other PropertyItem type returns here, before item and listener are assigned, so the
        // values from the previous bind stay in place.
        val item = (property as? ExtraMessage) ?: return
        this.item = item
        // The callback is cast to the (event name, optional args) shape that the sibling holders
        // use. A null mTappedFunc gives a null listener.
        this.listener = item.mTappedFunc as ((String, Map<String, Any>?) -> Unit)?

        bindTextOne()
        bindTextTwo()
        bindTextThree()
    }

    // ======================================================================
    // HELPER

    fun buildDecoratedText(
        originTextResId: Int,
        targetTextResId: Int
    ): SpannableString {
        val originString = mContext.getString(originTextResId)
        val targetString = mContext.getString(targetTextResId)
        val targetStrings = listOf(targetString)
        // The underline is 1 scaled by ScaleFactors.scaleOne, drawn in the main text color.
        val underLineParams = StyledText.modStyleParams(
            1,
            ScaleFactors.scaleOne,
            ColorRes.main_text,
            mContext
        )
        // The origin text is the full sentence, and the single-entry target list names the
        // substring that StyledText decorates. bindTextTwo and bindTextThree pass the same
        // decoration id with different sentences.
        val styledText =
            StyledText.create(originString, targetStrings, underLineParams)
        return styledText.buildSpannable()
    }

    // ======================================================================
    // BIND

    fun bindTextOne() {
        // If the layout has no view with this id, the method returns without touching the row.
        val textView = mView.findViewById<TextView>(ViewIds.weirdo_list_no_weirdo_text_1) ?: return
        val string = mContext.getString(StringResourceIds.weirdo_list_no_weirdo_1)
        textView.text = string
    }

    fun bindTextTwo() {
        val textView = mView.findViewById<TextView>(ViewIds.weirdo_list_no_weirdo_text_2) ?: return
        val decoratedText = buildDecoratedText(
            StringResourceIds.weirdo_list_no_weirdo_2,
            StringResourceIds.weirdo_list_no_weirdo_deco
        )
        textView.setText(decoratedText)
    }

    fun bindTextThree() {
        val textView = mView.findViewById<TextView>(ViewIds.weirdo_list_no_weirdo_text_3) ?: return
        val decoratedText = buildDecoratedText(
            StringResourceIds.weirdo_list_no_weirdo_3,
            StringResourceIds.weirdo_list_no_weirdo_deco
        )
        textView.setText(decoratedText)
    }
}
