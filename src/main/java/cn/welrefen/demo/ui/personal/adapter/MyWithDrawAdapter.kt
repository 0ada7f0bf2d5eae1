/*
 * Shows withdrawal records in rows of R.layout.item_my_withdraw. The message, date and amount are
 * shown as given, and the integer flags status and refused are turned into localized text. The
 * bank field passes through FormatUtil.hidePhoneNumber before display. The ViewHolder caches the
 * six text views once for each created row.
 */
package cn.welrefen.demo.ui.personal.adapter

import android.view.View
import android.widget.TextView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.WithDrawBean
import cn.welrefen.demo.utils.FormatUtil

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MyWithDrawAdapter(data: List<WithDrawBean.DataBean>) :
    BaseQuickAdapter<WithDrawBean.DataBean, MyWithDrawAdapter.ViewHolder>(R.layout.item_my_withdraw,data){

    override fun convert(holder: ViewHolder, item: WithDrawBean.DataBean) {
        holder.tvTitle.text = item.messageX
        holder.tvDate.text = item.date_added
        holder.itemMoney.text = item.amount
        // Only 0 counts as unprocessed; any other value, negative ones included, shows the
        // processed text.
        if (item.status == 0){
            //未处理
            holder.itemBalanceStatus.text = mContext.getText(R.string.no_do)
        }else{
            //已处理
            holder.itemBalanceStatus.text = mContext.getText(R.string.over_do)
        }
        // Same rule for refused: 0 shows the no text, and every other value shows yes.
        if (item.refused == 0){
            holder.itemBalanceReject.text = mContext.getText(R.string.no)
        }else{
            holder.itemBalanceReject.text = mContext.getText(R.string.yes)
        }
        holder.itemBalanceBank.text = FormatUtil.hidePhoneNumber(item.bank)
    }


    inner class ViewHolder(itemView:View) : BaseViewHolder(itemView) {
        val tvTitle : TextView = itemView.findViewById(R.id.item_balance_description)
        val tvDate :TextView = itemView.findViewById(R.id.item_balance_date)
        val itemMoney :TextView = itemView.findViewById(R.id.item_money)
        val itemBalanceBank :TextView = itemView.findViewById(R.id.item_balance_bank)
        val itemBalanceStatus :TextView = itemView.findViewById(R.id.item_balance_status)
        val itemBalanceReject :TextView = itemView.findViewById(R.id.item_balance_reject)

    }
}
