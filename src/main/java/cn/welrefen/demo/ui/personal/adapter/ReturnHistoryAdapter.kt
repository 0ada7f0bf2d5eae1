/*
 * Shows the status history of one return as item_return_history rows. Each row gets its date,
 * status name and comment, and each value follows its own label string. Rows have no click
 * handling, so the owning screen only supplies the list.
 */
package cn.welrefen.demo.ui.personal.adapter

import android.view.View
import android.widget.TextView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.OrderReturnDetailBean

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ReturnHistoryAdapter(
    data: List<OrderReturnDetailBean.HistoriesBean>,
) : BaseQuickAdapter<OrderReturnDetailBean.HistoriesBean, ReturnHistoryAdapter.ViewHolder>(
    R.layout.item_return_history, data
) {

    override fun convert(holder: ViewHolder?, item: OrderReturnDetailBean.HistoriesBean?) {
        holder!!.tvDate.text = mContext.getString(R.string.label_date) + item!!.date_added

        holder.tvStatus.text = mContext.getString(R.string.label_status) + item.status_name

        // A null, empty or whitespace-only comment is shown as the comment label followed by the
        // no_data string rather than a bare label. Any other comment follows the label unchanged.
        holder.tvComment.text =
            if (item.comment.isNullOrBlank()) (mContext.getString(R.string.label_comment) + mContext.getString(
                R.string.no_data
            )) else {
                mContext.getString(R.string.label_comment) + item.comment
            }
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val tvDate: TextView = itemView.findViewById(R.id.item_return_history_tv_date)
        val tvStatus: TextView = itemView.findViewById(R.id.item_return_history_tv_status)
        val tvComment: TextView = itemView.findViewById(R.id.item_return_history_tv_comment)
    }
}
