/*
 * Builds the second tutorial page: onCreateView inflates its layout and onViewCreated fills four
 * TextViews, one per binder. Every binder follows the same pattern. It loads a sentence and one
 * target string from resources and wraps them in StyledText with bold style parameters and its own
 * scale and color. It then assigns the built spannable to its TextView. The three top texts use
 * the same string resources and style settings as Page2Fragment's binders but look up different
 * view ids. Edits to those strings therefore show on both pages.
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

class GvPage2Fragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.dialog_tutorial_content_for_gv_2,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each binder reads only resources and writes only its own TextView, so the call order
        // carries no dependency. Every id looked up must exist in the inflated layout, because a
        // null from findViewById fails at the text assignment.
        bindTopText1(view)
        bindTopText2(view)
        bindTopText3(view)
        bindBottomText(view)
    }

    /**
     * テキスト1を設定します。
     */
    fun bindTopText1(view: View) {
        // ビューを取得します。
        val textView = view.findViewById<TextView>(R.id.dialog_tutorial_page2_top_text1)
        val text = context!!.getString(R.string.dialog_tutorial_page2_text1)
        // This invite target string is shared with Page1Fragment and Page2Fragment, so changing
        // that resource changes all three pages.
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
        val textView = view.findViewById<TextView>(R.id.dialog_tutorial_page2_top_text2)
        val text = context!!.getString(R.string.dialog_tutorial_page2_text2)
        // This is the only text on this page that uses scaleOnePointFour; the others use
        // scaleOnePointTwo.
        val deco1 = context!!.getString(R.string.dialog_tutorial_page2_deco_privacy)

        // text をビルドします。
        val spannable = StyledText
            .create(
                text,
                listOf(deco1),
                StyledText.modStyleParams(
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
        val textView = view.findViewById<TextView>(R.id.dialog_tutorial_page2_top_text3)
        val text = context!!.getString(R.string.dialog_tutorial_page2_text3)
        val deco1 = context!!.getString(R.string.dialog_tutorial_page2_deco_consent)

        // text をビルドします。
        val spannable = StyledText
            .create(
                text,
                listOf(deco1),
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

    /**
     * テキスト4を設定します。
     */
    private fun bindBottomText(view: View) {
        val textView = view.findViewById<TextView>(R.id.dialog_tutorial_page2_bottom_text)
        // This binder reuses GvPage1Fragment's bottom-text and deco2 resources with the same
        // style, so both pages show the same styled bottom text in different views.
        val text = context!!.getString(R.string.dialog_tutorial_gv_page1_bottom_text)
        val deco1 = context!!.getString(R.string.dialog_tutorial_gv_page1_deco2)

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
