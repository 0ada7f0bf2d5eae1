/*
 * Shows a vertical list of product attribute groups and works out which product matches the chosen
 * options. For each entry in dataList it adds a title TextView and a SkuFlowLayout tagged with the
 * entry's parentId. currentKeyMap maps each group tag to the tag of its selected option. It is
 * filled first from the options the flow layouts report as selected, and then from each flow
 * layout's selection callback. Once every group has a choice, handleViewState enables or disables
 * each option against expSku and reports the product_id of the matching SKU. initData must run
 * first, because the lateinit fields are read during layout building.
 */
package cn.welrefen.demo.widget.sku

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.productdetail.SkusBean
import cn.welrefen.demo.bean.local.SkuEntity
import cn.welrefen.demo.bean.local.VariantEntity
import cn.welrefen.demo.compat.DimensionCompat

/**
 * 商品属性选择组件
 */
class SkuLayout : LinearLayoutCompat {

    constructor(context: Context) : super(context) {
        initConfig(context)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(
        context,
        attributeSet
    ) {
        initConfig(context)
    }

    /**
     * 存储当前选中的map
     */
    private val currentKeyMap = HashMap<String, String>()

    /**
     * 数据集合
     */
    private lateinit var dataList: List<SkuEntity>

    /**
     * 可能的商品属性
     */
    private lateinit var expSku: List<SkusBean>

    /**
     * 默认选中的商品key
     */
    private lateinit var defaultKey: String

    /**
     * sku查询结果监听
     */
    private var onSkuResultListener: ((productId: Int) -> Unit)? = null

    private fun initConfig(context: Context) {
        // Stacks each title above its option row.
        orientation = VERTICAL
    }

    /**
     * 初始化方法
     * @param dataList List<SkuEntity>
     */
    fun initData(dataList: List<SkuEntity>, defaultKey: String, expSku: List<SkusBean>) {
        this.dataList = dataList
        this.defaultKey = defaultKey
        this.expSku = expSku
        initView()
    }

    /**
     * 初始化view
     */
    private fun initView() {
        // Rebuilding from scratch and clearing the map keeps views and selections from an earlier
        // initData call from mixing with the new data.
        removeAllViews()
        currentKeyMap.clear()
        dataList.forEach {
            addView(createTextView(it.title))
            addView(createSkuFlowLayout(it.variantList, it.parentId.toString()))
        }
        // Reads the selection each flow layout already has after its own initData with defaultKey.
        getAllFlow().forEach {
            val flow = it as SkuFlowLayout
            flow.getAllViews().forEach { it ->
                if (it.isSelected) {
                    // If a group reports more than one selected option, the last one seen wins.
                    currentKeyMap[flow.tag.toString()] = it.tag.toString()
                }
            }
        }
        handleViewState()
    }

    /**
     * 处理view的状态
     */
    private fun handleViewState() {
        // Until every group has a choice, nothing is enabled or disabled and no result is
        // reported. For example, with two groups and only one chosen, 1 < 2 returns here.
        if (currentKeyMap.size < getAllFlow().size) return
        getAllFlow().forEach {
            // Each group works on a fresh copy, so the trial substitutions below never touch the
            // real selection.
            val copy = HashMap<String, String>()
            currentKeyMap.forEach { (key, value) ->
                copy[key] = value
            }
            val flow = it as SkuFlowLayout
            for (i in 0 until flow.childCount) {
                val view = flow.getChildAt(i) as TextView
                // Trial selection: this group's current choice is replaced by the candidate
                // option, and the other groups keep their choices.
                copy[flow.tag.toString()] = view.tag.toString()
                val copyKeyList = keyMapToKeyList(copy)
                for (i in expSku.indices) {
                    val skusBean = expSku[i]
                    // Counts how many trial values are contained in this SKU's key.
                    val result = copyKeyList.count {
                        skusBean.key.contains(it)
                    }
                    // The option stays selectable if some SKU contains all trial values. For
                    // example, with color "1" chosen and candidate size "6", the list ["1","6"]
                    // must both be in one key.
                    if (result == copyKeyList.size) {
                        view.isEnabled = true
                        break
                    } else if (i == expSku.lastIndex && (result != copyKeyList.size)) {
                        view.isEnabled = false
                        break
                    }
                }
            }
        }
        // The first SKU in list order whose key contains every selected value wins, and the
        // listener fires at most once per call.
        val currentKeyList = keyMapToKeyList(currentKeyMap)
        expSku.forEach {
            val tempList = currentKeyList.filter { key ->
                it.key.contains(key)
            }
            if (tempList.size == currentKeyList.size) {
                onSkuResultListener?.invoke(it.product_id)
                return
            }
        }
    }

    /**
     * Group tags are dropped and order follows HashMap iteration, which is harmless because
     * callers only count matches.
     */
    private fun keyMapToKeyList(map: HashMap<String, String>): List<String> {
        val list = ArrayList<String>()
        map.forEach { (_, value) ->
            list.add(value)
        }
        return list
    }

    /**
     * 设置sku查询结果监听器
     * @param listener (productId: Int) -> Unit
     */
    fun setOnResultListener(listener: (productId: Int) -> Unit) {
        onSkuResultListener = listener
    }

    private fun createTextView(name: String?): TextView {
        val textView = TextView(context)
        val layoutParams = LinearLayoutCompat.LayoutParams(
            LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
            LinearLayoutCompat.LayoutParams.WRAP_CONTENT
        )
        // Applied as a 10dp top margin, which separates each title from the row above it.
        val marginBottom = DimensionCompat.dp2px(textView.context, 10f)
        layoutParams.setMargins(0, marginBottom, 0, 0)
        textView.layoutParams = layoutParams
        textView.setTextColor(ContextCompat.getColor(textView.context, R.color.text_black))
        textView.text = name
        return textView
    }

    private fun createSkuFlowLayout(variantList: List<VariantEntity>, parentId: String): SkuFlowLayout {
        val flowLayout = SkuFlowLayout(context)
        flowLayout.initData(variantList, parentId, defaultKey)
        // The tag is the group id used as the currentKeyMap key here and in handleViewState.
        flowLayout.tag = parentId
        flowLayout.setOnSelectedListener { id, key ->
            currentKeyMap[id] = key
            handleViewState()
        }
        return flowLayout
    }

    /**
     * 获取子View列表
     */
    private fun getAllViews(): List<View> {
        val list = ArrayList<View>()
        for (i in 0 until childCount) {
            list.add(this.getChildAt(i))
        }
        return list
    }

    /**
     * 获取全部的自定义组件
     */
    fun getAllFlow(): List<View> {
        // Title TextViews are filtered out, so the size here equals the number of groups.
        return getAllViews().filterIsInstance<SkuFlowLayout>()
    }
}
