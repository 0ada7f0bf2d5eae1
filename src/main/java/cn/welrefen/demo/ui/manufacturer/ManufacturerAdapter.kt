/*
 * Binds manufacturer items to grid cells: a name label and an image loaded by Glide, with the same
 * placeholder shown while loading and on error. ViewHolder looks up both views once per cell, so
 * convert only sets values.
 */
package cn.welrefen.demo.ui.manufacturer

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.welrefen.demo.AppConfig
import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.ManufacturerBean

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ManufacturerAdapter(data: List<ManufacturerBean.DataBean>) :
    BaseQuickAdapter<ManufacturerBean.DataBean, ManufacturerAdapter.ViewHolder>
        (R.layout.item_manufacturer, data) {

    /**
     * Both holder and item are asserted non-null, so a null from the base adapter throws here.
     */
    override fun convert(holder: ViewHolder?, item: ManufacturerBean.DataBean?) {
        if (AppConfig.debug) {
            // The debug label puts the id in brackets before the name, e.g. id 12 and name Foo
            // give "[12]Foo".
            holder!!.tvName.text = "[${item!!.manufacturer_id}]${item.name}"
        } else {
            holder!!.tvName.text = item!!.name
        }
        Glide.with(mContext).load(item.image).placeholder(R.drawable.img_place_holder)
            .error(R.drawable.img_place_holder).into(holder.img)
    }

    inner class ViewHolder(parentView: View) : BaseViewHolder(parentView) {
        /**
         * The !! makes a layout lacking these ids fail when the holder is created, not later
         * during binding.
         */
        val img: ImageView = parentView.findViewById<ImageView>(R.id.item_manufacturer_img)!!
        val tvName: TextView = parentView.findViewById<TextView>(R.id.item_manufacturer_tv_name)!!
    }
}
