/*
 * Shows the available coupons, one checkbox each, and keeps at most one selected in checkArray,
 * keyed by adapter position. setDefaultCheck preselects the coupon whose code matches during
 * binding. That stops once a user click sets isClick. Each click reports the row through
 * onItemChildClickListener and then redraws the whole list.
 */
package cn.welrefen.demo.ui.cart.adapter

import android.util.SparseBooleanArray
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.CouponBean
import cn.welrefen.demo.enums.CouponType
import cn.welrefen.demo.utils.preferences.AppPreferences

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import java.util.Locale

class SelectCouponAdapter(data: List<CouponBean.CouponsBean>) : BaseQuickAdapter<CouponBean.CouponsBean, SelectCouponAdapter.ViewHolder>(R.layout.item_select_coupon, data) {
    /**
     * Maps adapter position to checked state. Clicks clear it before putting, so it holds at most
     * one true entry.
     */
    val checkArray = SparseBooleanArray()
    private var defaultCode: String? = null

    //用户点击过后不再按defaultCode默认选中
    private var isClick: Boolean = false

    override fun convert(holder: ViewHolder?, item: CouponBean.CouponsBean?) {
        if (item!!.type == CouponType.P.type) {

            if (AppPreferences.getInstance().language.contains(Locale.CHINESE.language)) {
                // Percentage coupons under a Chinese language setting show the remaining fraction
                // in tenths: discount 20 gives (100 - 20) / 10 = 8. Other languages read "-20%".
                holder!!.tvTitle.text = String.format(mContext.getString(R.string.coupon_off), ((100 - item.discount) / 10))
            } else {
                holder!!.tvTitle.text = "-" + item.discount + "%"
            }
        } else if (item.type == CouponType.F.type) {
            holder!!.tvTitle.text = item.discount_format
        }
        holder!!.tvName.text = item.name
        holder.tvLimit.text = String.format(mContext.getString(R.string.coupon_limit), item.total_format)
        holder.tvTime.text = item.date_start + " - " + item.date_end


        holder.check.setOnClickListener {
            isClick = true;
            // Clicking the already checked row clears every entry and deselects it. Clicking
            // another row replaces the old selection. The listener is called in both cases.
            if (checkArray[holder.adapterPosition, false]) {
                checkArray.clear()
                onItemChildClickListener?.onItemChildClick(this, it, holder.adapterPosition)
                notifyDataSetChanged()
            } else {
                checkArray.clear()
                checkArray.put(holder.adapterPosition, true)
                onItemChildClickListener?.onItemChildClick(this, it, holder.adapterPosition)
                notifyDataSetChanged()
            }
        }

        if (defaultCode != null) {
            if (item.code == defaultCode) {
                if (!isClick) {
                    // The default is marked only before any click, so a later rebind does not
                    // override the user's choice or deselection.
                    checkArray.put(holder.adapterPosition, true)
                }
            }
        }

        // Runs after the default marking so the box reflects it in the same bind. Unset positions
        // read as false.
        holder.check.isChecked = checkArray[holder.adapterPosition, false]
    }

    fun setDefaultCheck(code: String) {
        defaultCode = code;
        // Resetting isClick lets the following binds mark the new default again.
        isClick = false;
        notifyDataSetChanged();
    }

    inner class ViewHolder(
        itemView: View
    ) : BaseViewHolder(itemView) {
        val check: CheckBox = itemView.findViewById<CheckBox>(R.id.item_select_coupon_cb)!!
        val tvTitle: TextView = itemView.findViewById<TextView>(R.id.item_select_coupon_tv_title)!!
        val tvName: TextView = itemView.findViewById<TextView>(R.id.item_select_coupon_tv_name)!!
        val tvLimit: TextView = itemView.findViewById<TextView>(R.id.item_select_coupon_tv_limit)!!
        val tvTime: TextView = itemView.findViewById<TextView>(R.id.item_select_coupon_tv_time)!!
    }
}
