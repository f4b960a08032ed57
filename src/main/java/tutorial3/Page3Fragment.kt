/*
 * Builds the third tutorial page: onCreateView inflates dialog_tutorial_content_3 and
 * onViewCreated fills three TextViews through private binders. Each binder loads a sentence and
 * its target strings and hands them to StyledText with one set of bold style parameters. It then
 * assigns the built spannable to its TextView. Because the binders are private and called only
 * from onViewCreated, context!! is read only while the fragment is attached.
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

class Page3Fragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.dialog_tutorial_content_3,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each binder writes only its own TextView, so the three calls can run in any order.
        bindTopText1(view)
        bindTopText2(view)
        bindTopText3(view)
    }

    /**
     * テキスト1を設定します。
     */
    private fun bindTopText1(view: View) {
        // ビューを取得します。
        val textView = view.findViewById<TextView>(R.id.dialog_tutorial_page3_text1)
        val text = context!!.getString(R.string.dialog_tutorial_page3_text1)
        // Of the three texts here, only bindTopText2 uses main_text. The days and invite targets
        // use annotation_text, at scaleOnePointFour and scaleOnePointTwo respectively.
        val deco1 = context!!.getString(R.string.dialog_tutorial_page3_deco_days)

        // text をビルドします。
        val spannable = StyledText
            .create(
                text,
                listOf(deco1),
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
     * テキスト2を設定します。
     */
    private fun bindTopText2(view: View) {
        val textView = view.findViewById<TextView>(R.id.dialog_tutorial_page3_text2)
        val text = context!!.getString(R.string.dialog_tutorial_page3_text2)
        val deco1 = context!!.getString(R.string.dialog_tutorial_page3_deco_all_func)
        // Both targets share one param, so the all_func and free strings get the same
        // scaleOnePointFour and main_text style.
        val deco2 = context!!.getString(R.string.dialog_tutorial_page3_deco_free)

        // text をビルドします。
        val spannable = StyledText
            .create(
                text,
                targets = listOf(deco1, deco2),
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
    private fun bindTopText3(view: View) {
        val textView = view.findViewById<TextView>(R.id.dialog_tutorial_page3_text3)
        val text = context!!.getString(R.string.dialog_tutorial_page3_text3)
        // Despite its name, page3_deco_invite is a separate resource from the page1_deco_invite
        // used by the other pages, so it must be edited on its own.
        val deco1 = context!!.getString(R.string.dialog_tutorial_page3_deco_invite)

        // text をビルドします。
        val spannable = StyledText
            .create(
                text,
                listOf(deco1),
                param =
                StyledText.modStyleParams(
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
}
