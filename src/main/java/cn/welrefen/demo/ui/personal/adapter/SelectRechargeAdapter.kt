/*
 * Shows recharge payment methods as a single-choice list. Each row shows the method's title and
 * icon, and a SparseBooleanArray keyed by adapter position records which row is checked. Tapping a
 * row replaces the selection, reports the tap to the child-click listener and then redraws every
 * row, so only the chosen checkbox stays ticked.
 */
package cn.welrefen.demo.ui.personal.adapter

import android.util.SparseBooleanArray
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.RechargeListBean
import cn.welrefen.demo.utils.loadUri

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * @desc single select adapter for recharge payment methods
 */
class SelectRechargeAdapter(
    data: List<RechargeListBean.PaymentMethodsBean>,
) : BaseQuickAdapter<RechargeListBean.PaymentMethodsBean, SelectRechargeAdapter.ViewHolder>(
    R.layout.item_select_payment, data
) {
    private var isClick = false
    /**
     * Holds at most one true entry, set either by the default or by a tap. Positions missing from
     * the array read as false.
     */
    private val checkArray = SparseBooleanArray()
    override fun convert(holder: ViewHolder?, item: RechargeListBean.PaymentMethodsBean?) {
        holder!!.tvName.text = item!!.title
        holder.icon.visibility = View.VISIBLE
        loadUri(holder.icon, item.icon)

        // the first item is checked by default
        if (checkArray.size() == 0) {
            checkArray.put(0, true)
        }
        holder.itemSelectPaymentBtn.setOnClickListener {
            checkArray.clear()
            checkArray.put(holder.adapterPosition, true)
            isClick = true
            onItemChildClickListener?.onItemChildClick(this, it, holder.adapterPosition)
            // Rebinding every row is what clears the old tick. For example, tapping position 2
            // leaves the array as {2: true}; on rebind, row 0 reads false and row 2 reads true.
            notifyDataSetChanged()
        }

        // Set on every bind because holders are reused, so a recycled row cannot keep a stale
        // tick.
        holder.check.isChecked = checkArray.get(holder.adapterPosition)


        holder.arrowGoBtn.visibility = View.GONE


    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.item_select_payment_icon)
        val tvName: TextView = itemView.findViewById(R.id.item_select_payment_tv_name)
        val check: CheckBox = itemView.findViewById(R.id.item_select_payment_check)
        val arrowGoBtn: ImageView = itemView.findViewById(R.id.arrow_go_btn)
        val itemSelectPaymentBtn: LinearLayoutCompat = itemView.findViewById(R.id.item_select_payment_btn)

    }
}
