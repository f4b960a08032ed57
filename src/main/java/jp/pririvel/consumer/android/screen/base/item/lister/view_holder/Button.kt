/*
 * Binds a ButtonItem onto one row's views, setting text, icon, text color and size, an optional
 * styled-span overlay, a separator segment and a background, and turns taps into an action code
 * plus parameters for the item's tap listener. bind stores the item and listener first, and every
 * bindX helper then reads the stored item with !!, so they are only valid after bind has accepted
 * a ButtonItem. Steps run in a fixed order: plain text is set before the decorator may replace it
 * with a spannable, and color and size are reset to defaults before any per-item override.
 */
package jp.pririvel.consumer.android.screen.base.item.lister.view_holder

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.listitem3.ButtonItem
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import app.resource.DimenRes
import app.resource.ViewIds
import analytics.StyledText
import app.data.ThemeResources

class Button (
    val itemView: View,
    val context: Context
) : PropertyViewHolder(itemView, context) {

    /**
     * Item accepted by the latest bind; null until then.
     */
    var data: ButtonItem? = null

    var listener: ((code: String, parameter: Map<String, Any>?) -> Unit)? = null

    /**
     * Any other property type is ignored, leaving the previous item, listener and view state as
     * they were.
     */
    override fun bind(property: PropertyItem) {
        if (property !is ButtonItem) {
            return
        }

        this.data = property
        this.listener = property.tapListener

        this.bindText()
        this.bindImage()
        this.bindClick()
        this.bindTextColor()
        this.bindTextSize()
        this.bindTextDecorator()
        this.bindSegment()
        this.bindBackground()
    }

    fun bindClick() {
        val button = this.mView.findViewById<android.widget.Button>(ViewIds.view_holder_button_button)
        // The handler reads listener and data when tapped, not when attached, so a later bind
        // changes what a tap sends without reattaching.
        button.setOnClickListener { this@Button.onItemClick(it) }
    }

    fun bindBackground() {
        val root = this.mView.findViewById<View>(ViewIds.view_holder_button)
        this.data!!.background?.also { background ->
            root.setBackgroundResource(background)
        }
    }

    fun bindImage() {
        val image = this.mView.findViewById<ImageView>(ViewIds.view_holder_button_image)
        this.data!!.image?.also { resource ->
            image.setImageResource(resource)
        }
    }

    fun bindSegment() {
        val discretionaryData = this.data!!.segment ?: return

        val segment = this.mView.findViewById<View>(ViewIds.view_holder_button_segment)

        (discretionaryData["SEGMENT_ID"] as? Int)?.also { resource ->
            segment.setBackgroundResource(resource)
            // Height starts at separator_height_ss and is replaced only when SEGMENT_HEIGHT holds
            // an Int dimension resource; a map without an Int SEGMENT_ID leaves the segment
            // untouched, height included.
            val dimension = discretionaryData["SEGMENT_HEIGHT"] as? Int

            val layoutParams = segment.layoutParams
            layoutParams.height = this@Button.context.resources.getDimensionPixelSize(
                DimenRes.separator_height_ss
            )

            dimension?.also {
                layoutParams.height = this@Button.context.resources.getDimensionPixelSize(it)
            }
        }
    }

    fun bindText() {
        val text = this.mView.findViewById<TextView>(ViewIds.view_holder_button_text)
        this.data!!.text?.also {
            text.setText(it)
        }
    }

    fun bindTextColor() {
        val text = this.mView.findViewById<TextView>(ViewIds.view_holder_button_text)
        val color = ContextCompat.getColor(this.context, ThemeResources.mainTextColor)
        text.setTextColor(color)

        this.data!!.textColor?.also { resource ->
            text.setTextColor(ContextCompat.getColor(this.context, resource))
        }
    }

    /**
     * Needs a text resource id. TEXT_DECORATOR_TARGETS holds string resource ids for the
     * substrings to style, and TEXT_DECORATOR_PARAMETER holds a function from Context to style
     * settings. If either entry is missing or of another type, the plain text from bindText stays.
     */
    fun bindTextDecorator() {
        if (this.data!!.decorator == null) {
            return
        }

        val dText = this.mView.findViewById<TextView>(ViewIds.view_holder_button_text)
        val discretionaryData = this.data!!.decorator ?: return

        val textId = this.data!!.text ?: return
        val textString = this.context.getString(textId)

        (discretionaryData["TEXT_DECORATOR_TARGETS"] as? List<Number>)?.also { targets ->
            val targetStrings = targets.map { this.context.getString(it.toInt()) }

            (discretionaryData["TEXT_DECORATOR_PARAMETER"] as? ((Context) -> Map<String, Any>))?.also { parameters ->
                val string = StyledText.create(
                    textString,
                    targetStrings.toList(),
                    parameters(this.context)
                ).buildSpannable()
                dText.text = string
            }
        }
    }

    fun bindTextSize() {
        val text = this.mView.findViewById<TextView>(ViewIds.view_holder_button_text)
        // getDimension already returns pixels, so the size is set in COMPLEX_UNIT_PX to avoid
        // scaling it a second time.
        val dimension = this.context.resources.getDimension(DimenRes.text_size_m)
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimension)

        this.data!!.textSize?.also { resource ->
            val size = this.context.resources.getDimension(resource)
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
        }
    }

    /**
     * Returns without calling the listener unless listener, data, buttonParameter and a String
     * ACTION_TYPE all exist; a missing ACTION_PARAM is passed as null. Example: {ACTION_TYPE:
     * "open", ACTION_PARAM: {id: 3}} calls listener("open", {id: 3}).
     */
    fun onItemClick(@Suppress("UNUSED_PARAMETER") v: View?) {
        val listener = this.listener ?: return
        val data = this.data ?: return
        val parameter = data.buttonParameter ?: return
        val actionType = parameter["ACTION_TYPE"] as? String ?: return
        val actionParams = parameter["ACTION_PARAM"] as? Map<String, Any>

        listener(actionType, actionParams)
    }
}
