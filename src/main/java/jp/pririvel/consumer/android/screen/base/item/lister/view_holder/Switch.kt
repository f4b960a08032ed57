/*
 * Binds a SwitchItem to a list row that holds a text label, a toggle, an optional segment view and
 * a background. bind casts the property, stores the item and its tap listener in fields, then runs
 * a fixed sequence of setup steps, each of which reads the stored item through data!!, so none may
 * run before bind has stored an item. The text colour and size are first reset to defaults and
 * then overridden, and the decorator step runs after bindText so that its styled spannable
 * replaces the plain text. Tapping the toggle turns the item's switchParameter map into an action
 * name and a parameter map, adds the new checked state, and passes both to the listener.
 */
package jp.pririvel.consumer.android.screen.base.item.lister.view_holder

import analytics.StyledText
import android.content.Context
import android.util.TypedValue.COMPLEX_UNIT_PX
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.data.ThemeResources
import app.listitem3.SwitchItem
import app.resource.DimenRes
import app.resource.ViewIds
import app.screen.list.PropertyItem
import app.screen.list.PropertyViewHolder

class Switch constructor(private val view: View, private val context: Context) : PropertyViewHolder(view, context) {

    /**
     * Null until the first successful bind. Every bind and apply step dereferences it with !!,
     * including the public ones.
     */
    private var data: SwitchItem? = null
    private var listener: ((String, Map<String,Any>) -> Unit)? = null

    override fun bind(property: PropertyItem)  {
        // A property that is not a SwitchItem returns here, so the row keeps the previous item and
        // its view state.
        val item = property as? SwitchItem ?: return
        data = item
        listener = item.tapListener
        bindText()
        bindSwitch()
        bindTextColor()
        bindTextSize()
        bindTextDecorator()
        applySegment()
        applyBackground()
        applyContentMargin()
    }

    fun applyContentMargin() {
        val content = contentView().findViewById<View>(ViewIds.view_holder_switch_content)
        // The same value goes to both the top and bottom margins, and the left and right margins
        // are kept. It is passed to setMargins as pixels: a value of 16 gives a top of 16 and a
        // bottom of 16.
        data!!.marginVertical?.let { margin ->
            content.layoutParams.let {
                // This unchecked cast throws ClassCastException if the parent layout does not
                // supply margin layout params.
                val p = it as ViewGroup.MarginLayoutParams
                p.setMargins(p.leftMargin, margin, p.rightMargin, margin)
                content.layoutParams = p
            }
        }
    }

    fun bindSwitch() {
        contentView().findViewById<android.widget.Switch>(ViewIds.view_holder_switch_switch).apply {
            isChecked = data!!.isOn ?: false
            // A CompoundButton toggles itself before it calls its click listener, so
            // onSwitchClicked reads the new checked state.
            setOnClickListener { v -> onSwitchClicked(v) }
        }
    }

    private fun bindText() {
        val content = contentView().findViewById<TextView>(ViewIds.view_holder_switch_text)
        val title = data!!.textId
        val text = data!!.text
        if (title == null && text == null) return

        title?.let {
            content.setText(it)
        }
        // When both textId and text are set, the literal text is applied second and wins.
        text?.let {
            content.text = it
        }
    }

    // Styles the target substrings of the text with the decorator parameters.
    private fun bindTextDecorator() {
        val decorator = data!!.decorator ?: return

        val content = contentView().findViewById<TextView>(ViewIds.view_holder_switch_text)

        val title = data!!.textId
        val text = data!!.text
        if (title == null && text == null) return

        // The resource id is resolved to a string so the decorator works on the same text that
        // bindText showed, and the literal text again takes precedence.
        val baseString = title?.let {
            context.getString(it)
        } ?: ""
        val string = text ?: baseString
        val targets =  decorator["TEXT_DECORATOR_TARGETS"] as? List<Int> ?: return

        // Each target is a string resource id, and its resolved string names a substring of the
        // text to style.
        val keys =  targets.map {context.getString(it)}
        // The styling parameters come from a function of Context, and its result is cast to the
        // map that StyledText takes.
        val parameter = decorator["TEXT_DECORATOR_PARAMETER"] as? ((Context) -> Any?) ?: return
        val styledString = StyledText.create(string, keys.toList(), parameter(context) as Map<String , Any>)
        content.text = styledString.buildSpannable()
    }

    private fun bindTextColor() {
        val content = contentView().findViewById<TextView>(ViewIds.view_holder_switch_text)
        // The default is set first so that a reused row whose new item has no textColor does not
        // keep the previous colour.
        content.setTextColor(ContextCompat.getColor(context, ThemeResources.mainTextColor))
        data!!.textColor?.let {
            content.setTextColor(ContextCompat.getColor(context, it))
        }
    }

    private fun bindTextSize() {
        contentView().findViewById<TextView>(ViewIds.view_holder_switch_text).apply {
            // getDimension returns pixels, so the unit is COMPLEX_UNIT_PX and the size is not
            // scaled a second time.
            setTextSize(COMPLEX_UNIT_PX, this@Switch.context.resources.getDimension(DimenRes.text_size_m))
            data!!.textSize?.let {
                setTextSize(COMPLEX_UNIT_PX, this@Switch.context.resources.getDimension(it))
            }
        }
    }

    private fun applySegment() {
        data!!.segment ?: return
        val segment = contentView().findViewById<View>(ViewIds.view_holder_switch_segment)

        (data!!.segment!!["SEGMENT_ID"] as? Int)?.let {
            segment.setBackgroundResource(it)
            val height = data!!.segment!!["SEGMENT_HEIGHT"] as? Int
            segment.layoutParams.apply {
                this.height = context.resources.getDimensionPixelSize(DimenRes.separator_height_ss)
                height?.let {
                    this.height = context.resources.getDimensionPixelSize(it)
                }
            }
        }
    }

    private fun applyBackground() {
        val view = contentView().findViewById<View>(ViewIds.view_holder_switch)
        data!!.background?.let {
            view.setBackgroundResource(it)
        }
    }

    private fun onSwitchClicked(view: View){
        // A missing listener, item, parameter map or action drops the tap without any result.
        listener ?: return
        data ?: return
        data!!.switchParameter ?: return
        val switch = view as? android.widget.Switch ?: return

        val action = data!!.switchParameter!!["ACTION_TYPE"] as? String ?: return
        val parameter = mutableMapOf<String, Any>()
        (data!!.switchParameter!!["ACTION_PARAM"] as? Map<String, Any>)?.let {
            for ((key, value) in it) {
                parameter[key] = value
            }
        }
        // For example, ACTION_PARAM {"id": 3} with the switch turned on gives {"id": 3, "IS_ON":
        // true}. A key named IS_ON in ACTION_PARAM is overwritten.
        parameter["IS_ON"] = switch.isChecked
        listener!!.invoke(action, parameter)
    }
}
