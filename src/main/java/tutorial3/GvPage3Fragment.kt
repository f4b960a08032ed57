/*
 * Builds the third tutorial page: after onCreateView inflates its layout, onViewCreated runs three
 * binders that each fill one TextView. A binder reads a sentence and its target strings from
 * resources. It builds a spannable through StyledText.create and buildSpannable with bold style
 * parameters and sets it as the TextView's text. The first binder passes four targets in one list
 * under a single style, while the other two pass one target each.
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

class GvPage3Fragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.dialog_tutorial_content_for_gv_3,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // All three binders use context!!, which is non-null only while the fragment is attached,
        // as it is during onViewCreated.
        bindTopText1(view)
        bindTopText2(view)
        bindBottomText(view)
    }

    /**
     * テキスト1を設定します。
     */
    private fun bindTopText1(view: View) {
        // findViewById returns null when this id is absent from dialog_tutorial_content_for_gv_3,
        // and setting text on that result would throw.
        val textView = view.findViewById<TextView>(R.id.dialog_tutorial_page3_top_text1)
        val text = context!!.getString(R.string.dialog_tutorial_gv_page3_top_text1)
        val deco1 = context!!.getString(R.string.dialog_tutorial_gv_page3_deco1)
        val deco2 = context!!.getString(R.string.dialog_tutorial_gv_page3_deco2)
        val deco3 = context!!.getString(R.string.dialog_tutorial_gv_page3_deco3)
        // All four targets are passed with the same param, so they share scaleOnePointOne and
        // R.color.main_text.
        val deco4 = context!!.getString(R.string.dialog_tutorial_gv_page3_deco4)

        // text をビルドします。
        val spannable = StyledText
            .create(
                text,
                targets = listOf(deco1, deco2, deco3, deco4),
                param = StyledText.modStyleParams(
                    styleType = Typeface.BOLD,
                    ScaleFactors.scaleOnePointOne,
                    R.color.main_text,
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
    private fun bindTopText2(view: View) {
        val textView = view.findViewById<TextView>(R.id.dialog_tutorial_page3_top_text2)
        val text = context!!.getString(R.string.dialog_tutorial_gv_page3_top_text2)
        val deco1 = context!!.getString(R.string.dialog_tutorial_gv_page3_deco5)

        // text をビルドします。
        val spannable = StyledText
            .create(
                text,
                targets = listOf(deco1),
                param = StyledText.modStyleParams(
                    styleType = Typeface.BOLD,
                    ScaleFactors.scaleOnePointFour,
                    R.color.annotation_text,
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
    private fun bindBottomText(view: View) {
        val textView = view.findViewById<TextView>(R.id.dialog_tutorial_page3_bottom_text)
        val text = context!!.getString(R.string.dialog_tutorial_gv_page3_bottom_text)
        // bindTopText2 and bindBottomText use identical style parameters, scaleOnePointFour with
        // annotation_text, and differ only in view id and string resources.
        val deco1 = context!!.getString(R.string.dialog_tutorial_gv_page3_deco6)

        // text をビルドします。
        val spannable = StyledText
            .create(
                text,
                targets = listOf(deco1),
                param = StyledText.modStyleParams(
                    styleType = Typeface.BOLD,
                    ScaleFactors.scaleOnePointFour,
                    R.color.annotation_text,
                    context!!
                )
            )
            .buildSpannable()

        // テキストを設定します。
        textView.text = spannable
    }
}
