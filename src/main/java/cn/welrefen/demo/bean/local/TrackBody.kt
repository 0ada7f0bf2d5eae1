/*
 * Tracking row for a multi-type list.
 */
package cn.welrefen.demo.bean.local

import com.chad.library.adapter.base.entity.MultiItemEntity

data class TrackBody(val station: String, val time: String, val isCurrent: Boolean, val isLast: Boolean) : MultiItemEntity {
    /**
     * isCurrent outranks isLast, so both true yields 3.
     */
    override fun getItemType(): Int = if (isCurrent) 3 else if (isLast) 4 else 2
}
