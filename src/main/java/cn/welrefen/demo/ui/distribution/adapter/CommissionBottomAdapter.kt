/*
 * Binds each commission transaction to an item_commission_bottom row, filling the date and
 * explanation lines from string-resource templates and showing the amount unchanged. The
 * ViewHolder finds its three TextViews once, and convert reuses them on every bind.
 */
package cn.welrefen.demo.ui.distribution.adapter

import android.view.View
import android.widget.TextView
import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.CommissionBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

//佣金报表
class CommissionBottomAdapter(data : List<CommissionBean.TransactionsBean>)
    :BaseQuickAdapter<CommissionBean.TransactionsBean, CommissionBottomAdapter.ViewHolder>
        (R.layout.item_commission_bottom,data) {

    override fun convert(helper: ViewHolder?, item: CommissionBean.TransactionsBean?) {
        // The template is read as plain text and formatted with the date as its only argument, so
        // the resource must hold a matching specifier; helper and item are asserted non-null here.
        helper!!.tvDate.text = String.format(mContext.getText(R.string.date_addition).toString(),item!!.date_added)
        helper.explain.text = String.format(
            mContext.getText(R.string.explain).toString(),
            item.description)
        helper.tvTotal.text = item.amount
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView){
        val tvDate = itemView.findViewById<TextView>(R.id.item_commission_tv_date)!!
        val explain = itemView.findViewById<TextView>(R.id.item_commission_tv_explain)!!
        val tvTotal = itemView.findViewById<TextView>(R.id.item_commission_tv_total)!!
    }
}
