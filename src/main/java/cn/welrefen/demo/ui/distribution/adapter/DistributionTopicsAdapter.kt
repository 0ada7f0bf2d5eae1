/*
 * Shows the title of each distribution topic in a single-TextView row of item_distribution_topics.
 */
package cn.welrefen.demo.ui.distribution.adapter

import android.view.View
import android.widget.TextView
import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.DistributionTopicsBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class DistributionTopicsAdapter (data : List<DistributionTopicsBean.DataBean>)
    : BaseQuickAdapter<DistributionTopicsBean.DataBean, DistributionTopicsAdapter.ViewHolder> (R.layout.item_distribution_topics,data){

    override fun convert(helper: ViewHolder?, item: DistributionTopicsBean.DataBean?) {
        helper!!.distributionTitle.text = item!!.title
    }

    inner class ViewHolder(itemView : View) : BaseViewHolder(itemView){
        /**
         * The lookup is asserted non-null, so the layout must contain distribution_title.
         */
        val distributionTitle = itemView.findViewById<TextView>(R.id.distribution_title)!!
    }
}
