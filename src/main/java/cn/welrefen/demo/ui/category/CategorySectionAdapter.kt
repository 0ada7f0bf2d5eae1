/*
 * Binds CategorySection entries for the category grid, using the header layout for header sections
 * and the body layout for the rest. A header shows its header text. A body cell shows its
 * category's name and loads its image into the cell.
 */
package cn.welrefen.demo.ui.category

import android.widget.ImageView

import cn.welrefen.demo.AppConfig
import cn.welrefen.demo.R
import cn.welrefen.demo.bean.local.CategorySection
import cn.welrefen.demo.utils.loadUri

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CategorySectionAdapter(data: MutableList<CategorySection>, imageWidth: Int)
    : BaseSectionQuickAdapter<CategorySection, BaseViewHolder>(R.layout.item_category_body, R.layout.item_category_header, data) {

        private var imagewidth: Int = 0

        init {
            this.imagewidth = imageWidth
        }

        override fun convertHead(helper: BaseViewHolder?, item: CategorySection?) {
            helper!!.setText(R.id.item_category_head_tv_name, item!!.header)
        }

        override fun convert(holder: BaseViewHolder?, item: CategorySection?) {
            val category = item!!.t

            // In debug builds the id is prefixed, so id 12 named Fruit shows "[12]Fruit";
            // otherwise only the name is shown.
            val categoryInfo = if (AppConfig.debug) "[${category.category_id}]${category.name}" else category.name
            holder!!.setText(R.id.item_category_body_tv_name, categoryInfo)

            val imageView = holder.getView<ImageView>(R.id.item_category_body_img)
            loadUri(imageView, category.image)
        }

}
