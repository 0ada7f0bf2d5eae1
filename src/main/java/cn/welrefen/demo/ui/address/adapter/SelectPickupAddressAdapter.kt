/*
 * Lists pickup points as single-choice rows, each with a name, a location line and a phone line.
 * The checked state is kept in checkArray by adapter position. A tap on a row clears all other
 * checks, reports the tap through onItemChildClickListener and rebinds every row. setDefaultCheck
 * sets a pickup_id that is checked during binding until the first tap.
 */
package cn.welrefen.demo.ui.address.adapter

import android.util.SparseBooleanArray
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.CheckoutBean

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class SelectPickupAddressAdapter(data: List<CheckoutBean.PickupsBean>) :
    BaseQuickAdapter<CheckoutBean.PickupsBean, SelectPickupAddressAdapter.ViewHolder>(
        R.layout.item_pick_up_address_select,
        data
    ) {
    private var isClick: Boolean = false
    private val checkArray = SparseBooleanArray()
    /**
     * 0 means no default. Nothing is preselected until setDefaultCheck is called with a non-zero
     * id, and calling setDefaultCheck(0) turns preselection off.
     */
    private var defaultId: Int? = 0

    override fun convert(holder: ViewHolder?, item: CheckoutBean.PickupsBean?) {
        holder!!.tvTitle.text = item!!.name
        // The parts are joined with no separator, in the order country, zone, city, county,
        // address.
        holder.tvContent.text =
            "${item.country_name}${item.zone_name}${item.city_name}${item.county_name}${item.address}"

        // Clear then put keeps one checked position. isClick stops the default from being checked
        // again, and the full rebind unchecks the row that was checked before.
        holder.selectAddressView.setOnClickListener {
            checkArray.clear()
            checkArray.put(holder.adapterPosition, true)
            isClick = true
            onItemChildClickListener?.run {
                onItemChildClick(
                    this@SelectPickupAddressAdapter,
                    it,
                    holder.adapterPosition
                )
            }
            notifyDataSetChanged()
        }

        // Preselect the default pickup point until the user picks one
        if (defaultId != 0) {
            val pickUpId = item.pickup_id
            if (pickUpId == defaultId && !isClick) {
                checkArray.put(holder.adapterPosition, true)
            }
        }

        // This is read after the preselection step so that the default pickup point shows checked
        // on its first bind.
        holder.check.isChecked = checkArray.get(holder.adapterPosition)
        // The phone line is the R.string.phone_num text followed directly by the telephone value.
        holder.tvPhone.text = "${mContext.getString(R.string.phone_num)}${item.telephone}"
    }

    /**
     * Resetting isClick lets the new default be checked again, even if the user tapped a row
     * earlier.
     */
    fun setDefaultCheck(pickUpId: Int) {
        defaultId = pickUpId
        isClick = false
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val check: CheckBox = itemView.findViewById<CheckBox>(R.id.item_address_check)!!
        val tvTitle: TextView = itemView.findViewById<TextView>(R.id.item_address_title)!!
        val tvContent: TextView = itemView.findViewById<TextView>(R.id.item_address_content)!!
        val tvPhone: TextView = itemView.findViewById<TextView>(R.id.item_address_phone)!!
        val selectAddressView: LinearLayoutCompat =
            itemView.findViewById<LinearLayoutCompat>(R.id.select_address_view)!!
    }
}
