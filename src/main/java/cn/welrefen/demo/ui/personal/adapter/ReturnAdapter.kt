/*
 * Binds each return record to a row of the item_return layout. convert fills the holder's text
 * views from the record and wires the row's button to the adapter's child-click listener, so the
 * screen that owns the adapter handles the tap. The holder looks up its views once when it is
 * created, while convert runs again on every bind.
 */
package cn.welrefen.demo.ui.personal.adapter

import android.view.View
import android.widget.TextView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.OrderReturnBean

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ReturnAdapter(
    data: List<OrderReturnBean.OrderReturnsBean>,
) : BaseQuickAdapter<OrderReturnBean.OrderReturnsBean, ReturnAdapter.ViewHolder>(R.layout.item_return, data) {

    override fun convert(holder: ViewHolder?, item: OrderReturnBean.OrderReturnsBean?) {
        // Holder and item are force-unwrapped, so a null for either throws. The id reads as the
        // server_id string, then '#', then return_id; a return_id of 42 ends the text with "#42".
        holder!!.tvId.text = mContext.getString(R.string.server_id) + "#" + item!!.return_id
        holder.tvName.text = item.product
        holder.tvStatus.text = mContext.getString(R.string.label_status) + item.status_name
        holder.tvTime.text = item.date_added
        holder.btn.setOnClickListener {
            // adapterPosition is read when the tap happens, not at bind time, so the listener gets
            // the row's current position even after rows shift.
            onItemChildClickListener?.onItemChildClick(this, it, holder.adapterPosition)
        }
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val tvId: TextView = itemView.findViewById(R.id.item_return_tv_id)
        val tvName: TextView = itemView.findViewById(R.id.item_return_tv_name)
        val tvStatus: TextView = itemView.findViewById(R.id.item_return_tv_status)
        val tvTime: TextView = itemView.findViewById(R.id.item_return_tv_time)
        val btn: TextView = itemView.findViewById(R.id.item_return_tv_btn)
    }
}
