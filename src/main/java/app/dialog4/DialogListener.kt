/*
 * Adapts MaterialDialog button, list and input callbacks plus ListDialogActionListener to two
 * optional Kotlin lambdas that the owner assigns. Button clicks go to selectCallback together with
 * the dialog's String tag, and dialog actions go to resultCallback unchanged. List selections and
 * text input are received but ignored, and a long press reports true without acting.
 */
package app.dialog4

import android.view.View
import app.cytavo.ListDialogActionListener
import com.afollestad.materialdialogs.DialogAction as b_2
import com.afollestad.materialdialogs.MaterialDialog as f_2

class DialogListener :
    f_2.SingleButtonCallback,
    f_2.ListCallback,
    f_2.ListLongCallback,
    f_2.InputCallback,
    ListDialogActionListener {
    var selectCallback: ((String, b_2, f_2) -> Unit)? = null
    var resultCallback: ((Map<String, Any?>, String, String) -> Unit)? = null

    /**
     * ボタン押下時イベント
     */
    override fun onClick(dialog: f_2, which: b_2) {
        selectCallback ?: return
        // Dialogs whose tag is not a String are ignored, so callers must give each dialog a String
        // tag.
        val tag = dialog.tag as? String ?: return
        selectCallback!!.invoke(tag, which, dialog)
    }

    /**
     * リスト選択時イベント
     */
    override fun onSelection(
        dialog: f_2?,
        itemView: View?,
        position: Int,
        text: CharSequence?
    ) {
    }

    /**
     * リスト長押下時イベント
     */
    override fun onLongSelection(
        dialog: f_2?,
        itemView: View?,
        position: Int,
        text: CharSequence?
    ): Boolean = true

    /**
     * テキスト入力時イベント
     */
    override fun onInput(dialog: f_2, input: CharSequence?) {
    }

    /**
     * ダイアログ内の入力欄へサブミット時イベント
     */
    override fun onDialogAction(values: Map<String, Any>, type: String, tag: String) {
        resultCallback ?: return
        resultCallback!!.invoke(values, type, tag)
    }
}
