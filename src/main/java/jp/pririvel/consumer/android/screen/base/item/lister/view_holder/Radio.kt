/*
 * Binds a RadioItem onto a row with a label and a radio button, following the same bind order and
 * the same text, color, size, decorator, segment and background rules as the check-box holder.
 * Taps are reported as an action code plus parameters that include the button's state. bind must
 * run before any helper, since each reads the stored item with !!. Label text prefers the literal
 * string over the string resource when both exist.
 */
package jp.pririvel.consumer.android.screen.base.item.lister.view_holder

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.listitem3.RadioItem
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import app.resource.DimenRes
import app.resource.ViewIds
import analytics.StyledText
import app.data.ThemeResources

class Radio(
    itemView: View,
    context: Context
) : PropertyViewHolder(itemView, context) {

    val itemView: View = itemView
    val context: Context = context

    /**
     * Item accepted by the latest bind; null until then, and replaced only when bind receives a
     * RadioItem.
     */
    var data: RadioItem? = null

    var listener: ((String, Map<String, Any>?) -> Unit)? = null

    override fun bind(property: PropertyItem) {
        if (property !is RadioItem) {
            return
        }

        this.data = property
        this.listener = property.tapListener

        this.bindText()
        this.bindRadioButton()
        this.bindTextColor()
        this.bindTextSize()
        this.bindTextDecorator()
        this.bindSegment()
        this.bindBackground()
    }

    private fun bindBackground() {
        val root = this.mView.findViewById<View>(ViewIds.view_holder_radio)
        this.data!!.background?.also { background ->
            root.setBackgroundResource(background)
        }
    }

    private fun bindSegment() {
        // SEGMENT_ID gives the background resource and SEGMENT_HEIGHT an optional dimension
        // resource; without an Int SEGMENT_ID nothing on the segment changes.
        val discretionaryData = this.data!!.segment ?: return

        val segment = this.mView.findViewById<View>(
            ViewIds.view_holder_radio_segment
        )

        (discretionaryData["SEGMENT_ID"] as? Int)?.also { resource ->
            segment.setBackgroundResource(resource)
            val dimension = discretionaryData["SEGMENT_HEIGHT"] as? Int

            val layoutParams = segment.layoutParams
            // The default height is set first, so a segment map without SEGMENT_HEIGHT still gets
            // a defined height rather than whatever height the view had.
            layoutParams.height = this@Radio.context.resources.getDimensionPixelSize(
                DimenRes.separator_height_ss
            )

            dimension?.also {
                layoutParams.height = this@Radio.context.resources.getDimensionPixelSize(it)
            }
        }
    }

    private fun bindText() {
        val text = this.mView.findViewById<TextView>(ViewIds.view_holder_radio_text)

        val staticTextId = this.data!!.textId
        val viewDataText = this.data!!.text

        if (staticTextId != null || viewDataText != null) {
            staticTextId?.also {
                text.setText(it)
            }

            viewDataText?.also {
                text.text = it
            }
        }
    }

    private fun bindTextColor() {
        val text = this.mView.findViewById<TextView>(ViewIds.view_holder_radio_text)

        // The default main text color is applied on every bind and then overridden by textColor,
        // so a view bound again does not keep the previous item's color.
        val color = ContextCompat.getColor(this.context, ThemeResources.mainTextColor)
        text.setTextColor(color)

        this.data!!.textColor?.also { resource ->
            text.setTextColor(ContextCompat.getColor(this.context, resource))
        }
    }

    private fun bindTextDecorator() {
        val text = this.mView.findViewById<TextView>(ViewIds.view_holder_radio_text)

        val discretionaryData = this.data!!.decorator ?: return

        val staticTextId = this.data!!.textId
        val viewDataText = this.data!!.text

        if (staticTextId == null && viewDataText == null) {
            return
        }

        // For example, textId set and text "Yes" decorates "Yes"; with only textId set, the
        // resource string is decorated.
        val staticText = staticTextId?.let { this.context.getString(it) } ?: ""
        val string = viewDataText ?: staticText

        (discretionaryData["TEXT_DECORATOR_TARGETS"] as? List<Number>)?.also { targets ->
            val targetStrings = targets.map { this.context.getString(it.toInt()) }

            (discretionaryData["TEXT_DECORATOR_PARAMETER"] as? ((Context) -> Map<String, Any>))?.also { parameters ->
                val decoratedString = StyledText.create(
                    string,
                    targetStrings.toList(),
                    parameters(this.context)
                ).buildSpannable()
                text.text = decoratedString
            }
        }
    }

    private fun bindTextSize() {
        val text = this.mView.findViewById<TextView>(ViewIds.view_holder_radio_text)

        val dimension = this.context.resources.getDimension(DimenRes.text_size_m)
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimension)

        this.data!!.textSize?.also { resource ->
            val size = this.context.resources.getDimension(resource)
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
        }
    }

    fun bindRadioButton() {
        val radioButton = this.mView.findViewById<RadioButton>(
            ViewIds.view_holder_radio_radio_button
        )

        // A null isOn shows the button unchecked; setting isChecked here does not fire the click
        // listener.
        radioButton.isChecked = this.data!!.isOn ?: false
        radioButton.setOnClickListener {
            this@Radio.onCheckedChange(it)
        }
    }

    /**
     * Returns silently unless listener, data, radioParameter, a String ACTION_TYPE and a map
     * ACTION_PARAM all exist. A tap checks an unchecked RadioButton but leaves a checked one
     * checked, so IS_ON reflects the state after the tap.
     */
    private fun onCheckedChange(v: View?) {
        val listener = this.listener ?: return
        val data = this.data ?: return
        val parameter = data.radioParameter ?: return
        val radioButton = v as? RadioButton ?: return

        val actionType = parameter["ACTION_TYPE"] as? String ?: return
        val actionParam = parameter["ACTION_PARAM"] as? Map<String, Any> ?: return
        // Copied so that adding IS_ON never writes into the item's own parameter map.
        val parameters = actionParam.toMutableMap()

        parameters["IS_ON"] = radioButton.isChecked

        // Handed over as a read-only copy; for example, ACTION_PARAM {value: "a"} sends {value:
        // "a", IS_ON: true}.
        listener(actionType, parameters.toMap())
    }
}
