/*
 * Shows each region entity as one text row in R.layout.common_item_option, using the name from
 * getRegionName.
 */
package cn.welrefen.demo.ui.address.adapter

import android.view.View
import android.widget.TextView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.local.IRegionEntity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class RegionAdapter(data: List<IRegionEntity>) :
    BaseQuickAdapter<IRegionEntity, RegionAdapter.ViewHolder>(
        R.layout.common_item_option,
        data
    ) {
    override fun convert(holder: ViewHolder?, item: IRegionEntity?) {
        holder!!.tvName.text = item!!.getRegionName()
    }

    /**
     * The layout must contain item_option_tv_title, or building the holder throws because of the
     * !!.
     */
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById<TextView>(R.id.item_option_tv_title)!!
    }
}
