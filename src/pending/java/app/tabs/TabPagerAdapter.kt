package app.tabs

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.n_2
import app.screen2.ItemFragment

class TabPagerAdapter(fm: FragmentManager, mItems: List<TabItem>) : n_2(fm, 1) {
    private val fragmentManager: FragmentManager = fm
    private var tabItems: List<TabItem> = mItems

    override fun e(): Int = tabItems.size

    override fun f(`object`: Any): Int {
        var index = -1
        // Throws ClassCastException for any page object that is not an ItemFragment.
        val fragment = `object` as ItemFragment
        for ((i, tabItem) in tabItems.withIndex()) {
            val tabFragment = tabItem.fragment

            // Fragments match by tag, so two untagged fragments (both null) also count as equal.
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

    override fun g(position: Int): CharSequence {
        return tabItems[position].itemText
    }

    override fun v(position: Int): Fragment {
        return tabItems[position].fragment as Fragment
    }

    /**
     * Item ids come from itemDataId hashes, so two different ids with the same hash give the same
     * page id.
     */
    override fun w(position: Int): Long = tabItems[position].itemDataId.hashCode().toLong()

    fun updateItems(properties: List<TabItem>) {
        this.tabItems = properties
        // Tells the pager the data changed, so it asks again for the count and for each page's
        // position.
        l()
    }
}
