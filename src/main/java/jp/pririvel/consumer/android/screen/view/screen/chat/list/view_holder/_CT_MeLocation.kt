/*
 * Binds one outgoing location-share chat row from a ChatItem: message text, time label and a
 * button that opens a map. bind stores the model and wraps its tap callback, then runs the helpers
 * only when a chat is present. A tap builds a geo URI from the chat's latitude and longitude, with
 * a zoom taken from Keys.AuthKind.DETAIL, and sends it to the callback as action "OPEN_MAP" with
 * the URI under the key "URL".
 */
package jp.pririvel.consumer.android.screen.view.screen.chat.list.view_holder

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.chat.item.ChatItem
import app.data.Keys
import app.data.ThemeResources
import app.resource.ViewIds
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import java.util.Locale

class _CT_MeLocation(val itemView: View, val context: Context) : PropertyViewHolder(itemView, context) {
    private var model: ChatItem? = null
    private var actionListener: ((String, Map<String, Any>?) -> Unit)? = null

    override fun bind(property: PropertyItem) {
        if (property !is ChatItem) return

        val params = property as ChatItem
        model = params
        // Null params become an empty map. The click handler force-unwraps this listener, so items
        // shown in this row need a tappedFunc.
        actionListener = params.tappedFunc?.let { tapped -> { event, eventParams -> tapped(event, eventParams ?: emptyMap()) } }

        if (model!!.chat == null) return

        bindMessage()
        bindDate()
        bindActionButton()
    }

    private fun bindMessage() {
        val view = itemView.findViewById(ViewIds.chat_me_location_view_holder_location_message) as TextView
        val chat = model!!.chat
        view.text = chat!!.message
    }

    private fun bindDate() {
        val label = itemView.findViewById(ViewIds.chat_me_location_view_holder_date) as TextView
        label.text = model!!.chat!!.formatTimeLabel(context)
    }

    private fun bindActionButton() {
        val button = itemView.findViewById(ViewIds.chat_other_location_view_holder_action_button) as Button
        // The listener reads the model when the button is tapped, so a recycled row reports the
        // item it was bound to last.
        button.setOnClickListener { v -> onOpenMapClick(v) }

        // The background is reapplied from the theme drawable on every bind.
        val drawable = ContextCompat.getDrawable(context, ThemeResources.buttonActionDrawable)
        button.background = drawable
    }

    private fun onOpenMapClick(button: View) {
        val params = model ?: return

        val chat = params.chat ?: return
        val latitude = chat.latitude
        val longitude = chat.longitude

        val authKind = Keys.AuthKind.DETAIL
        val zoom = authKind.zoom

        val locale = Locale.US
        // Builds a geo URI, e.g. 35.5, 139.7 and zoom 15 give
        // "geo:35.500000,139.700000?q=35.500000,139.700000&z=15"; %f
        // uses six decimals and always a dot as the decimal mark.
        val format = "geo:%1\$f,%2\$f?q=%1\$f,%2\$f&z=%3\$d"
        // Arguments are positional: latitude and longitude are each used twice through %1$ and
        // %2$. %3$d needs an integer zoom; a floating value would make format throw
        // IllegalFormatConversionException.
        val url = String.format(locale,format, latitude, longitude, zoom)

        val actionTypeOpenMap = "OPEN_MAP"
        val urlKey = "URL"
        val map = mapOf<String, Any>(urlKey to url)
        // The receiver expects the URI as a String under "URL" in the parameter map.
        actionListener!!.invoke(actionTypeOpenMap, map)
    }
}
