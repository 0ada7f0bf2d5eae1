/*
 * Lists calling-code entries in common_item_option rows. Each row shows the entry's name as its
 * title and its code, with a plus sign, as its value. The row's trailing arrow is hidden.
 */
package cn.welrefen.demo.ui.account.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.SettingsBaseBean

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * @Description: 地区选择
 */
class SelectRegionAdapter(data: List<SettingsBaseBean.CallingCodesBean>) : BaseQuickAdapter<SettingsBaseBean.CallingCodesBean, SelectRegionAdapter.ViewHolder>(R.layout.common_item_option, data) {

    override fun convert(holder: ViewHolder?, item: SettingsBaseBean.CallingCodesBean?) {
        holder!!.tvName.text = item!!.name
        // Adds the plus sign in front of the code, so a code of 86 displays as +86.
        holder.tvValue.text = "+${item.code}"
        // GONE rather than INVISIBLE, so the hidden arrow takes up no room in the row.
        holder.arrow.visibility = View.GONE
    }

    /**
     * Each view is looked up once when the holder is created. The !! makes creation fail at once
     * if the layout lacks one of these ids.
     */
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById<ImageView>(R.id.item_option_icon)!!
        val tvName: TextView = itemView.findViewById<TextView>(R.id.item_option_tv_title)!!
        val tvValue: TextView = itemView.findViewById<TextView>(R.id.item_option_tv_value)!!
        val arrow: ImageView = itemView.findViewById<ImageView>(R.id.item_option_arrow)!!
    }
}
