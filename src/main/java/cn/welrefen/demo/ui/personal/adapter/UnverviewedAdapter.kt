/*
 * Binds products to item_unreviewed_products rows: each row shows the name, an image loaded
 * through Glide, and a button whose label depends on a reviewed flag fixed at construction. Button
 * taps reach the child-click listener with the row's current position, so the owning screen
 * decides what to open.
 */
package cn.welrefen.demo.ui.personal.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.UnreviewedProductBean

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

// Lists products to review, or already reviewed products when isReviewed is true
class UnverviewedAdapter(
    data: List<UnreviewedProductBean.DataBean>, isReviewed: Boolean
) : BaseQuickAdapter<UnreviewedProductBean.DataBean, UnverviewedAdapter.ViewHolder>(
    R.layout.item_unreviewed_products, data
) {
    /**
     * Fixed for the lifetime of the adapter, so one instance never mixes the two button labels.
     * Showing the other mode takes a new adapter.
     */
    private val reviewed: Boolean = isReviewed

    override fun convert(holder: ViewHolder?, item: UnreviewedProductBean.DataBean?) {
        holder!!.tvName.text = item!!.name

        // The same placeholder is shown while the image loads and again if the load fails.
        Glide.with(mContext).load(item.image).placeholder(R.drawable.img_place_holder).error(R.drawable.img_place_holder)
            .into(holder.img)
        if (reviewed) {
            holder.btn.setText(R.string.check_detals)
        } else {
            holder.btn.setText(R.string.review_now)
        }

        holder.btn.setOnClickListener {
            onItemChildClickListener?.onItemChildClick(this, it, holder.adapterPosition)
        }
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById(R.id.item_unreviewed_tv_name)
        val img: ImageView = itemView.findViewById(R.id.item_unreviewed_img)
        val btn: TextView = itemView.findViewById(R.id.item_unreviewed_btn)
    }
}
