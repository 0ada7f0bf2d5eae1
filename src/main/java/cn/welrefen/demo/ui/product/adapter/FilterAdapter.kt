/*
 * Shows a filter list made of header rows and checkable option rows, and records which options are
 * checked. checkMap holds one SparseArray per filter type, mapping an option row's adapter
 * position to its value. convert writes to it from checkbox events and reads it back to restore
 * each row's checked state, and reset empties it.
 */
package cn.welrefen.demo.ui.product.adapter

import android.util.SparseArray
import android.widget.CheckBox
import android.widget.TextView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.local.FilterEntity
import cn.welrefen.demo.enums.FilterType

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity

import java.util.HashMap

class FilterAdapter(data: List<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    /**
     * Keys are FilterType names. Only the four types seeded in init have entries, and the lookups
     * below use !!, so each entity's type must be one of them.
     */
    val checkMap = HashMap<String, SparseArray<String>>()

    companion object {
        const val parent = 1
        const val child = 2
    }

    init {
        addItemType(parent, R.layout.item_filter_parent)
        addItemType(child, R.layout.item_filter_child)
        checkMap[FilterType.ATTRIBUTE.name] = SparseArray()
        checkMap[FilterType.OPTION.name] = SparseArray()
        checkMap[FilterType.MANUFACTURER.name] = SparseArray()
        checkMap[FilterType.VARIANT.name] = SparseArray()
    }

    override fun convert(holder: BaseViewHolder?, item: MultiItemEntity?) {
        val entity = item as FilterEntity
        when (holder!!.itemViewType) {
            parent -> {
                val view = holder.getView<TextView>(R.id.item_filter_tv_name)
                view.text = entity.name
            }
            child -> {
                val view = holder.getView<CheckBox>(R.id.item_filter_tv_option)
                view.text = entity.name
                // The listener is installed before isChecked is set. Setting the state below
                // therefore fires this item's listener, which writes back the same selection,
                // rather than a listener left over from the row's previous item.
                view.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        val sparseArray = checkMap[entity.type.name]
                        sparseArray!!.put(holder.adapterPosition, entity.value)
                    } else {
                        val sparseArray = checkMap[entity.type.name]
                        sparseArray!!.delete(holder.adapterPosition)
                    }
                }
                // A missing or blank stored value counts as unchecked.
                view.isChecked = !checkMap[entity.type.name]!![holder.adapterPosition, ""].isNullOrBlank()

            }
        }
    }

    /**
     * Empties the selections of every type and rebinds all rows so their checkboxes show
     * unchecked.
     */
    fun reset() {
        for (key in checkMap.keys) {
            if (checkMap[key] != null) {
                checkMap[key]!!.clear()
            }
        }
        notifyDataSetChanged()
    }
}
