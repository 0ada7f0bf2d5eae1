/*
 * A ViewPager that catches IllegalArgumentException from its touch handling and treats that event
 * as not consumed.
 */
package cn.welrefen.demo.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

/**
 * @Describe 图片预览 ViewPager（PhotoView 多指缩放时 ViewPager 会抛 IllegalArgumentException）
 */
class PhotoViewPager : ViewPager {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Returning false here means the pager does not intercept, so the gesture stays with the child
     * view.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return try {
            super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            false
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return try {
            super.onTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            false
        }
    }
}
