/*
 * Serves the fragments of a TabItem list to a ViewPager and can swap the list in place. Titles
 * come from itemText and ids from the hash of itemDataId.
 */
package app.tabs

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Behavior 1 is FragmentPagerAdapter's resume-only-current-fragment mode.
 */
class TabPagerAdapter(fm: FragmentManager, mItems: List<TabItem>) : FragmentPagerAdapter(fm, 1) {
    private val fragmentManager: FragmentManager = fm
    private var tabItems: List<TabItem> = mItems

    override fun getCount(): Int = tabItems.size

    override fun getItemPosition(`object`: Any): Int {
        var index = -1
        // Page objects from this adapter are always fragments.
        val fragment = `object` as Fragment
        for ((i, tabItem) in tabItems.withIndex()) {
            val tabFragment = tabItem.fragment

            // A page is matched to an item by fragment tag. The first item with an equal tag gives
            // the position.
            if (tabFragment?.tag == fragment.tag) {
                index = i
                break
            }
        }
        return when(index) {
            // position none: the fragment is no longer in the list
            -1 -> -2
            else -> index
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        return tabItems[position].itemText
    }

    override fun getItem(position: Int): Fragment {
        return tabItems[position].fragment as Fragment
    }

    override fun getItemId(position: Int): Long = tabItems[position].itemDataId.hashCode().toLong()

    fun updateItems(properties: List<TabItem>) {
        this.tabItems = properties
        // This makes the pager call getItemPosition for each page, and pages missing from the new
        // list are dropped.
        notifyDataSetChanged()
    }
}
