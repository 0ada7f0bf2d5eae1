/*
 * Binds each saved Stripe card to a stripe_card_item row, showing a masked card number and the
 * formatted expiry.
 */
package cn.welrefen.demo.ui.payment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.StripeBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class StripeAdapter(data: List<StripeBean.CardsBean>) : BaseQuickAdapter<StripeBean.CardsBean, StripeAdapter.ViewHolder>(R.layout.stripe_card_item,data){

    override fun convert(holder: ViewHolder?, item: StripeBean.CardsBean?) {
        // A last_four of "1234" shows as "**** **** **** 1234", and the text is stretched 20%
        // wider.
        holder!!.cardNumber.text = "**** **** **** ${item!!.last_four}"
        holder.cardNumber.textScaleX=1.2F
        holder.cardTime.text = item.exp_format
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        /**
         * Each view is looked up once per holder. The !! fails at once if the row layout lacks the
         * id, and convert never sets cardIcon.
         */
        val cardNumber= itemView.findViewById<TextView>(R.id.txt_card_number)!!
        val cardTime= itemView.findViewById<TextView>(R.id.txt_item)!!
        val cardIcon= itemView.findViewById<ImageView>(R.id.img_item)!!
    }
}
