/*
 * Binds a ScreenRoute's push history entry into a notification row: title, send time, a new-item
 * marker and a themed detail button. bind stores the route and its tappedFunc. It then binds
 * nothing when pushHistory is null, so the row keeps its earlier content. Every binder after that
 * check relies on pushHistory being non-null. Tapping the detail button reports the entry's id and
 * read state.
 */
package jp.pririvel.consumer.android.screen.view.screen.information_list.list.view_holder

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.resource.DimenRes
import app.resource.ViewIds
import app.route.ScreenRoute
import app.data.ThemeResources
import app.util.ShadowHelper
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder

class _IL_Information : PropertyViewHolder {
    var data: ScreenRoute? = null
    var actionCallback: ((String, Map<String, Any?>?) -> Unit)? = null
    val rootView: View
    val holderContext: Context

    constructor(view: View, context: Context) : super(view, context) {
        rootView = view
        holderContext = context
    }

    override fun bind(property: PropertyItem) {
        val route = property as? ScreenRoute ?: return
        data = route
        actionCallback = route.tappedFunc
        if (route.pushHistory == null) return
        bindTitle()
        bindDetailButton()
        bindTime()
        bindNewAnnotation()
    }

    fun bindTitle() {
        val title = rootView.findViewById<TextView>(ViewIds.information_title)
        title.text = data!!.pushHistory!!.title
    }

    private fun bindDetailButton() {
        val btn = rootView.findViewById<Button>(ViewIds.information_detail_button)
        btn.background = ContextCompat.getDrawable(holderContext, ThemeResources.buttonActionDrawable)
        ShadowHelper.applyShadow(holderContext, btn, DimenRes.shadow_depth_sl)
        btn.setOnClickListener { onDetailClicked(it) }
    }

    private fun bindTime() {
        val etaTime = rootView.findViewById<TextView>(ViewIds.information_time_value)
        etaTime.text = data!!.pushHistory!!.sendAtFormatted
    }

    fun bindNewAnnotation() {
        val annotation = rootView.findViewById<ImageView>(ViewIds.information_detail_new_annotation)
        val history = data!!.pushHistory!!
        // The marker is shown only for unread entries, and GONE also frees its layout space.
        if (history.isRead) {
            annotation.visibility = View.GONE
        } else {
            annotation.visibility = View.VISIBLE
        }
    }

    private fun onDetailClicked(view: View) {
        // The click is dropped when there is no callback, history or pushHistoryId. Otherwise an
        // unread entry with id 7 sends ("TAPPED_INFORMATION_DETAIL", {INFORMATION_ID=7,
        // IS_READ=false}). The values are read from data at click time, not captured at bind.
        val callback = actionCallback ?: return
        val d = data ?: return
        val history = d.pushHistory ?: return
        val id = history.pushHistoryId ?: return
        val params = mapOf(
            "INFORMATION_ID".to(id),
            "IS_READ".to(history.isRead)
        )
        callback("TAPPED_INFORMATION_DETAIL", params)
    }
}
