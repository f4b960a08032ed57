/*
 * Builds its own view in code: a vertical column with a horizontal segment row on top and a
 * ViewPager below. On setup, onInitSwitcher fills the row with one equal-width button per switch
 * item, and both setup and refresh end in showSelected, which marks the button at selectedIndex. A
 * click goes to onSwitchItemClicked, and matchesTab later pairs the clicked view's id and tag back
 * with an item. Both row methods need onCreateView to have run first; before that they return
 * without any effect.
 */
package app.segmental

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import app.resource.ViewIds
import screen.tabs.TabSwitcherFragment

/**
 * A switcher whose items are picked with a row of segment buttons above the pages. Each button
 * carries its item's id and, as tag, its index.
 */
class SegmentalControlFragment : TabSwitcherFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(LinearLayout(context).apply {
                id = ViewIds.segmental_control
                orientation = LinearLayout.HORIZONTAL
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            // A height of 0 with weight 1 lets the pager take all the height that the segment row
            // leaves.
            addView(ViewPager(context).apply { id = ViewIds.view_pager },
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    override fun matchesTab(id: Int, tag: Any): Boolean {
        // For example, tag 2 with the id of switchItems[2] matches; a tag that is not an Int, or
        // an index past the end of the list, gives false.
        val index = tag as? Int ?: return false
        return switchItems.getOrNull(index)?.id == id
    }

    override fun onInitSwitcher() {
        val segments = view?.findViewById<LinearLayout>(ViewIds.segmental_control) ?: return
        // The row is cleared first so that a repeated init does not append a second set of
        // buttons.
        segments.removeAllViews()
        switchItems.forEachIndexed { index, item ->
            segments.addView(Button(segments.context).apply {
                id = item.id
                tag = index
                setText(item.mItemText)
                setOnClickListener { onSwitchItemClicked(it) }
            }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        showSelected()
    }

    override fun onSwitcherRefresh() {
        showSelected()
    }

    /** Marks the button of the shown item as selected. */
    private fun showSelected() {
        val segments = view?.findViewById<LinearLayout>(ViewIds.segmental_control) ?: return
        for (index in 0 until segments.childCount) {
            segments.getChildAt(index).isSelected = index == selectedIndex
        }
    }
}
