/*
 * Binds one about-screen list row from a TextParams model: bind stores the model and wraps its tap
 * callback, then fills the title, description and URL button in that order. The helpers and the
 * click handler all read the stored model, so bind has to run before any of them. A tap on the URL
 * button reads an action type and an optional parameter map from the model's button parameters and
 * hands them to the wrapped callback.
 */
package jp.pririvel.consumer.android.screen.view.screen.about.list.view_holder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.text.params.TextParams
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import app.resource.ViewIds

class _AT_Item(val itemView: View, val context: Context) : PropertyViewHolder(itemView, context) {
    private var model: TextParams? = null
    /**
     * Wraps the model's onTapped so a null parameter map reaches it as an empty map; it stays null
     * when the model has no callback, and then taps do nothing.
     */
    private var actionListener: ((String, Map<String, Any>?) -> Unit)? = null

    override fun bind(property: PropertyItem) {
        // Any other property type returns early and leaves the previous model and listener in
        // place.
        if (property !is TextParams) return

        val params = property as TextParams
        model = params
        actionListener = params.onTapped?.let { tapped -> { event, eventParams -> tapped(event, eventParams ?: emptyMap()) } }

        bindTitle()
        bindDescription()
        bindUrl()
    }

    private fun bindTitle() {
        val params = model!!
        // A null text returns without touching the view, so the label keeps whatever it showed
        // before.
        val text = params.text ?: return

        val title = contentView().findViewById(ViewIds.about_title) as TextView
        title.setText(text)
    }

    private fun bindDescription() {
        val params = model!!
        val description = params.description ?: return

        val view = contentView().findViewById(ViewIds.about_description) as TextView

        // description holds a string resource id; a resource that resolves to an empty string
        // hides the view instead of showing a blank line.
        val text = mContext.getString(description)
        if (TextUtils.isEmpty(text)) {
            view.visibility = View.GONE
        } else {
            view.visibility = View.VISIBLE
            view.text = text
        }
    }

    private fun bindUrl() {
        val params = model!!
        val button = contentView().findViewById(ViewIds.about_url) as Button

        // The button is looked up first, but with no URL its text, color and click listener are
        // left as they were.
        val url = params.url ?: return
        button.text = url

        val urlColor = params.urlColor
        // urlColor is a color resource id resolved against context; without it the button keeps
        // its current text color.
        if (urlColor != null) {
            button.setTextColor(ContextCompat.getColor(context, urlColor))
        }

        button.setOnClickListener { v -> onActionClick(v) }
    }

    private fun onActionClick(sender: View) {
        if (actionListener == null) return

        val params = model ?: return

        // For example, {ACTION_TYPE: "X", ACTION_PARAM: {k: v}} calls the listener with ("X", {k:
        // v}). A non-string type ends the tap here, and a missing or non-map param passes null,
        // which the wrapper turns into an empty map.
        val map = params.buttonParameter ?: return
        val actionTypeKey = "ACTION_TYPE"
        val actionParamKey = "ACTION_PARAM"

        val actionType = map[actionTypeKey] as? String
        if (actionType == null) return
        val actionParam = map.get(actionParamKey) as? Map<String, Any>
        actionListener!!.invoke(actionType, actionParam)
    }
}
