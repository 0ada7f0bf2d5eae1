/*
 * Binds each entry of the full review list: avatar, author, comment, date, rating bar and a
 * horizontal media strip. A button in the row sends its taps to the owner through the adapter's
 * child-click callback. For each review with media, convert builds a fresh ReviewItemAdapter and a
 * click handler that opens VideoActivity for videos or a PopupWindow for pictures. Reviews without
 * media hide the strip.
 */
package cn.welrefen.demo.ui.product.adapter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatRatingBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.ImagesBean
import cn.welrefen.demo.bean.cloud.ReviewBean
import cn.welrefen.demo.ui.product.VideoActivity
import cn.welrefen.demo.utils.loadUri
import cn.welrefen.demo.widget.PopupWindow

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ReviewAdapter(data: List<ReviewBean.DataBean>) :
    BaseQuickAdapter<ReviewBean.DataBean, ReviewAdapter.ViewHolder>(R.layout.item_all_review, data) {
    override fun convert(holder: ViewHolder?, item: ReviewBean.DataBean?) {
        holder!!.tvName.text = item!!.author
        holder.tvComment.text = item.text
        holder.tvDate.text = item.date_added
        // The integer rating goes straight into the bar's progress rather than its rating value.
        holder.rating.progress = item.rating
        holder.img.loadUri(item.customer_avatar)

        // A null images list is accepted here and treated the same as an empty one.
        if (!item.images.isNullOrEmpty()){
            // Visibility is set on both branches because rows are recycled.
            holder.reviewItemRc.visibility = View.VISIBLE
            val adapter = ReviewItemAdapter(item.images)
            holder.reviewItemRc.layoutManager = LinearLayoutManager(mContext,RecyclerView.HORIZONTAL,false)
            holder.reviewItemRc.adapter = adapter
            adapter.notifyDataSetChanged()

            // position indexes only this review's media list.
            adapter.setOnItemClickListener { adapter, view, position ->
                val data = adapter.data[position] as ImagesBean
                if (data.isIs_video){
                    val bundle = Bundle()
                    // Uses the same "videoUrl" extra key as ProductReviewAdapter when starting
                    // VideoActivity.
                    bundle.putString("videoUrl", data.src)
                    val intent = Intent(mContext, VideoActivity::class.java)
                    intent.putExtras(bundle)
                    mContext.startActivity(intent)
                }else{
                    // mContext must be an Activity, or the cast throws.
                    PopupWindow(mContext as Activity, data.src, position).showPopupWindow()
                }

            }

        }else{
            // GONE hides the strip, but any adapter from an earlier bind stays attached until a
            // review with media rebinds the row.
            holder.reviewItemRc.visibility = View.GONE
        }
        // Registers review_btn for BaseQuickAdapter's item-child click, so the owning screen
        // handles the tap through its OnItemChildClickListener.
        holder.addOnClickListener(R.id.review_btn)
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val img = itemView.findViewById<ImageView>(R.id.item_all_review_img)!!
        val tvName = itemView.findViewById<TextView>(R.id.item_all_review_tv_name)!!
        val rating = itemView.findViewById<AppCompatRatingBar>(R.id.item_all_review_rating)!!
        val tvComment = itemView.findViewById<TextView>(R.id.item_all_review_tv_comment)!!
        val tvDate = itemView.findViewById<TextView>(R.id.item_all_review_tv_date)!!
        val reviewItemRc = itemView.findViewById<RecyclerView>(R.id.review_item_rc)!!
        /**
         * Like the other views, reviewBtn uses !!, so a layout without review_btn fails at holder
         * creation.
         */
        val reviewBtn: TextView = itemView.findViewById<TextView>(R.id.review_btn)!!

    }
}
