/*
 * Lists return reasons with the shared option-row layout, filling in only the reason name and
 * showing the row's arrow. The icon and value views of that layout are looked up but left as the
 * layout defines them.
 */
package cn.welrefen.demo.ui.order.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.ReturnReasonBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ReasonAdapter(data: List<ReturnReasonBean.ReasonsBean>) : BaseQuickAdapter<ReturnReasonBean.ReasonsBean, ReasonAdapter.ViewHolder>(R.layout.common_item_option,data) {
    override fun convert(holder: ViewHolder, item: ReturnReasonBean.ReasonsBean) {
        holder.tvName.text = item.name
        // The arrow is set to visible on every bind, so each reason row shows it, including rows
        // reused from earlier binds.
        holder.arrow.visibility= View.VISIBLE
    }
    /**
     * The holder maps the four views of the common option layout.
     */
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.item_option_icon)
        val tvName: TextView = itemView.findViewById(R.id.item_option_tv_title)
        val tvValue: TextView = itemView.findViewById(R.id.item_option_tv_value)
        val arrow: ImageView = itemView.findViewById(R.id.item_option_arrow)
    }
}
