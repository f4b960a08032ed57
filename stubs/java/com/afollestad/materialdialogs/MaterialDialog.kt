// Stand-in for material-dialogs' MaterialDialog and MaterialDialog.Builder
// (com.afollestad.material-dialogs:core 0.9.6.0), whose served build needs the pre-AndroidX
// support library. Built on android.app.Dialog, with only the members the app calls.
package com.afollestad.materialdialogs

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import android.app.Dialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class MaterialDialog private constructor(private val builder: Builder) : Dialog(builder.context) {

    /** The object given to [Builder.tag]. */
    val tag: Any? get() = builder.tag

    /** The view inflated from [Builder.customView], or null. */
    var customView: View? = null
        private set

    var checkBox: CheckBox? = null
        private set

    var progressBar: ProgressBar? = null
        private set

    val isPromptCheckBoxChecked: Boolean get() = checkBox?.isChecked ?: false

    init {
        val context = builder.context
        val padding = (24 * context.resources.displayMetrics.density).toInt()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding / 2)
        }
        builder.title?.let { text ->
            root.addView(TextView(context).apply {
                this.text = text
                textSize = 20f
                builder.titleColorRes?.let { setTextColor(ContextCompat.getColor(context, it)) }
            })
        }
        builder.content?.let { text ->
            root.addView(TextView(context).apply {
                this.text = text
                builder.contentColorRes?.let { setTextColor(ContextCompat.getColor(context, it)) }
            })
        }
        if (builder.showProgress) {
            val style = if (builder.progressIndeterminate) android.R.attr.progressBarStyle
            else android.R.attr.progressBarStyleHorizontal
            progressBar = ProgressBar(context, null, style).apply {
                isIndeterminate = builder.progressIndeterminate
                if (!builder.progressIndeterminate) max = builder.progressMax
            }
            root.addView(progressBar)
        }
        builder.customViewRes?.let { layout ->
            val view = LayoutInflater.from(context).inflate(layout, root, false)
            customView = view
            if (builder.wrapInScrollView) {
                root.addView(ScrollView(context).apply { addView(view) })
            } else {
                root.addView(view)
            }
        }
        builder.adapter?.let { adapter ->
            root.addView(RecyclerView(context).apply {
                layoutManager = builder.layoutManager ?: LinearLayoutManager(context)
                this.adapter = adapter
            })
        }
        builder.checkBoxPrompt?.let { text ->
            checkBox = CheckBox(context).apply {
                this.text = text
                isChecked = builder.checkBoxInitiallyChecked
                setOnCheckedChangeListener(builder.checkBoxListener)
            }
            root.addView(checkBox)
        }
        val buttons = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = android.view.Gravity.END
        }
        builder.negativeText?.let { buttons.addView(actionButton(it, builder.negativeColorRes, DialogAction.NEGATIVE)) }
        builder.positiveText?.let { buttons.addView(actionButton(it, builder.positiveColorRes, DialogAction.POSITIVE)) }
        if (buttons.childCount > 0) root.addView(buttons)
        setContentView(root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        setCancelable(builder.cancelable)
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside)
    }

    private fun actionButton(text: CharSequence, colorRes: Int?, action: DialogAction): Button =
        Button(context, null, android.R.attr.borderlessButtonStyle).apply {
            this.text = text
            colorRes?.let { setTextColor(ContextCompat.getColor(context, it)) }
            setOnClickListener { onActionClicked(action) }
        }

    /** Runs the callbacks of the pressed button, then closes the dialog when autoDismiss is on. */
    fun onActionClicked(action: DialogAction) {
        when (action) {
            DialogAction.POSITIVE -> builder.onPositive?.onClick(this, action)
            DialogAction.NEGATIVE -> builder.onNegative?.onClick(this, action)
            DialogAction.NEUTRAL -> {}
        }
        builder.onAny?.onClick(this, action)
        if (builder.autoDismiss) dismiss()
    }

    fun setProgress(progress: Int) {
        progressBar?.progress = progress
    }

    fun interface SingleButtonCallback {
        fun onClick(dialog: MaterialDialog, which: DialogAction)
    }

    interface ListCallback {
        fun onSelection(dialog: MaterialDialog?, itemView: View?, position: Int, text: CharSequence?)
    }

    interface ListLongCallback {
        fun onLongSelection(dialog: MaterialDialog?, itemView: View?, position: Int, text: CharSequence?): Boolean
    }

    interface InputCallback {
        fun onInput(dialog: MaterialDialog, input: CharSequence?)
    }

    class Builder(val context: Context) {
        internal var title: CharSequence? = null
        internal var titleColorRes: Int? = null
        internal var content: CharSequence? = null
        internal var contentColorRes: Int? = null
        internal var positiveText: CharSequence? = null
        internal var positiveColorRes: Int? = null
        internal var negativeText: CharSequence? = null
        internal var negativeColorRes: Int? = null
        internal var onPositive: SingleButtonCallback? = null
        internal var onNegative: SingleButtonCallback? = null
        internal var onAny: SingleButtonCallback? = null
        internal var autoDismiss = true
        internal var cancelable = true
        internal var canceledOnTouchOutside = true
        internal var showProgress = false
        internal var progressIndeterminate = false
        internal var progressMax = 0
        internal var customViewRes: Int? = null
        internal var wrapInScrollView = false
        internal var checkBoxPrompt: CharSequence? = null
        internal var checkBoxInitiallyChecked = false
        internal var checkBoxListener: CompoundButton.OnCheckedChangeListener? = null
        internal var adapter: RecyclerView.Adapter<*>? = null
        internal var layoutManager: RecyclerView.LayoutManager? = null
        internal var tag: Any? = null

        fun title(titleRes: Int) = apply { title = context.getText(titleRes) }
        fun title(title: CharSequence) = apply { this.title = title }
        fun titleColorRes(colorRes: Int) = apply { titleColorRes = colorRes }
        fun content(contentRes: Int) = apply { content = context.getText(contentRes) }
        fun content(content: CharSequence) = apply { this.content = content }
        fun contentColorRes(colorRes: Int) = apply { contentColorRes = colorRes }
        fun positiveText(textRes: Int) = apply { positiveText = context.getText(textRes) }
        fun positiveColorRes(colorRes: Int) = apply { positiveColorRes = colorRes }
        fun negativeText(textRes: Int) = apply { negativeText = context.getText(textRes) }
        fun negativeColorRes(colorRes: Int) = apply { negativeColorRes = colorRes }
        fun onPositive(callback: SingleButtonCallback) = apply { onPositive = callback }
        fun onNegative(callback: SingleButtonCallback) = apply { onNegative = callback }
        fun onAny(callback: SingleButtonCallback) = apply { onAny = callback }
        fun autoDismiss(dismiss: Boolean) = apply { autoDismiss = dismiss }
        fun cancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }
        fun canceledOnTouchOutside(canceled: Boolean) = apply { canceledOnTouchOutside = canceled }

        fun progress(indeterminate: Boolean, max: Int) = apply {
            showProgress = true
            progressIndeterminate = indeterminate
            progressMax = max
        }

        fun customView(layoutRes: Int, wrapInScrollView: Boolean) = apply {
            customViewRes = layoutRes
            this.wrapInScrollView = wrapInScrollView
        }

        fun checkBoxPromptRes(textRes: Int, initiallyChecked: Boolean, listener: CompoundButton.OnCheckedChangeListener?) = apply {
            checkBoxPrompt = context.getText(textRes)
            checkBoxInitiallyChecked = initiallyChecked
            checkBoxListener = listener
        }

        fun adapter(adapter: RecyclerView.Adapter<*>, layoutManager: RecyclerView.LayoutManager?) = apply {
            this.adapter = adapter
            this.layoutManager = layoutManager
        }

        fun tag(tag: Any?) = apply { this.tag = tag }

        fun build(): MaterialDialog = MaterialDialog(this)

        fun show(): MaterialDialog = build().also { it.show() }
    }
}
