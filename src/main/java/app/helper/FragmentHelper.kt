/*
 * Picks BaseStatusFragment instances out of a fragment list by scanning from the end, and tests
 * whether a fragment is a DialogFragment. Both scans give an empty list or null when nothing
 * matches.
 */
package app.helper

import androidx.fragment.app.Fragment
import app.colors.BaseStatusFragment

object FragmentHelper {

    fun filterFragments(fragments: List<Fragment>): List<BaseStatusFragment> {

        if (fragments.isEmpty()) {
            return emptyList()
        }

        val result = ArrayList<BaseStatusFragment>()
        var i = fragments.size
        // The walk runs backwards, so the result reverses the input order: [A, B] yields [B, A].
        while (--i >= 0) {
            val fragment = fragments.get(i)
            if (fragment is BaseStatusFragment) {
                result.add(fragment)
            }
        }
        return result
    }

    fun findLastFragment(fragments: List<Fragment>): BaseStatusFragment? {
        if (fragments.isEmpty()) {
            return null
        }

        var fragment: BaseStatusFragment? = null
        var i = fragments.size
        // It stops at the first match from the end, which is the latest BaseStatusFragment in the
        // list.
        while (--i >= 0) {
            val `object` = fragments.get(i)
            if (`object` is BaseStatusFragment) {
                fragment = `object`
                break
            }
        }

        return fragment
    }

    fun isDialogFragment(fragment: Fragment): Boolean {
        return fragment is androidx.fragment.app.DialogFragment
    }
}
