/*
 * Shows option strings as check boxes that allow a single choice. checkArray holds the one
 * selected position, and both a click and replaceData reset it. The selection is reported through
 * onItemClickListener.
 */
package cn.welrefen.demo.ui.product.adapter

import android.util.SparseBooleanArray
import android.widget.CheckBox

import cn.welrefen.demo.R

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ProductSubjectsAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_layout_produtc_subjects) {
    private val checkArray: SparseBooleanArray = SparseBooleanArray()

    override fun convert(helper: BaseViewHolder, item: String) {
        val checkBox = helper.getView<CheckBox>(R.id.cb_check)
        checkBox.text = item

        // Positions absent from the array read false, so only the stored position shows checked.
        checkBox.isChecked = checkArray[helper.layoutPosition]                         //根据数组的值（boolean）改变 CheckBox 的状态
        checkBox.setOnClickListener {
            // Clearing first keeps at most one true entry, and notifyDataSetChanged then rebinds
            // the others unchecked.
            checkArray.clear()                                             //清空数组，数组重新set
            checkArray.put(helper.layoutPosition, true)
            checkBox.isChecked = true
            notifyDataSetChanged()
            onItemClickListener?.onItemClick(this, it, helper.layoutPosition)
        }
    }

    override fun replaceData(data: MutableCollection<out String>) {
        super.replaceData(data)
        checkArray.clear()
        // New data always starts with the first entry selected, and the listener is told with a
        // null view, even when the new list is empty.
        checkArray.put(0, true)
        onItemClickListener?.onItemClick(this, null, 0)
    }

}
