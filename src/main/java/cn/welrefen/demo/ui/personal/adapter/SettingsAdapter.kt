/*
 * Binds option entries to common_item_option rows, each with a title, a value and an optional
 * icon. convert copies the entry into the views and adds no click handling of its own.
 */
package cn.welrefen.demo.ui.personal.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.local.OptionsItemBean

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class SettingsAdapter(data: MutableList<OptionsItemBean>) :
    BaseQuickAdapter<OptionsItemBean, SettingsAdapter.ViewHolder>(R.layout.common_item_option, data) {
    override fun convert(holder: ViewHolder?, item: OptionsItemBean?) {
        holder!!.tvTitle.text = item!!.title
        // Visibility is set in both branches because holders are reused. Otherwise a row without
        // imageRes could show the icon left over from an earlier entry.
        if (item.imageRes == null) {
            holder.icon.visibility = View.GONE
        } else {
            holder.icon.visibility = View.VISIBLE
            // imageRes is converted with toInt() and passed to setImageResource as the drawable
            // resource.
            holder.icon.setImageResource(item.imageRes!!.toInt())
        }
        holder.tvValue.text = item.value
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val parent: LinearLayoutCompat = itemView.findViewById(R.id.item_option_ll_parent)
        val tvTitle: TextView = itemView.findViewById(R.id.item_option_tv_title)
        val tvValue: TextView = itemView.findViewById(R.id.item_option_tv_value)
        val icon: ImageView = itemView.findViewById(R.id.item_option_icon)
    }
}
