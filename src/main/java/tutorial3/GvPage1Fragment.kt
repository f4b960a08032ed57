/*
 * Fills the two TextViews of a tutorial page layout with styled text. onCreateView inflates the
 * layout, then onViewCreated passes the inflated view to bindTopText and bindBottomText. Each
 * binder loads a full sentence and one target string from resources and passes both to StyledText
 * with bold style parameters. It then assigns the built spannable to its TextView. The two binders
 * differ only in resource ids and color.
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

class GvPage1Fragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false, so inflate returns the page layout itself, not attached to
        // container, and the fragment manager adds it. Passing true would return the container
        // instead.
        return inflater.inflate(
            R.layout.dialog_tutorial_content_for_gv_1,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindTopText(view)
        bindBottomText(view)
    }

    /**
     * 上部テキストを設定します。
     */
    fun bindTopText(view: View) {
        val textView = view.findViewById<TextView>(R.id.dialog_tutorial_page1_top_text)
        // context!! throws unless the fragment is attached. onViewCreated runs while it is
        // attached, but calling this public method after detach would fail here.
        val text = context!!.getString(R.string.dialog_tutorial_gv_page1_top_text)
        val deco1 = context!!.getString(R.string.dialog_tutorial_gv_page1_deco1)

        // text をビルドします。
        val spannable = StyledText
            .create(
                text,
                targets = listOf(deco1),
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
     * 下部テキストを設定します。
     */
    fun bindBottomText(view: View) {
        val textView = view.findViewById<TextView>(R.id.dialog_tutorial_page1_bottom_text)
        val text = context!!.getString(R.string.dialog_tutorial_gv_page1_bottom_text)
        // These are the same steps as bindTopText, but the target uses R.color.main_text instead
        // of R.color.annotation_text.
        val deco2 = context!!.getString(R.string.dialog_tutorial_gv_page1_deco2)

        // text をビルドします。
        val spannable = StyledText
            .create(
                text,
                targets = listOf(deco2),
                param = StyledText.modStyleParams(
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
