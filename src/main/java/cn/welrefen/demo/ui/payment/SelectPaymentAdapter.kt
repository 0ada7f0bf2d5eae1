/*
 * Binds payment methods into rows with an icon, a title and a checkbox, and tracks checked rows in
 * a SparseBooleanArray keyed by adapter position. A default code checks matching rows until the
 * first tap. A tap clears the array, checks the tapped position, passes the tap on to the
 * item-child-click listener and rebinds every row.
 */
package cn.welrefen.demo.ui.payment

import android.util.SparseBooleanArray
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.CheckoutBean
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class SelectPaymentAdapter(data: List<CheckoutBean.PaymentMethodsBean>)
    : BaseQuickAdapter<CheckoutBean.PaymentMethodsBean, SelectPaymentAdapter.ViewHolder>(R.layout.item_select_payment, data)
{
    private var defaultPayment: String? = null
    /**
     * Set by the first tap and cleared only by setDefaultPayment; it decides whether the default
     * code may still check rows.
     */
    private var isClick: Boolean = false
    private val checkArray = SparseBooleanArray()

    override fun convert(holder: ViewHolder?, item: CheckoutBean.PaymentMethodsBean?) {
        holder!!.tvName.text = item!!.title

        holder.icon.visibility = View.VISIBLE
        Glide.with(mContext).load(item.icon)
            .placeholder(R.drawable.img_place_holder)
            .error(R.drawable.img_place_holder)
            .into(holder.icon)

        // The listener is reattached on every bind, and adapterPosition is read at tap time.
        // Example: default at row 2, user taps row 0, the array becomes {0:true} and the rebind
        // shows only row 0 checked.
        holder.itemSelectPaymentBtn.setOnClickListener {
            checkArray.clear()
            checkArray.put(holder.adapterPosition, true)
            isClick = true
            // Passes the tapped button view itself, so the listener's id check against
            // item_select_payment_btn matches.
            onItemChildClickListener?.onItemChildClick(this, it, holder.adapterPosition)
            notifyDataSetChanged()
        }

        // The default payment stays checked only until the user picks one
        if (defaultPayment != null && item.code == defaultPayment && !isClick) {
            // Example: default "x" at row 2 with no tap yet puts checkArray[2]=true when row 2
            // binds.
            checkArray.put(holder.adapterPosition, true)
        }
        // Positions never put read as false, so those rows show unchecked.
        holder.check.isChecked = checkArray[holder.adapterPosition]
    }

    inner class ViewHolder(itemView: View): BaseViewHolder(itemView) {
        val icon = itemView.findViewById<ImageView>(R.id.item_select_payment_icon)!!
        val tvName = itemView.findViewById<TextView>(R.id.item_select_payment_tv_name)!!
        val check = itemView.findViewById<CheckBox>(R.id.item_select_payment_check)!!
        val itemSelectPaymentBtn = itemView.findViewById<LinearLayoutCompat>(R.id.item_select_payment_btn)!!
    }

    /**
     * Resets isClick so the default code checks rows again, and rebinds all rows to apply it.
     */
    fun setDefaultPayment(code: String) {
        this.defaultPayment = code
        isClick = false
        notifyDataSetChanged()
    }
}
