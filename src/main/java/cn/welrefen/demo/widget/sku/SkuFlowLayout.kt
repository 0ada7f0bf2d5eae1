/*
 * Renders one variant attribute's values as chips and reports each new selection to a listener as
 * the pair of parentId and the chip's skuKey. initData records parentId and defaultKey before
 * adding any chips, because addItemView reads defaultKey to preselect a chip and notify the
 * listener. The listener must be set before initData for those initial selections to be reported.
 */
package cn.welrefen.demo.widget.sku

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.local.VariantEntity
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.widget.flowlayout.FlowLayout

class SkuFlowLayout : FlowLayout{
    /**
     * Reading this before initData throws, which is why initData assigns it before any chip is
     * built.
     */
    private lateinit var defaultKey: String
    private lateinit var parentId :String
    private var itemPaddingTop : Int = 0
    private var itemPaddingStart : Int = 0
    private val valueList = arrayListOf<VariantEntity>()

    constructor(context: Context) : super(context) {
        initView(context)
    }
    constructor(context: Context, attr: AttributeSet) : super(context, attr){
        initView(context)
    }

    fun initView(context: Context) {
        // The padding is converted to pixels once per view: 4dp vertically and 16dp horizontally.
        itemPaddingTop = DimensionCompat.dp2px(context , 4f)
        itemPaddingStart = DimensionCompat.dp2px(context , 16f)
    }

    fun initData(dataList: List<VariantEntity> , parentId: String, defaultKey: String){
        this.parentId = parentId
        this.defaultKey = defaultKey
        valueList.clear()
        valueList.addAll(dataList)

        for (entity in valueList){
            addItemView(entity)
        }
    }

    private fun addItemView(entity: VariantEntity) {
        val margin = DimensionCompat.dp2px(context , 4f)
        val itemView = TextView(context)
        itemView.gravity = Gravity.CENTER
        itemView.layoutParams = LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.WRAP_CONTENT,LinearLayoutCompat.LayoutParams.WRAP_CONTENT).apply {
            setMargins(margin,margin,margin,margin)
        }
        itemView.setPadding(itemPaddingStart,itemPaddingTop,itemPaddingStart,itemPaddingTop)
        itemView.text = entity.name
        itemView.tag = entity.skuKey
        itemView.background = ContextCompat.getDrawable(itemView.context, R.drawable.selector_product_options_bg)
        itemView.setTextColor(ContextCompat.getColorStateList(itemView.context, R.drawable.selector_product_options_bg))
        // This matches whenever skuKey is a substring of defaultKey, so several chips can start
        // selected if more than one key occurs in it.
        if (defaultKey.contains(entity.skuKey)){
            itemView.isSelected = true
            this.onSelectedListener?.invoke(parentId , itemView.tag.toString())
        }

        itemView.setOnClickListener {
            onClickEvent(it)
        }
        this.addView(itemView)
    }

    private fun onClickEvent(view: View) {
        if (view.isEnabled) {
            // Tapping the chip that is already selected sends no callback and changes nothing.
            if (view.isSelected){
                return
            }
            // The listener fires before switchSelected runs, so during the callback the previously
            // selected chip still reports isSelected.
            this.onSelectedListener?.invoke(parentId , view.tag.toString())
            switchSelected(view)
        }
    }

    private fun switchSelected(view: View) {
        // Only enabled chips are cleared, so a disabled chip that was selected stays selected
        // alongside the new one.
        val collection = getAllViews().filter {
            it.isEnabled
        }
        for (v in collection) {
            v.isSelected = false
        }
        view.isSelected = true
    }

    // 获取所有item
    fun getAllViews() : List<View>{
        val viewList = arrayListOf<View>()
        for (i in 0 until childCount){
            viewList.add(getChildAt(i))
        }
        return viewList
    }

    /**
     * Only one listener is kept at a time, and each setOnSelectedListener call replaces the
     * previous one.
     */
    private var onSelectedListener: ((parentId: String, key: String)-> Unit)? =null
    fun setOnSelectedListener(listener: (parentId: String, key: String)-> Unit){
        onSelectedListener = listener
    }
}
