/*
 * An entry in a multi-type filter list. Its item type is its flag, so flag chooses the view type
 * for each entry.
 */
package cn.welrefen.demo.bean.local

import cn.welrefen.demo.enums.FilterType

import com.chad.library.adapter.base.entity.MultiItemEntity

data class FilterEntity(
        val name: String,
        val type: FilterType,
        val id: Int,
        val value: String,
        val flag: Int
) : MultiItemEntity {
    override fun getItemType(): Int = flag
}
