/*
 * Binds saved addresses into rows of R.layout.item_address_list, with a title built from the name
 * and phone and a body from FormatUtil.displayAddress. Taps on the edit, delete and check views
 * all go to the one onItemChildClickListener, which tells them apart by the clicked view, so the
 * caller decides what each tap does. When the default address changes, the caller passes the new
 * default to changeDefault. That method rewrites the isIs_default flags in the adapter's own data
 * and refreshes the affected rows, so the next convert shows the check state from the flags.
 */
package cn.welrefen.demo.ui.address.adapter

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import cn.welrefen.demo.AppConfig
import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.AddressBean
import cn.welrefen.demo.enums.Global
import cn.welrefen.demo.utils.FormatUtil

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class AddressAdapter(data: List<AddressBean.AddressesBean>) :
    BaseQuickAdapter<AddressBean.AddressesBean, AddressAdapter.ViewHolder>(
        R.layout.item_address_list,
        data
    ) {
    /**
     * The title depends on two things: whether telephone is non-blank, and whether
     * AppConfig.international is Global.DOMESTIC (firstname only) or not (firstname and lastname).
     * With calling_code "86", the phone part is "(+86", then the result of
     * FormatUtil.hidePhoneNumber, then ")". A blank calling_code leaves out the "+86".
     */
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
        holder.tvContent.text = FormatUtil.displayAddress(item)

        // holder.adapterPosition is read when the tap happens, not when the row is bound, so the
        // reported position is still correct after rows move or are rebound.
        holder.llEdit.setOnClickListener {
            onItemChildClickListener?.run {
                onItemChildClick(this@AddressAdapter, it, holder.adapterPosition)
            }
        }
        holder.llDelete.setOnClickListener {
            onItemChildClickListener?.run {
                onItemChildClick(this@AddressAdapter, it, holder.adapterPosition)
            }
        }
        holder.check.setOnClickListener {
            onItemChildClickListener?.run {
                onItemChildClick(this@AddressAdapter, it, holder.adapterPosition)
            }
        }
        // The check view shows its selected state straight from the item's isIs_default flag, so
        // changing the flag and refreshing the row is enough to move the mark.
        holder.check.isSelected = item.isIs_default
    }

    /**
     * After the loop, a row is default only when its address_id equals bean.address_id. Example:
     * rows with ids 5 (default) and 7, and a bean with id 7. Row 0 becomes false, row 1 becomes
     * true, and both are refreshed. A row that was not default and does not match is left alone
     * and not refreshed.
     */
    fun changeDefault(bean: AddressBean.AddressesBean) {
        for (i in data.indices) {
            if (data[i].isIs_default) {
                data[i].isIs_default = bean.address_id == data[i].address_id
                notifyItemChanged(i)
            } else {
                if (bean.address_id == data[i].address_id) {
                    data[i].isIs_default = true
                    notifyItemChanged(i)
                }
            }
        }
    }

    /**
     * Views are looked up once per holder. Each id must exist in the item layout, or the !! throws
     * a NullPointerException when the holder is built.
     */
    inner class ViewHolder(itemView: View) :
        BaseViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById<TextView>(R.id.item_address_title)!!
        val tvContent: TextView = itemView.findViewById<TextView>(R.id.item_address_content)!!
        val llEdit: LinearLayoutCompat =
            itemView.findViewById<LinearLayoutCompat>(R.id.item_address_ll_edit)!!
        val llDelete: LinearLayoutCompat =
            itemView.findViewById<LinearLayoutCompat>(R.id.item_address_ll_delete)!!
        val check: TextView = itemView.findViewById<TextView>(R.id.item_address_check)!!
    }
}
