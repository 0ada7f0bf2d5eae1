/*
 * Adds a 10 dp gap above each item of view type 1, except the item at position 0.
 */
package cn.welrefen.demo.widget.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import cn.welrefen.demo.compat.DimensionCompat

/**
 * @Describe 物流信息：每个包裹（标题项，类型 1）之前留出间隔
 */
class TrackDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val adapter = parent.adapter ?: return
        // The check position > 0 also skips NO_POSITION, which is -1.
        if (position > 0 && adapter.getItemViewType(position) == 1) {
            outRect.top = DimensionCompat.dp2px(parent.context, 10f)
        }
    }
}
