/*
 * Binds message list entries to rows inflated from item_message_list. It puts the customer name,
 * date text and message text into three views that each ViewHolder looks up once when its row is
 * created. The adapter base calls convert for every row it displays, and convert expects both
 * arguments to be non-null.
 */
package cn.welrefen.demo.ui.distribution.adapter

import android.view.View
import android.widget.TextView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.MessageListBean

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

 /**
 * @description: 消息列表适配器
 **/
class MessageListAdapter(data: List<MessageListBean.DataBean>) : BaseQuickAdapter<MessageListBean.DataBean, MessageListAdapter.ViewHolder>
    (R.layout.item_message_list, data) {
    override fun convert(holder: ViewHolder?, item: MessageListBean.DataBean?) {
        holder!!.nameTv.text = item!!.customer_name
        holder.dateTv.text = item.date_added
        holder.messageTv.text = item.text
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val nameTv : TextView = itemView.findViewById(R.id.name_tv)
        val dateTv : TextView = itemView.findViewById(R.id.date_tv)
        val messageTv : TextView = itemView.findViewById(R.id.message_tv)

    }
}
