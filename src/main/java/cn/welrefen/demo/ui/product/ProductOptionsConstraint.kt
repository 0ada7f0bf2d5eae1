/*
 * Narrows a product's SKU keys to those containing every selected option, filtering the list again
 * for each selection, and logs the keys that remain; nothing is returned. Keys are pipe-separated
 * option ids such as 16|41|48.
 */
package cn.welrefen.demo.ui.product

import androidx.collection.SparseArrayCompat
import cn.welrefen.demo.bean.cloud.productdetail.SkusBean
import cn.welrefen.demo.utils.LogUtil

/**
 * Product option constraints
 */
object ProductOptionsConstraint {

    /**
     * Filters the sku keys by the selected options and logs the matches,
     * keys like : 16|41|48
     */
    fun getSkuList(selectedArray: SparseArrayCompat<String>, skuAllList: List<SkusBean>) {
        val result: MutableMap<String, Int> = HashMap()
        var temp: MutableList<String> = ArrayList()
        for (item in skuAllList) {
            result[item.key] = 0
            temp.add(item.key)
        }
        for (i in 0 until selectedArray.size()) {
            val item = selectedArray[i]
            // Null or empty selections are skipped, so an unset option does not narrow the list.
            if (item.isNullOrEmpty()) {
                continue
            }
            //两次筛选之间是&&关系。
            temp = filterList(item, temp)
        }

        // Every remaining key goes on its own line within a single log entry.
        val stringBuffer = StringBuffer()
        for (item in temp) {
            stringBuffer.append(item + "\n")
        }
        LogUtil.d("sku", stringBuffer.toString())
    }

    /**
     * 按照条件筛选
     */
    fun filterList(key: String, list: List<String>): ArrayList<String> {
        // Builds a new list and leaves the input unchanged; an empty input gives an empty result.
        val temp = ArrayList<String>()
        for (item in list) {
            if (item.contains(key)) {
                temp.add(item)
            }
        }
        return temp
    }

    /**
     * Splits a key such as "16|41|48" into ["16", "41", "48"], dropping blank pieces left by
     * leading, trailing or doubled pipes.
     */
    private fun getSkuItem(sku: String): List<String> {
        val dataList: MutableList<String> = ArrayList()
        val selecteds = sku.split("|")
        for (item in selecteds) {
            if (item.isBlank()) {
                continue
            }
            dataList.add(item)
        }
        return dataList
    }
}
