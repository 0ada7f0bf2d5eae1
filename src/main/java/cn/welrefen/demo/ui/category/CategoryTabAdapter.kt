/*
 * Binds category beans to checkbox tabs and keeps one tab selected by setting each bean's isSel
 * flag and redrawing the whole list. currentPosition records the selected index, so tapping a tab,
 * selPosition and the previous/next steppers share one cursor. Each selection change also reaches
 * the registered item click listener, with a null view when it comes from code rather than a tap.
 */
package cn.welrefen.demo.ui.category

import android.view.View
import android.widget.CheckBox

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.CategoryBean

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CategoryTabAdapter(data: List<CategoryBean.CategoriesBean>) :
    BaseQuickAdapter<CategoryBean.CategoriesBean, CategoryTabAdapter.CategoryTabHolder>(R.layout.layout_category_tab, data) {

    private var currentPosition = 0

    override fun convert(helper: CategoryTabHolder, item: CategoryBean.CategoriesBean) {
        helper.tab.text = item.name
        helper.tab.isChecked = item.isSel
        // Fake bold follows the checked state, so the selected tab's text is the only bold text.
        helper.tab.paint.isFakeBoldText = item.isSel
        helper.tab.setOnClickListener { view: View ->
            for (bean in data) {
                // Marks every bean equal to the tapped item as selected and clears the rest before
                // the full redraw.
                bean.isSel = item == bean
            }
            notifyDataSetChanged()
            // Syncing the cursor to the tapped row lets previousPage and nextPosition step from
            // where the user tapped.
            currentPosition = helper.layoutPosition
            onItemClickListener?.onItemClick(this@CategoryTabAdapter, view, helper.layoutPosition)
        }
    }

    fun selPosition(position: Int) {
        // A position at or past the list size is ignored: nothing changes and the listener is not
        // called.
        if (data.size > position) {
            currentPosition = position
            for (bean in data) {
                bean.isSel = bean == data[currentPosition]
            }
            notifyDataSetChanged()
            onItemClickListener?.onItemClick(this, null, position)
        }
    }

    /**
     * Steps back one tab, stopping at 0; at position 0 it returns 0 without calling selPosition or
     * the listener.
     */
    fun previousPage(): Int {
        if (currentPosition > 0) {
            currentPosition -= 1
            selPosition(currentPosition)
        }
        return currentPosition
    }

    /**
     * Steps forward one tab, stopping at the last; with 3 tabs at position 2 it returns 2
     * unchanged.
     */
    fun nextPosition(): Int {
        if (currentPosition < data.size - 1) {
            currentPosition += 1
            selPosition(currentPosition)
        }
        return currentPosition
    }

    class CategoryTabHolder(view: View) : BaseViewHolder(view) {
        val tab: CheckBox = view.findViewById(R.id.tab)

    }
}
