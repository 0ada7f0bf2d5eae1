/*
 * Binds each bargain helper record to a row of item_bargain_rc, showing a Glide-loaded avatar, the
 * customer passed through FormatUtil.hidePhoneNumber, the date and the price. The inner ViewHolder
 * looks up its four views once at creation, and convert fills them for each item.
 */
package cn.welrefen.demo.ui.product.adapter

import android.view.View
import android.widget.TextView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.productdetail.BargainBean
import cn.welrefen.demo.utils.FormatUtil

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import de.hdodenhof.circleimageview.CircleImageView

class BargainItemAdapter(data: List<BargainBean.DetailsBean>) : BaseQuickAdapter<BargainBean.DetailsBean, BargainItemAdapter.ViewHolder>(R.layout.item_bargain_rc, data) {


    override fun convert(holder: ViewHolder?, item: BargainBean.DetailsBean?) {
        // Disk caching is off, so the avatar is fetched again instead of being read from Glide's
        // disk cache. The placeholder also stands in when loading fails.
        Glide.with(mContext).load(item!!.avatar)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .placeholder(R.drawable.img_place_holder)
            .error(R.drawable.img_place_holder)
            .into(holder!!.bargainPersonalImgAvatar)
        holder.bargainName.text = FormatUtil.hidePhoneNumber(item.customer)
        holder.bargainTime.text = item.date_added
        // Joins the over_bargain label and the raw price value with no separator.
        holder.bargainPrice.text = mContext.getString(R.string.over_bargain) + item.price
    }
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val bargainPersonalImgAvatar = itemView.findViewById<CircleImageView>(R.id.bargain_personal_img_avatar)!!
        val bargainName = itemView.findViewById<TextView>(R.id.bargain_name)!!
        val bargainTime = itemView.findViewById<TextView>(R.id.bargain_time)!!
        val bargainPrice = itemView.findViewById<TextView>(R.id.bargain_price)!!

    }
}
