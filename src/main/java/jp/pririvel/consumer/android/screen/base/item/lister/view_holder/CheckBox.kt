/*
 * Binds a CheckBoxItem onto a row with a label and a check box, applying the same text, color,
 * size, decorator, segment and background steps as the button holder. Each tap is reported as an
 * action code plus a parameter map that carries the new checked state. bind must run first,
 * because every helper dereferences the stored item with !!. The label can come from a string
 * resource id, a literal string or both; where both exist, the literal wins in plain and decorated
 * binding alike.
 */
package jp.pririvel.consumer.android.screen.base.item.lister.view_holder

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.listitem3.CheckBoxItem
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder
import app.resource.DimenRes
import app.resource.ViewIds
import analytics.StyledText
import app.data.ThemeResources

class CheckBox(
    itemView: View,
    context: Context
) : PropertyViewHolder(itemView, context) {

    val itemView: View = itemView
    val context: Context = context

    /**
     * Item accepted by the latest bind; null until then, and replaced only when bind receives a
     * CheckBoxItem.
     */
    var data: CheckBoxItem? = null

    var listener: ((code: String, parameters: Map<String, Any>?) -> Unit)? = null

    override fun bind(property: PropertyItem) {
        if (property !is CheckBoxItem) {
            return
        }

        this.data = property
        this.listener = property.tapListener

        this.bindText()
        this.bindCheckBox()
        this.bindTextColor()
        this.bindTextSize()
        this.bindTextDecorator()
        this.bindSegment()
        this.bindBackground()
    }

    private fun bindBackground() {
        val root = this.mView.findViewById<View>(ViewIds.view_holder_check_box)

        this.data!!.background?.also { background ->
            root.setBackgroundResource(background)
        }
    }

    private fun bindSegment() {
        val discretionaryData = this.data!!.segment ?: return

        val segment = this.mView.findViewById<View>(ViewIds.view_holder_check_box_segment)

        (discretionaryData["SEGMENT_ID"] as? Int)?.also { resource ->
            segment.setBackgroundResource(resource)
            val dimension = discretionaryData["SEGMENT_HEIGHT"] as? Int

            val layoutParams = segment.layoutParams
            layoutParams.height = this@CheckBox.context.resources.getDimensionPixelSize(
                DimenRes.separator_height_ss
            )

            dimension?.also {
                layoutParams.height = this@CheckBox.context.resources.getDimensionPixelSize(it)
            }
        }
    }

    private fun bindText() {
        val text = this.mView.findViewById<TextView>(ViewIds.view_holder_check_box_text)

        val staticTextId = this.data!!.textId
        val viewDataText = this.data!!.text

        // When both are set, the resource text is written first and then overwritten by the
        // literal string.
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
        val text = this.mView.findViewById<TextView>(ViewIds.view_holder_check_box_text)

        val color = ContextCompat.getColor(this.context, ThemeResources.mainTextColor)
        text.setTextColor(color)

        this.data!!.textColor?.also { resource ->
            text.setTextColor(ContextCompat.getColor(this.context, resource))
        }
    }

    private fun bindTextDecorator() {
        val text = this.mView.findViewById<TextView>(ViewIds.view_holder_check_box_text)
        val discretionaryData = this.data!!.decorator ?: return

        val staticTextId = this.data!!.textId
        val viewDataText = this.data!!.text

        if (staticTextId == null && viewDataText == null) {
            return
        }

        // Decorates the literal text when present, otherwise the resolved resource string; for
        // example, textId set and text "Hello" decorates "Hello".
        val staticText = staticTextId?.let {
            this.context.getString(it)
        } ?: ""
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
        val text = this.mView.findViewById<TextView>(ViewIds.view_holder_check_box_text)

        val dimension = this.context.resources.getDimension(DimenRes.text_size_m)
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimension)

        this.data!!.textSize?.also { resource ->
            val size = this.context.resources.getDimension(resource)
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
        }
    }

    fun bindCheckBox() {
        val checkBox = this.mView.findViewById<android.widget.CheckBox>(
            ViewIds.view_holder_check_box_check_box
        )

        // A null isOn shows the box unchecked.
        checkBox.isChecked = this.data!!.isOn ?: false
        // A click listener is used rather than a checked-change listener, so only user taps reach
        // onCheckedChange, and setting isChecked during bind reports nothing.
        checkBox.setOnClickListener {
            this@CheckBox.onCheckedChange(it)
        }
    }

    /**
     * Returns silently unless listener, data, checkBoxParameter, a String ACTION_TYPE and a map
     * ACTION_PARAM all exist. The click runs after the box has toggled, so isChecked is the state
     * the user just chose.
     */
    private fun onCheckedChange(v: View?) {
        val listener = this.listener ?: return
        val data = this.data ?: return
        val parameter = data.checkBoxParameter ?: return
        val checkBox = v as? android.widget.CheckBox ?: return

        val actionType = parameter["ACTION_TYPE"] as? String ?: return
        val actionParam = parameter["ACTION_PARAM"] as? MutableMap<String, Any> ?: return
        // Copied so that adding IS_ON never writes into the item's own parameter map.
        var parameters = actionParam.toMutableMap()

        // Example: ACTION_PARAM {key: "push"} with the box now checked sends {key: "push", IS_ON:
        // true}.
        parameters["IS_ON"] = checkBox.isChecked

        listener(actionType, parameters)
    }
}
