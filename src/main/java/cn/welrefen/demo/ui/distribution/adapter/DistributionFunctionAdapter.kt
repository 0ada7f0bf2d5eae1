/*
 * Fills a grid or list of item_distribution_function rows, each showing an image from a drawable
 * resource id and a label. The ViewHolder caches both views when it is created, and convert sets
 * them for every bound item.
 */
package cn.welrefen.demo.ui.distribution.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import cn.welrefen.demo.R
import cn.welrefen.demo.bean.local.TextImageResBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class DistributionFunctionAdapter(data : List<TextImageResBean>)
    :BaseQuickAdapter<TextImageResBean, DistributionFunctionAdapter.ViewHolder>
        (R.layout.item_distribution_function,data) {

    override fun convert(helper: ViewHolder?, item: TextImageResBean?) {
        helper!!.image.setImageResource(item!!.imageRes)
        helper.name.text = item.name
        // Autosizing is turned off for the label on every bind, which overrides any autosize
        // setting the layout gives this view.
        TextViewCompat.setAutoSizeTextTypeWithDefaults(helper.name,TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE)
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView){
        val image = itemView.findViewById<ImageView>(R.id.item_distribution_function_img)!!
        val name = itemView.findViewById<TextView>(R.id.item_distribution_function_tv_name)!!
    }
}
