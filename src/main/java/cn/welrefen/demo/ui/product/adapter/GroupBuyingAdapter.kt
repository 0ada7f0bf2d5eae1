/*
 * Shows the members of a group-buying offer, each with a round avatar loaded by Glide and a
 * display name built in convert.
 */
package cn.welrefen.demo.ui.product.adapter

import android.view.View
import android.widget.TextView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.productdetail.ProductDetailBean

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import de.hdodenhof.circleimageview.CircleImageView

class GroupBuyingAdapter(data: List<ProductDetailBean.GroupBuying.MembersBean>) : BaseQuickAdapter<ProductDetailBean.GroupBuying.MembersBean, GroupBuyingAdapter.ViewHolder>(R.layout.item_group_rc, data) {


    override fun convert(holder: ViewHolder?, item: ProductDetailBean.GroupBuying.MembersBean?) {
        // Uses the first name alone when lastname is empty. Otherwise it joins the two with a
        // space, so firstname "A" and lastname "B" give "A B".
        holder!!.tvName.text = if (item!!.lastname.isEmpty()) item.firstname else item.firstname + " " + item.lastname
        // The placeholder image shows while loading and also when the avatar fails to load.
        Glide.with(mContext)
            .load(item.avatar)
            .placeholder(R.drawable.img_place_holder)
            .error(R.drawable.img_place_holder)
            .into(holder.img)
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val img = itemView.findViewById<CircleImageView>(R.id.group_personal_img_avatar)!!
        val tvName = itemView.findViewById<TextView>(R.id.group_name)!!
    }
}
