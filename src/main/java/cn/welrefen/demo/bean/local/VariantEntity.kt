/*
 * One selectable variant with a child id and SKU key.
 */
package cn.welrefen.demo.bean.local

data class VariantEntity(
    val name: String,
    val childId: Int,
    val skuKey: String
)
