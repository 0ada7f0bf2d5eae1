/*
 * A ViewPager whose touch interception returns false instead of failing when the parent throws
 * IllegalArgumentException, so such an event is left to the child views.
 */
package cn.welrefen.demo.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class HackyViewPager : ViewPager {
    constructor(context: Context?): super(context!!)

    constructor(context: Context?, attrs: AttributeSet?): super(context!!, attrs)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        var result : Boolean ?= false
        try {
            result = super.onInterceptTouchEvent(ev)
        } catch (illegalArgumentException: IllegalArgumentException) {
        }
        return result?:false
    }
}
