package analytics

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View
import androidx.core.content.ContextCompat

/**
 * This class contains all kinds of edit string
 * and helper functions in [Factory].
 *
 * [mOriginal] string before modification
 * [mTargets] list modification target
 * [mParameter] effects yielded on the targets
 */
class StyledText(
    private val mOriginal: String,
    private val mTargets: List<String>,
    private val mParameter: Map<String, Any>
) {

    /**
     * Kinds of effects available.
     */
    enum class SpanType {
        CHANGE_SIZE,
        MOD_STYLE,
        PAINT_COLOR,
        UNDER_LINE,
        INSERT_LINK
    }

    /**
     * Container of functions capable of constructing text effects,
     * keyed by the name of the text effect to be processed.
     */
    private var spanHandlers: Map<
        String,
        (Map<String, Any>) -> Any?
        > = mutableMapOf()

    /**
     * Initialize [spanHandlers] collection of functions.
     */
    init {
        spanHandlers = mapOf(
            SpanType.CHANGE_SIZE.name to ::changeSize,
            SpanType.MOD_STYLE.name to ::modStyle,
            SpanType.PAINT_COLOR.name to ::paintColor,
            SpanType.UNDER_LINE.name to ::drawUnderLine,
            SpanType.INSERT_LINK.name to ::insertLink
        )
    }

    /**
     * Builder object
     */
    companion object Factory {

        /**
         * Each factory function allows to create an appropriate expected data structure
         * which will be processed by methods defined earlier.
         */

        fun paintColorParams(color: Int, context: Context): Map<String, Any> {
            // The color argument is a resource id; it is resolved here to an ARGB int, which
            // paintColor expects.
            return mapOf(
                SpanType.PAINT_COLOR.name to mapOf(
                    "PAINT_COLOR" to
                        ContextCompat.getColor(context, color)
                )
            )
        }

        fun modStyleParams(
            styleType: Int,
            fontsize: Float,
            color: Int,
            context: Context
        ): Map<String, Any> {
            // Keys are SpanType names, which is how buildSpannable finds the handler; maps from
            // several factories can be merged with + to combine effects.
            return mapOf(
                SpanType.MOD_STYLE.name to mapOf("STYLE_TYPE" to styleType),
                SpanType.CHANGE_SIZE.name to mapOf("FONT_SIZE" to fontsize),
                SpanType.PAINT_COLOR.name to mapOf(
                    "PAINT_COLOR" to
                        ContextCompat.getColor(context, color)
                )
            )
        }

        fun insertLinkParams(
            onClick: () -> Unit,
            color: Int,
            context: Context
        ): Map<String, Any> {
            return mapOf(
                SpanType.INSERT_LINK.name to mapOf("ON_CLICK" to onClick),
                SpanType.PAINT_COLOR.name to mapOf(
                    "PAINT_COLOR" to
                        ContextCompat.getColor(context, color)
                )
            )
        }

        fun underLineParams(context: Context): Map<String, Any> {
            return mapOf(
                SpanType.UNDER_LINE.name to mapOf(
                    "UNDER_LINE_IS" to true
                )
            )
        }

        /**
         * Text styling of a list button: its target texts are drawn underlined, as links.
         */
        fun createDecorator(context: Context): Map<String, Any> = underLineParams(context)

        /**
         * Convenience function to prevent usage of types. For example:
         * [StyledText.create] instead of [StyledText(String, List, Map)]
         */
        fun create(
            original: String,
            targets: List<String>,
            param: Map<String, Any>
        ) = StyledText(original, targets, param)
    }

    private fun changeSize(param: Map<String, Any>): Any? {
        // The value must be a Float; an Int or Double fails the safe cast and no span is made.
        // 1.5f draws the target at 150% of the surrounding size.
        val magnitude = param["FONT_SIZE"] as? Float
        return magnitude?.let { RelativeSizeSpan(it) }
    }

    private fun drawUnderLine(param: Map<String, Any>): Any? {
        // A false flag yields no span, the same as a missing one.
        return (param["UNDER_LINE_IS"] as? Boolean)
            ?.takeIf { it }
            ?.let { UnderlineSpan() }
    }

    /**
     * Creates instance of [SpannableString] where the first occurrence of every
     * target is applied with every modification param from [mParameter].
     */
    fun buildSpannable(): SpannableString {
        val spannable = SpannableString(mOriginal)
        mTargets.forEach { target ->
            val start = mOriginal.indexOf(target)
            val end = start + target.length
            // A missing target gives indexOf -1, so this check must stay before setSpan; otherwise
            // start -1 and end length-1 would throw. An empty target matches at 0 and yields a
            // zero-length span.
            if (start < 0) return@forEach
            mParameter.forEach { (key, value) ->
                val effectParams = value as? Map<String, Any> ?: return@forEach
                val handler = spanHandlers[key] ?: return@forEach
                val appliedSpan = handler(effectParams) ?: return@forEach
                // Each handler call builds a new span object, so every target gets its own
                // instance; one span object set at a second range would move rather than copy.
                // SPAN_EXCLUSIVE_INCLUSIVE extends the effect to text later inserted right after
                // the target.
                spannable.setSpan(appliedSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            }
        }
        return spannable
    }

    private fun insertLink(param: Map<String, Any>): Any? {
        // The lambda runs on each click; the text view needs a movement method for clicks to reach
        // it.
        val clickHandler = param["ON_CLICK"] as? () -> Unit
        return clickHandler?.let {
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    it()
                }
            }
        }
    }

    private fun modStyle(param: Map<String, Any>): Any? {
        val style = param["STYLE_TYPE"] as? Int
        return style?.let { StyleSpan(it) }
    }

    private fun paintColor(param: Map<String, Any>): Any? {
        val color = param["PAINT_COLOR"] as? Int
        return color?.let { ForegroundColorSpan(it) }
    }
}
