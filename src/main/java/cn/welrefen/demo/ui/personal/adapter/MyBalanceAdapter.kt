/*
 * Binds balance transactions to item_my_balance rows, copying each description, date and amount
 * into three text views with no formatting.
 */
package cn.welrefen.demo.ui.personal.adapter

import android.view.View
import android.widget.TextView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.BlanceBean

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MyBalanceAdapter(
    data: List<BlanceBean.TransactionsBean>,
) : BaseQuickAdapter<BlanceBean.TransactionsBean, MyBalanceAdapter.ViewHolder>(R.layout.item_my_balance, data) {

    override fun convert(holder: ViewHolder?, item: BlanceBean.TransactionsBean?) {
        holder!!.tvTitle.text = item!!.description
        holder.tvDate.text = item.date_added
        holder.tvAmount.text = item.amount
    }

    /**
     * The three text views are looked up once, when the holder is created, so convert only assigns
     * text on each bind.
     */
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.item_my_balance_tv_title)
        val tvDate: TextView = itemView.findViewById(R.id.item_my_balance_tv_date)
        val tvAmount: TextView = itemView.findViewById(R.id.item_my_balance_tv_amount)
    }
}
