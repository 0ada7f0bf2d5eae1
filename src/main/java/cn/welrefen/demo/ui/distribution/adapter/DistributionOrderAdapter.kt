/*
 * Binds distribution order records to item_distribution_order rows, copying order number, profit,
 * total, date and status straight into six cached TextViews. The customer name is the only field
 * passed through a formatter, and only when it is not blank.
 */
package cn.welrefen.demo.ui.distribution.adapter

import android.view.View
import android.widget.TextView
import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.DistributionOrderBean
import cn.welrefen.demo.utils.FormatUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class DistributionOrderAdapter(data : List<DistributionOrderBean.DataBean>)
    : BaseQuickAdapter<DistributionOrderBean.DataBean, DistributionOrderAdapter.ViewHolder> (R.layout.item_distribution_order,data){

    override fun convert(helper: ViewHolder?, item: DistributionOrderBean.DataBean?) {
        helper!!.orderNumTv.text = item!!.number
        helper.commissionTv.text = item.profit
        helper.totalMoneyTv.text = item.total
        // A non-blank name goes through FormatUtil.hidePhoneNumber; a blank or whitespace-only
        // name is shown as it is, so the formatter never receives one.
        if(item.name.isNotBlank()){
            helper.customerTv.text = FormatUtil.hidePhoneNumber(item.name)
        } else {
            helper.customerTv.text = item.name
        }
        helper.orderDateTv.text = item.date_added
        helper.orderStatusTv.text = item.status
    }

    /**
     * Every lookup is asserted non-null, so item_distribution_order must define all six ids or
     * creating the holder throws.
     */
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView){
        val orderNumTv = itemView.findViewById<TextView>(R.id.order_num_tv)!!
        val orderStatusTv = itemView.findViewById<TextView>(R.id.order_status_tv)!!
        val orderDateTv = itemView.findViewById<TextView>(R.id.order_date_tv)!!
        val customerTv = itemView.findViewById<TextView>(R.id.customer_tv)!!
        val totalMoneyTv = itemView.findViewById<TextView>(R.id.total_money_tv)!!
        val commissionTv = itemView.findViewById<TextView>(R.id.commission_tv)!!
    }
}
