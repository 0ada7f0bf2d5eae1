/*
 * Binds each product review to a row showing date, author, text and star rating, plus a horizontal
 * strip of the review's attached media. For each review with media, convert builds a fresh
 * ReviewItemAdapter over its images. It also attaches a click handler that opens VideoActivity for
 * a video entry or shows a PopupWindow for a picture. Rows are recycled, so both branches reset
 * the strip's adapter.
 */
package cn.welrefen.demo.ui.product.adapter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatRatingBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.ImagesBean
import cn.welrefen.demo.bean.cloud.productdetail.Reviews
import cn.welrefen.demo.ui.product.VideoActivity
import cn.welrefen.demo.widget.PopupWindow

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ProductReviewAdapter(data: List<Reviews>)
    : BaseQuickAdapter<Reviews, ProductReviewAdapter.ViewHolder>(R.layout.item_product_rewiew, data) {
    /**
     * Both arguments are forced non-null, so a null holder or review throws here.
     */
    override fun convert(holder: ViewHolder?, item: Reviews?) {
        holder!!.tvInfo.text = item!!.date_added
        holder.tvName.text = item.author
        holder.tvMessage.text = item.text
        holder.rating.rating = item.rating


        // images must be non-null here; an empty list takes the else branch.
        if (item.images.isNotEmpty()){
            val adapter = ReviewItemAdapter(item.images)
            holder.videoPictureRc.layoutManager = LinearLayoutManager(mContext,RecyclerView.HORIZONTAL,false)
            holder.videoPictureRc.adapter = adapter
            adapter.notifyDataSetChanged()

            // The lambda's adapter shadows the outer one, and position indexes this review's media
            // list, not the review list.
            adapter.setOnItemClickListener { adapter, view, position ->
                val data = adapter.data[position] as ImagesBean
                if (data.isIs_video){
                    val bundle = Bundle()
                    // The video address goes under the "videoUrl" key, which is the only extra put
                    // on the intent.
                    bundle.putString("videoUrl", data.src)
                    val intent = Intent(mContext, VideoActivity::class.java)
                    intent.putExtras(bundle)
                    mContext.startActivity(intent)
                }else{
                    // Needs mContext to be an Activity, or the cast throws; the tapped position is
                    // passed along with the picture source.
                    PopupWindow(
                        mContext as Activity,
                        data.src,
                        position
                    ).showPopupWindow()
                }

            }
        } else {
            // Detaching the adapter clears media left over from a recycled row that had some.
            holder.videoPictureRc.adapter = null
        }
    }
    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        /**
         * findViewById with !! fails when the holder is created if the layout lacks any of these
         * ids.
         */
        val tvName = itemView.findViewById<TextView>(R.id.item_review_tv_name)!!
        val rating = itemView.findViewById<AppCompatRatingBar>(R.id.item_review_rating)!!
        val tvInfo = itemView.findViewById<TextView>(R.id.item_review_tv_info)!!
        val tvMessage = itemView.findViewById<TextView>(R.id.item_review_tv_message)!!
        val videoPictureRc = itemView.findViewById<RecyclerView>(R.id.video_picture_rc)!!

    }
}
