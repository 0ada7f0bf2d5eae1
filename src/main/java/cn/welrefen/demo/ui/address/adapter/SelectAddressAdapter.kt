/*
 * Shows addresses as single-choice rows for picking one. The checkbox state lives in checkArray,
 * keyed by adapter position, not in the address items. Tapping a row's selectAddressView makes
 * that position the only checked one, reports the tap through onItemChildClickListener and rebinds
 * every row. The edit icon only reports its tap. setDefaultCheck sets an address_id that is
 * checked during binding until the first row tap, and calling it again turns that preselection
 * back on.
 */
package cn.welrefen.demo.ui.address.adapter

import android.util.SparseBooleanArray
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import cn.welrefen.demo.AppConfig
import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.AddressBean
import cn.welrefen.demo.enums.Global
import cn.welrefen.demo.utils.FormatUtil

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class SelectAddressAdapter(data: List<AddressBean.AddressesBean>) :
    BaseQuickAdapter<AddressBean.AddressesBean, SelectAddressAdapter.ViewHolder>(
        R.layout.item_address_select,
        data
    ) {

    /**
     * null means no address is preselected.
     */
    private var defaultId: Int? = null
    /**
     * Becomes true once the user taps a row, which stops the default address from being checked
     * again on later binds.
     */
    private var isClick: Boolean = false
    /**
     * Positions that were never put read as false, so only positions stored as true show checked.
     */
    private val checkArray = SparseBooleanArray()
    override fun convert(holder: ViewHolder?, item: AddressBean.AddressesBean?) {
        if (!item!!.telephone.isNullOrBlank()) {
            if (AppConfig.international == Global.DOMESTIC) {
                holder!!.tvTitle.text =
                    if (item.calling_code.isNotBlank())
                        "${item.firstname} (+${item.calling_code}${
                            FormatUtil.hidePhoneNumber(item.telephone)
                        })"
                    else
                        "${item.firstname} (${FormatUtil.hidePhoneNumber(item.telephone)})"
            } else {
                holder!!.tvTitle.text =
                    if (item.calling_code.isNotBlank())
                        "${item.firstname} ${item.lastname} (+${item.calling_code}${
                            FormatUtil.hidePhoneNumber(item.telephone)
                        })"
                    else
                        "${item.firstname} ${item.lastname} (${
                            FormatUtil.hidePhoneNumber(item.telephone)
                        })"
            }
        } else {
            if (AppConfig.international == Global.DOMESTIC)
                holder!!.tvTitle.text = item.firstname
            else
                holder!!.tvTitle.text = "${item.firstname} ${item.lastname}"
        }
        // A default address gets the bracketed R.string._default text in front of the
        // displayAddress text; other addresses show the address alone.
        holder.tvContent.text =
            "${if (item.isIs_default) "[${mContext.getString(R.string._default)}]" else ""}${
                FormatUtil.displayAddress(
                    item
                )
            }"

        holder.imgEdit.setOnClickListener {
            onItemChildClickListener?.run {
                onItemChildClick(
                    this@SelectAddressAdapter,
                    it,
                    holder.adapterPosition
                )
            }
        }
        // Clearing before putting keeps a single checked position. notifyDataSetChanged then
        // rebinds all rows, so the row that was checked before now shows unchecked.
        holder.selectAddressView.setOnClickListener {
            checkArray.clear()
            checkArray.put(holder.adapterPosition, true)
            isClick = true
            onItemChildClickListener?.run {
                onItemChildClick(
                    this@SelectAddressAdapter,
                    it,
                    holder.adapterPosition
                )
            }
            notifyDataSetChanged()
        }
        // Preselect the default address until the user picks one
        defaultId?.apply {
            val addressId = item.address_id
            // This step only adds a true entry and never removes one. A row whose id differs keeps
            // whatever checkArray already holds for its position.
            if (addressId == defaultId && !isClick) {
                checkArray.put(holder.adapterPosition, true)
            }
        }

        // This must come after the preselection step so that the first bind already shows the
        // default address as checked.
        holder.check.isChecked = checkArray.get(holder.adapterPosition)
    }

    /**
     * Resetting isClick lets the new default take over again, even after an earlier tap, and the
     * full rebind applies it to the visible rows.
     */
    fun setDefaultCheck(addressId: Int) {
        defaultId = addressId
        isClick = false
        notifyDataSetChanged()
    }

    /**
     * Each id must exist in item_address_select, or the !! throws a NullPointerException when the
     * holder is built.
     */
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val check: CheckBox = itemView.findViewById<CheckBox>(R.id.item_address_check)!!
        val tvTitle: TextView = itemView.findViewById<TextView>(R.id.item_address_title)!!
        val tvContent: TextView = itemView.findViewById<TextView>(R.id.item_address_content)!!
        val imgEdit: ImageView = itemView.findViewById<ImageView>(R.id.item_address_edit)!!
        val selectAddressView: LinearLayoutCompat =
            itemView.findViewById<LinearLayoutCompat>(R.id.select_address_view)!!
    }
}
