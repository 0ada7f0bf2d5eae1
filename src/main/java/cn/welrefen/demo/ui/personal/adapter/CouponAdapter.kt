/*
 * Binds coupon entries to item_coupon rows. The title text depends on the coupon type and the app
 * language, and the name, spending limit and validity range come straight from the bean.
 */
package cn.welrefen.demo.ui.personal.adapter

import android.view.View
import android.widget.TextView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.CouponBean
import cn.welrefen.demo.enums.CouponType
import cn.welrefen.demo.utils.preferences.AppPreferences

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import java.util.Locale

class CouponAdapter(data: List<CouponBean.CouponsBean>) : BaseQuickAdapter<CouponBean.CouponsBean, CouponAdapter.ViewHolder>(R.layout.item_coupon, data) {

    override fun convert(holder: ViewHolder?, item: CouponBean.CouponsBean?) {
        // For percentage coupons, discount holds the percent taken off.
        if (item!!.type == CouponType.P.type) {
            if (AppPreferences.getInstance().language.contains(Locale.CHINESE.language)) {
                // In Chinese the title shows the share still paid, in tenths: a discount of 20
                // gives (100 - 20) / 10 = 8 for the coupon_off format.
                holder!!.tvTitle.text = String.format(mContext.getString(R.string.coupon_off), ((100 - item.discount) / 10))
            } else {
                // Other languages show the raw percent, so a discount of 20 becomes "-20%".
                holder!!.tvTitle.text = "-" + item.discount + "%"
            }
        } else if (item.type == CouponType.F.type) {
            // Fixed-amount coupons use the bean's preformatted discount text as it is.
            holder!!.tvTitle.text = item.discount_format
        }
        holder!!.tvName.text = item.name
        holder.tvLimit.text = String.format(mContext.getString(R.string.coupon_limit), item.total_format)
        holder.tvTime.text = item.date_start + " - " + item.date_end
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.item_coupon_tv_title)
        val tvName: TextView = itemView.findViewById(R.id.item_coupon_tv_name)
        val tvLimit: TextView = itemView.findViewById(R.id.item_coupon_tv_limit)
        val tvTime: TextView = itemView.findViewById(R.id.item_coupon_tv_time)
    }
}
