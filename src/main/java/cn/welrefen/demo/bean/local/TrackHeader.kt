/*
 * Header entry with fixed item type 1, distinct from TrackBody's 2–4.
 */
package cn.welrefen.demo.bean.local

import com.chad.library.adapter.base.entity.MultiItemEntity

data class TrackHeader(val code: String, val name: String, val number: String, val message: String) : MultiItemEntity {
    override fun getItemType(): Int = 1
}
