/*
 * Adds a gap of height pixels below every list item except the last, and optionally above the
 * first and below the last. onDraw then paints those gaps in one solid color.
 */
package cn.welrefen.demo.widget.decoration

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * @Describe 列表分割线：color 为 0 时只留间距
 */
class Decoration(
    color: Int,
    private val height: Int,
    private val isDrawFirstLine: Boolean = false,
    private val isDrawLastLine: Boolean = false
) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { this.color = color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        if (position == 0 && isDrawFirstLine) {
            outRect.top = height
        }
        // With 3 items and height 2, items 0 and 1 get bottom = 2, and item 2 gets it only when
        // isDrawLastLine is set.
        if (position < state.itemCount - 1 || isDrawLastLine) {
            outRect.bottom = height
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft.toFloat()
        val right = (parent.width - parent.paddingRight).toFloat()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION) continue
            if (position == 0 && isDrawFirstLine) {
                // Fills the band above the first item that getItemOffsets reserved. Bands are
                // drawn between the list's left and right padding edges.
                c.drawRect(left, (child.top - height).toFloat(), right, child.top.toFloat(), paint)
            }
            if (position < state.itemCount - 1 || isDrawLastLine) {
                c.drawRect(left, child.bottom.toFloat(), right, (child.bottom + height).toFloat(), paint)
            }
        }
    }
}
