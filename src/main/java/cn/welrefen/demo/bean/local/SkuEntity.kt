package cn.welrefen.demo.bean.local

/**
 * SKU规格实体
 *
 * @property title 规格名称
 */
data class SkuEntity(val title: String, val parentId: Int, val variantList: List<VariantEntity>)
