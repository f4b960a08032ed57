/*
 * Shows a Material bottom sheet dialog whose texts, colors and callbacks come from a
 * BottomSheetRendering. Each render call applies an update function to the stored rendering and
 * redraws the views. When the state asks to show the sheet, it opens the dialog and starts a
 * main-thread coroutine that cancels it after the state's duration. Cancelling runs the dismissed
 * callback, while tapping the action runs the action callback and dismisses. Both dismiss and
 * detaching from the window stop any pending timer.
 */
package app.bottomsheet

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import theme.ThemeUtils
import ui.resources.AttrIds
import ui.resources.LayoutIds
import ui.resources.Renderable
import ui.resources.StyleIds
import ui.resources.ViewIds

/**
 * A [BottomSheetDialog] implementation that supports [BottomSheetRendering]s.
 *
 * We set the default themes to the BottomSheetDialog through the constructor.
 */

internal class BottomSheetView(context: Context) : BottomSheetDialog(context),
    Renderable<BottomSheetRendering> {

    /**
     * Looked up once in init, after the layout is set; they are nullable, so every use is
     * null-safe.
     */
    private val container: LinearLayout?
    private val messageTextView: TextView?
    private val actionTextView: TextView?

    private var rendering: BottomSheetRendering = BottomSheetRendering()

    /**
     * Scope of the pending auto-dismiss timer, or null when none is running.
     */
    private var autoDismissScope: CoroutineScope? = null

    /**
     * Applies the style overlay before the layout is inflated; false means attributes already set
     * in the theme are kept.
     */
    init {
        context.theme.applyStyle(
            StyleIds.ThemeOverlay_ZendeskComponents_BottomSheetStyle,
            false
        )
        setContentView(LayoutIds.zuia_bottom_sheet_view)
        container = findViewById<LinearLayout>(ViewIds.zuia_bottom_sheet_container)
        messageTextView = findViewById<TextView>(ViewIds.zuia_bottom_sheet_message_text)
        actionTextView = findViewById<TextView>(ViewIds.zuia_bottom_sheet_actions_text)

        // Draws the default rendering once so the views start with theme colors and empty texts;
        // its state does not ask to show, so nothing opens here.
        render(IdentityRenderingUpdate)
        setCancelable(true)
    }

    private fun onDialogCancelled(di: DialogInterface) {
        rendering.onBottomSheetDismissed()
    }

    private fun onActionClicked(view: View) {
        rendering.onBottomSheetActionClicked()
        dismiss()
    }

    fun scheduleAutoDismiss() {
        // This check stops repeated renders with showBottomSheet true from reopening the sheet or
        // starting a second timer.
        if (!isShowing) {
            show()

            // Automatic dismissal after defined duration if the bottom sheet is still showing.
            val scope = CoroutineScope(Dispatchers.Main)
            scope.launch {
                // Waits the state's duration, 5000 ms by default. cancel is used rather than
                // dismiss so that the cancel listener runs onBottomSheetDismissed.
                delay(rendering.state.duration)
                if (isShowing) {
                    this@BottomSheetView.cancel()
                }
            }
            autoDismissScope = scope
        }
    }

    override fun render(renderingUpdate: (BottomSheetRendering) -> BottomSheetRendering) {
        rendering = renderingUpdate(rendering)

        val state = rendering.state
        // A null color in the state falls back to the matching theme attribute.
        val backgroundColor = state.backgroundColor
            ?: ThemeUtils.getColor(context, AttrIds.bottomSheetBackgroundColor)
        val messageTextColor = state.messageTextColor
            ?: ThemeUtils.getColor(context, AttrIds.bottomSheetMessageTextColor)
        val actionTextColor = state.actionTextColor
            ?: ThemeUtils.getColor(context, AttrIds.bottomSheetActionTextColor)

        container?.setBackgroundColor(backgroundColor)
        messageTextView?.setText(state.messageText)
        messageTextView?.setTextColor(messageTextColor)

        actionTextView?.setText(state.actionText)
        actionTextView?.setTextColor(actionTextColor)
        // Listeners are set again on each render; they read the rendering field only when fired,
        // so they use the latest callbacks.
        actionTextView?.setOnClickListener { onActionClicked(it) }
        setOnCancelListener { onDialogCancelled(it) }

        if (state.showBottomSheet) {
            scheduleAutoDismiss()
        }
    }


    fun cancelAutoDismiss() {
        // Cancelling the scope stops its delay, so an old timer cannot cancel a sheet shown later.
        autoDismissScope?.cancel()
        autoDismissScope = null
    }

    override fun dismiss() {
        super.dismiss()
        cancelAutoDismiss()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelAutoDismiss()
    }

    private object IdentityRenderingUpdate :
        (BottomSheetRendering) -> BottomSheetRendering {
        /**
         * Returns the rendering unchanged.
         */
        override fun invoke(rendering: BottomSheetRendering) = rendering
    }
}
