/*
 * Builds the second tutorial page: onCreateView inflates dialog_tutorial_content_2 and
 * onViewCreated runs three binders, each filling one TextView. A binder reads a sentence and one
 * target string and builds a spannable through StyledText with bold style parameters. It then sets
 * that spannable as the TextView's text. The sentence and target resources and styles match
 * GvPage2Fragment's three top texts; only the layout and view ids differ.
 */
package tutorial3

import analytics.StyledText
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.data.ScaleFactors
import app.resource.R
import androidx.fragment.app.Fragment

class Page2Fragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.dialog_tutorial_content_2,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The binders touch separate TextViews, so their order does not matter. bindTopText1 is
        // private, while the other two are public and need an attached fragment for context!!.
        bindTopText1(view)
        bindTopText2(view)
        bindTopText3(view)
    }

    /**
     * テキスト1を設定します。
     */
    private fun bindTopText1(view: View) {
        // ビューを取得します。
        val textView = view.findViewById<TextView>(R.id.dialog_tutorial_page2_text1)
        // page2_text1 is also read by GvPage2Fragment, so its wording serves both layouts.
        val text = context!!.getString(R.string.dialog_tutorial_page2_text1)
        val deco1 = context!!.getString(R.string.dialog_tutorial_page1_deco_invite)

        // text をビルドします。
        val spannable = StyledText
            .create(
                text,
                listOf(deco1),
                param = StyledText.modStyleParams(
                    styleType = Typeface.BOLD,
                    ScaleFactors.scaleOnePointTwo,
                    R.color.annotation_text,
                    context!!
                )
            )
            .buildSpannable()

        // テキストを設定します。
        textView.text = spannable
    }

    /**
     * テキスト2を設定します。
     */
    fun bindTopText2(view: View) {
        // This id must exist in dialog_tutorial_content_2; a null lookup fails at the text
        // assignment.
        val textView = view.findViewById<TextView>(R.id.dialog_tutorial_page2_text2)
        val text = context!!.getString(R.string.dialog_tutorial_page2_text2)
        // This text uses scaleOnePointFour with main_text. bindTopText1 uses scaleOnePointTwo with
        // annotation_text, and bindTopText3 uses scaleOnePointTwo with main_text.
        val deco1 = context!!.getString(R.string.dialog_tutorial_page2_deco_privacy)

        // text をビルドします。
        val spannable = StyledText
            .create(
                text,
                targets = listOf(deco1),
                param = StyledText.modStyleParams(
                    styleType = Typeface.BOLD,
                    ScaleFactors.scaleOnePointFour,
                    R.color.main_text,
                    context!!
                )
            )
            .buildSpannable()

        // テキストを設定します。
        textView.text = spannable
    }

    /**
     * テキスト3を設定します。
     */
    fun bindTopText3(view: View) {
        val textView = view.findViewById<TextView>(R.id.dialog_tutorial_page2_text3)
        val text = context!!.getString(R.string.dialog_tutorial_page2_text3)
        val deco1 = context!!.getString(R.string.dialog_tutorial_page2_deco_consent)

        // text をビルドします。
        val spannable = StyledText
            .create(
                text,
                listOf(deco1),
                param =
                StyledText.modStyleParams(
                    styleType = Typeface.BOLD,
                    ScaleFactors.scaleOnePointTwo,
                    R.color.main_text,
                    context!!
                )
            )
            .buildSpannable()

        // テキストを設定します。
        textView.text = spannable
    }
}
