/*
 * Binds bargain entries to item_my_bargain rows. It sets the name and the formatted price, and
 * loads each entry's image with the project's loadUri helper.
 */
package cn.welrefen.demo.ui.personal.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.BargainListBean
import cn.welrefen.demo.utils.loadUri

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MyBargainAdapter(data: List<BargainListBean.BargainsBean>) :
    BaseQuickAdapter<BargainListBean.BargainsBean, MyBargainAdapter.ViewHolder>(R.layout.item_my_bargain, data) {

    override fun convert(holder: ViewHolder?, item: BargainListBean.BargainsBean?) {
        holder!!.tvName.text = item!!.name
        holder.tvPrice.text = item.price_format
        holder.img.loadUri(item.image)
    }

    /**
     * The image and both text views are found once per holder, and convert reuses them on each
     * bind.
     */
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val img: ImageView = itemView.findViewById(R.id.item_my_bargain_img)
        val tvName: TextView = itemView.findViewById(R.id.item_my_bargain_tv_name)
        val tvPrice: TextView = itemView.findViewById(R.id.item_my_bargain_tv_price)
    }
}
