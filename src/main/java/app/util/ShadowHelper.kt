package app.util

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * View elevation and the fragment transactions that the screens share. Fragment changes are
 * committed at once, so the fragment list is up to date when the caller reads it next.
 */
object ShadowHelper {

    /** Gives the view the elevation held by the dimension resource depthRes. */
    fun applyShadow(context: Context?, view: View, depthRes: Int) {
        view.elevation = (context ?: view.context).resources.getDimension(depthRes)
    }

    fun setShadow(context: Context?, view: View, depthRes: Int) = applyShadow(context, view, depthRes)

    fun addFragment(fragment: Fragment, activity: FragmentActivity, tag: String, containerId: Int) {
        activity.supportFragmentManager.beginTransaction()
            .add(containerId, fragment, tag)
            .commitNow()
    }

    fun removeFragment(fragment: Fragment, activity: FragmentActivity) {
        activity.supportFragmentManager.beginTransaction()
            .remove(fragment)
            .commitNow()
    }

    fun removeFragments(fragments: List<Fragment>, activity: FragmentActivity) {
        if (fragments.isEmpty()) return
        val transaction = activity.supportFragmentManager.beginTransaction()
        fragments.toList().forEach { transaction.remove(it) }
        transaction.commitNow()
    }

    /** Removes every fragment while the activity goes away, when its state may be saved already. */
    fun releaseFragments(fragments: List<Fragment>, activity: FragmentActivity) {
        if (fragments.isEmpty()) return
        val transaction = activity.supportFragmentManager.beginTransaction()
        fragments.toList().forEach { transaction.remove(it) }
        transaction.commitNowAllowingStateLoss()
    }

    /** The screen height in dp. */
    fun heightDp(activity: Activity): Float {
        val metrics = activity.resources.displayMetrics
        return metrics.heightPixels / metrics.density
    }

    fun applyStatusBarColor(activity: Activity, colorRes: Int) {
        activity.window.statusBarColor = ContextCompat.getColor(activity, colorRes)
    }
}
