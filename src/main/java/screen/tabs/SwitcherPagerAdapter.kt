/*
 * Feeds a ViewPager the fragment each TabItem built when it was constructed, so getItem returns
 * that same instance instead of a new one.
 */
package screen.tabs

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class SwitcherPagerAdapter(
        val mItem: TabSwitcherFragment,
        val fm: FragmentManager,
        val mItems:List<TabItem>
    ):FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT){

    override fun getCount(): Int {
        return mItems.size
    }

    override fun getItem(position: Int): Fragment {
        return mItems[position].fragment
    }
}
