/*
 * Sets up the how-to-use button for a TappableItem. bind stores the item's callback, then
 * bindButton builds a label with an inline icon, applies a themed background and text colour, and
 * wires up the click. A click reports HOW_TO_USE with an empty parameter map.
 */
package jp.pririvel.consumer.android.screen.view.item.home.list.view_holder

import android.content.Context
import android.os.Build
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.widget.Button
import androidx.core.content.ContextCompat
import app.data.ThemeResources
import app.disaster2.TappableItem
import app.resource.DimenRes
import app.resource.StringResourceIds
import app.resource.ViewIds
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import app.util.SystemCapabilityBridge

class _TF_HM_HotToUse(val rootView: View, private val appContext: Context) : PropertyViewHolder(rootView, appContext) {

    private var item: TappableItem? = null

    private var listener: ((event: String, param: Map<String, Any?>) -> Unit)? = null

    private fun sendHowToUseEvent(v: View) {
        val callback = listener ?: return
        callback("HOW_TO_USE", mapOf())
    }

    private fun bindButton() {
        val button = rootView.findViewById(ViewIds.family_home_how_to_use_button) as Button
        // The leading spaces leave room for the icon span set on the first character
        val source = "   ${appContext.getString(StringResourceIds.family_home_how_to_use_button)}"
        val spannableString = SpannableString(source)
        val drawable = ContextCompat.getDrawable(appContext, ThemeResources.howToUseImage) ?: return
        // The icon height is 1.25 times the text_size_m dimension, and its width is 1.3 times that
        // height. For a 16 px dimension, the bounds become 26 by 20 px.
        val size = appContext.resources.getDimensionPixelSize(DimenRes.text_size_m) * 1.25
        val width = (size * 1.3).toInt()
        drawable.setBounds(0, 0, width, size.toInt())
        val api = Build.VERSION.SDK_INT
        // The image span comes from a handler looked up for the running API level. If no handler
        // is found, or it returns null, the method returns before the text, background, colour or
        // click listener are set, so the button keeps its earlier state.
        val getImageSpanAction = SystemCapabilityBridge.findHandler(api, SystemCapabilityBridge.BridgeAction.GET_IMAGE_SPAN) ?: return
        val span = getImageSpanAction(
            appContext,
            mapOf(
                "PARAM_KEY_DRAWABLE" to drawable
            )
        ) ?: return
        // With SPAN_EXCLUSIVE_INCLUSIVE, text inserted at index 1 would be taken into the icon
        // span.
        spannableString.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        button.text = spannableString
        button.background = ContextCompat.getDrawable(appContext, ThemeResources.buttonSubDrawable)
        button.setTextColor(ContextCompat.getColor(appContext, ThemeResources.buttonBackgroundColor))

        button.setOnClickListener { sendHowToUseEvent(it) }
    }

    override fun bind(property: PropertyItem) {
        val model = property as? TappableItem ?: return

        item = model
        listener = model.tappedFunc
        bindButton()
    }

}
