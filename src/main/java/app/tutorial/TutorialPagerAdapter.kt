/*
 * Pages a ViewPager through a list of fragment classes, creating each page on demand as the state
 * adapter asks for it.
 */
package app.tutorial

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import kotlin.reflect.KClass

class TutorialPagerAdapter(
        val mFragmentManager: FragmentManager,
        val mItemClassList : List<KClass<*>>
    ):FragmentStatePagerAdapter(mFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT){

    override fun getCount(): Int {
        return mItemClassList.size
    }

    override fun getItem(position: Int): Fragment{
        // Each class needs a no-argument constructor and must be a Fragment, or this call or the
        // cast throws.
        return mItemClassList[position].java.getDeclaredConstructor().newInstance() as Fragment
    }

}
