/*
 * Shows icon-and-label entries in R.layout.item_personal_function, setting only the drawable
 * resource and the name. No click handling is attached.
 */
package cn.welrefen.demo.ui.personal.adapter

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.local.TextImageResBean

import com.chad.library.adapter.base.BaseQuickAdapter

@Deprecated("不推荐使用")
class PersonalFunctionAdapter(data: List<TextImageResBean>) :
    BaseQuickAdapter<TextImageResBean, ViewHolder>(R.layout.item_personal_function, data) {
    override fun convert(holder: ViewHolder, item: TextImageResBean) {
        holder.image.setImageResource(item.imageRes)
        holder.name.text = item.name
    }

}
