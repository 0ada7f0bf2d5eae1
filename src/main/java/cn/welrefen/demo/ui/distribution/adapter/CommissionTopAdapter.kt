/*
 * Shows TextResBean items as item_commission_top rows, putting each bean's name in the name view
 * and its title in the money view.
 */
package cn.welrefen.demo.ui.distribution.adapter

import android.view.View
import android.widget.TextView
import cn.welrefen.demo.R
import cn.welrefen.demo.bean.local.TextResBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CommissionTopAdapter (data : MutableList<TextResBean>)
    :BaseQuickAdapter<TextResBean, CommissionTopAdapter.ViewHolder>(R.layout.item_commission_top,data) {

    override fun convert(helper: ViewHolder?, item: TextResBean?) {
        helper!!.name.text = item!!.name
        helper.tvMoney.text = item.title
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView){
        /**
         * Both lookups are asserted non-null, so the layout must contain both ids or creating the
         * holder throws.
         */
        val tvMoney = itemView.findViewById<TextView>(R.id.item_commission_tv_money)!!
        val name = itemView.findViewById<TextView>(R.id.item_commission_tv_name)!!
    }
}
