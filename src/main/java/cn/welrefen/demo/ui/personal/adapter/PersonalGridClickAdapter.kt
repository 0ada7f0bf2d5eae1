/*
 * Uses the same tap routing as the list variant, but with R.layout.item_personal_grid. The label
 * is centred horizontally and limited in height.
 */
package cn.welrefen.demo.ui.personal.adapter

import android.text.TextUtils
import android.view.Gravity

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.local.TextImageResClickBean
import cn.welrefen.demo.utils.checkLogin

import com.chad.library.adapter.base.BaseQuickAdapter

class PersonalGridClickAdapter(data: List<TextImageResClickBean>) :
    BaseQuickAdapter<TextImageResClickBean, ViewHolder>(R.layout.item_personal_grid, data) {
    override fun convert(holder: ViewHolder, item: TextImageResClickBean) {
        holder.image.setImageResource(item.imageRes)
        holder.name.text = item.name
        holder.name.gravity = Gravity.CENTER_HORIZONTAL
        val textView = holder.name
        textView.text = item.name
        textView.gravity = Gravity.CENTER_HORIZONTAL
        // Names longer than two lines are cut off at the end of the second line with an ellipsis.
        textView.maxLines = 2
        textView.ellipsize = TextUtils.TruncateAt.END
        holder.itemView.setOnClickListener {
            // Login-gated entries hand the callback to checkLogin as its lambda. The others call
            // itemClick directly, with the position read when the row is tapped.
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
