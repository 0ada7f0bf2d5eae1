/*
 * Turns a SKU key string of parent:child variant id pairs, separated by '|', into the matching
 * value names by looking each pair up in a product's variant types.
 */
package cn.welrefen.demo.utils

import cn.welrefen.demo.bean.cloud.productdetail.VariantsType

object SkuUtil {

    fun getDefaultOption(keys: String, variants: List<VariantsType>): String {
        val sb = StringBuilder()
        val list = getVariantList(keys)
        // Names come out in key order, each followed by a space; pairs with no matching variant
        // add nothing.
        list.forEach { item ->
            variants.forEach { type ->
                if (type.variant_id == item.parentId) {
                    type.values.forEach {
                        if (item.childId == it.variant_value_id) {
                            sb.append(it.name).append(" ")
                        }
                    }
                }
            }
        }
        return sb.toString()
    }

    private fun getVariantList(keys: String): List<KeyItem> {
        val list = keys.split("|").filter { it.isNotBlank() }
        // parentVariantId:childVariantId
        val children = mutableListOf<KeyItem>()
        list.forEach { s ->
            val parentId = s.substring(0, s.indexOf(":")).toInt()
            val childId = s.substring(s.indexOf(":")+1, s.length).toInt()
            children.add(KeyItem(parentId, childId))
        }
        return children
    }

    data class KeyItem(val parentId: Int, val childId: Int)
}
