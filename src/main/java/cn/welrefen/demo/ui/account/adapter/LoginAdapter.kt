/*
 * Binds a list of LoginMethod values to rows of the item_login layout, showing each method's icon
 * and display text. The holder looks up both views once, so convert only has to set them.
 */
package cn.welrefen.demo.ui.account.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.welrefen.demo.R
import cn.welrefen.demo.enums.LoginMethod

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class LoginAdapter(data: List<LoginMethod>) : BaseQuickAdapter<LoginMethod, LoginAdapter.ViewHolder>(R.layout.item_login, data) {

    /**
     * Both arguments are forced non-null with !!, so a null holder or item throws here. The icon
     * goes in as an image resource id.
     */
    override fun convert(holder: ViewHolder?, item: LoginMethod?) {
        val img = holder!!.img
        img.setImageResource(item!!.icon)
        holder.tvName.setText(item.displayId)
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val img: ImageView = itemView.findViewById<ImageView>(R.id.item_login_img)!!
        val tvName: TextView = itemView.findViewById<TextView>(R.id.item_login_tv_name)!!

    }
}
