/*
 * Extends ViewPager so that swiping can be turned off. While swiping is disabled, both touch hooks
 * return false, so the pager neither intercepts a drag from its children nor pages on one.
 */
package jp.pririvel.consumer.android.screen.base.item.switcher

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class CocoViewPager : ViewPager {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Defaults to true, so the pager behaves like a plain ViewPager until setSwipeEnable(false) is
     * called.
     */
    private var swipeEnabled = true

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (this.swipeEnabled) super.onInterceptTouchEvent(ev) else false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (this.swipeEnabled) {
            super.onTouchEvent(ev)
        } else {
            false
        }
    }

    fun setSwipeEnable(swipeEnable: Boolean) {
        this.swipeEnabled = swipeEnable
    }
}
