/*
 * Builds the first tutorial page with a single styled TextView. onCreateView inflates
 * dialog_tutorial_content_1 and onViewCreated calls bindTopText. That method loads a sentence and
 * one target string and passes them to StyledText with bold, scaleOnePointTwo and annotation_text
 * parameters. It then assigns the built spannable to the TextView.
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

class Page1Fragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(
            R.layout.dialog_tutorial_content_1,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindTopText(view)
    }

    /**
     * 上部テキストを設定します。
     */
    fun bindTopText(view: View) {
        // ビューを取得します。
        val textView = view.findViewById<TextView>(R.id.dialog_tutorial_page1_text1)
        // bindTopText is public, but context!! throws unless the fragment is attached.
        val text = context!!.getString(R.string.dialog_tutorial_page1_text1)
        // The invite target string is shared with Page2Fragment and GvPage2Fragment, so changing
        // that resource alters all three pages.
        val deco1 = context!!.getString(R.string.dialog_tutorial_page1_deco_invite)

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
}
