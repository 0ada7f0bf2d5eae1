/*
 * Renders one product option's values as selectable text chips and tracks the choice through each
 * chip's isSelected state. initData stores the single-or-multi and required flags and appends one
 * chip per value. Clicks on enabled chips go through switchSelected, which applies the rule for
 * the current mode. The result property reads the selected chips' tags back and formats them under
 * the first value's product_option_id.
 */
package cn.welrefen.demo.widget.sku

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.productdetail.OptionValues
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.widget.flowlayout.FlowLayout

class OptionFlowLayout: FlowLayout {
    private var singleSelect: Boolean = false
    private var required: Boolean = false
    private val optionList = arrayListOf<OptionValues>()

    constructor(context: Context) : super(context)
    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    /**
     * Existing child views are not removed here; only optionList is replaced before the chips are
     * appended.
     */
    fun initData(data: List<OptionValues>,
        singleSelect: Boolean, required: Boolean){
        this.singleSelect = singleSelect
        this.required = required
        optionList.clear()
        optionList.addAll(data)

        for (values in optionList){
            addItemView(values)
        }
    }

    private fun addItemView(bean: OptionValues) {
        val padding = DimensionCompat.dp2px(context , 6f)
        val magin = DimensionCompat.dp2px(context , 4f)
        val itemView = TextView(context)
        itemView.layoutParams = LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.WRAP_CONTENT,LinearLayoutCompat.LayoutParams.WRAP_CONTENT).apply {
            setMargins(magin,magin, magin, magin)
        }
        itemView.setPadding(padding,padding,padding,padding)
        itemView.text = bean.option_value_name
        // The tag holds the value id, and result reads it back from the view rather than from
        // optionList.
        itemView.tag = bean.product_option_value_id
        itemView.background = ContextCompat.getDrawable(itemView.context, R.drawable.selector_product_options_bg)
        itemView.setTextColor(ContextCompat.getColorStateList(itemView.context, R.drawable.selector_product_options_bg))
        // For a required option the first value starts selected, so a required group never begins
        // empty. With empty data no chip is created, so optionList[0] is never reached.
        if (required) {
            if (optionList[0].product_option_value_id == bean.product_option_value_id){
                itemView.isSelected = true
            }
        }

        itemView.setOnClickListener {
            onClickEvent(it)
        }
        this.addView(itemView)
    }

    private fun onClickEvent(view: View) {
        if (view.isEnabled) {
            switchSelected(view)
        }
    }

    private fun switchSelected(view: View) {
        if (singleSelect) { // 单选
            if (required) { // 必选
                // Tapping the chip that is already selected does nothing, so a required single
                // choice can never be cleared.
                if (!view.isSelected) {
                    // Only enabled chips are cleared, so a disabled chip keeps whatever selection
                    // it already had.
                    val collection = getAllViews().filter {
                        it.isEnabled
                    }
                    for (v in collection) {
                        v.isSelected = false
                    }
                    view.isSelected = true
                }
            } else { // 非必选
                // In optional single mode, tapping the selected chip clears it and leaves nothing
                // selected.
                if (view.isSelected) {
                    view.isSelected = !view.isSelected
                } else {
                    val collection = getAllViews().filter {
                        it.isEnabled
                    }
                    for (v in collection) {
                        v.isSelected = false
                    }
                    view.isSelected = true
                }
            }
        } else { // 多选 必选或非必选
            if (required) {
                val selectItems = getAllViews().filter {
                    it.isSelected
                }
                // In required multi mode, a chip can be deselected only while another chip is
                // still selected. For example, with two chips selected the first tap clears one,
                // and a tap on the remaining one is ignored.
                if (selectItems.size > 1 && view.isSelected) {
                    view.isSelected = false
                } else if (!view.isSelected) {
                    view.isSelected = true
                }
            } else {
                view.isSelected = !view.isSelected
            }
        }
    }

    // 获取所有item
    fun getAllViews() : List<View>{
        // Copies the children in index order into a new list, so callers can filter it without
        // touching the layout.
        val viewList = arrayListOf<View>()
        for (i in 0 until childCount){
            viewList.add(getChildAt(i))
        }
        return viewList
    }

    // 返回选中的结果
    val result: String get() {
        // Example with product_option_id 5: one selected chip tagged 12 gives '5':12, and chips 12
        // and 13 give '5':[12,13]. With no selection the result is an empty string. A single
        // selection in multi mode also uses the unbracketed form.
        val data = getAllViews()
        val selectItems = data.filter { it.isSelected }
        var result = ""
        if (selectItems.size == 1){
            // A selected chip means initData added data, so optionList[0] exists here.
            result = "'${optionList[0].product_option_id}':${selectItems[0].tag}"
        }else if(selectItems.isNotEmpty()){
            val value = StringBuilder()
            value.append("[")
            for (i in selectItems.indices){
                value.append(selectItems[i].tag)
                if (i != selectItems.lastIndex){
                    value.append(",")
                }
            }
            value.append("]")
            result = "'${optionList[0].product_option_id}':$value"
        }

        return result
    }
}
