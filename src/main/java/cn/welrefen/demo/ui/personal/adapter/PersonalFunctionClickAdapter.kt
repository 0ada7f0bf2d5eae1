/*
 * Shows icon-and-label entries in R.layout.item_personal_function and sends each row tap to that
 * entry's own itemClick callback. The callback receives the row position and the entry.
 */
package cn.welrefen.demo.ui.personal.adapter

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.local.TextImageResClickBean
import cn.welrefen.demo.utils.checkLogin

import com.chad.library.adapter.base.BaseQuickAdapter

class PersonalFunctionClickAdapter(data: MutableList<TextImageResClickBean>) :
    BaseQuickAdapter<TextImageResClickBean, ViewHolder>(R.layout.item_personal_function, data) {
    override fun convert(holder: ViewHolder, item: TextImageResClickBean) {
        holder.image.setImageResource(item.imageRes)
        holder.name.text = item.name
        holder.itemView.setOnClickListener {
            // For entries flagged isCheckLogin, the callback is passed as the lambda to checkLogin
            // together with the tapped view's context. Other entries call it directly, with
            // adapterPosition read at tap time.
            if (item.isCheckLogin) {
                checkLogin(it.context) {
                    item.itemClick.invoke(holder.adapterPosition, item)
                }
            } else {
                item.itemClick.invoke(holder.adapterPosition, item)
            }
        }
    }

}
