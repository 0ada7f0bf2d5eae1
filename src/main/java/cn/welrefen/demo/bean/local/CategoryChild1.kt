/*
 * A category entry that reports item type 1 to a multi-type adapter.
 */
package cn.welrefen.demo.bean.local

import com.chad.library.adapter.base.entity.MultiItemEntity

data class CategoryChild1(
        val categoryId: Int,
        val image: String,
        val name: String,
        val originalImage: String
): MultiItemEntity {
    override fun getItemType(): Int = 1
}
