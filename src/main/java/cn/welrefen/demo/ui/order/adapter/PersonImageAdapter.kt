/*
 * Shows the group-buying members of an order as a row of round avatar images, one per member, each
 * loaded by Glide from the member's avatar.
 */
package cn.welrefen.demo.ui.order.adapter

import android.view.View
import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.OrderDetailBean
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import de.hdodenhof.circleimageview.CircleImageView

class PersonImageAdapter(data: List<OrderDetailBean.GroupBuyingBean.MembersBean>) : BaseQuickAdapter<OrderDetailBean.GroupBuyingBean.MembersBean, PersonImageAdapter.ViewHolder>(R.layout.item_person_image,data) {
    override fun convert(holder: ViewHolder, item: OrderDetailBean.GroupBuyingBean.MembersBean) {
        // The same placeholder drawable is shown while the image loads and stays in place if the
        // load fails.
        Glide.with(mContext)
            .load(item.avatar)
            .placeholder(R.drawable.img_place_holder)
            .error(R.drawable.img_place_holder)
            .into(holder.orderPersonalImgAvatar)
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val orderPersonalImgAvatar: CircleImageView = itemView.findViewById(R.id.order_personal_img_avatar)
    }
}
