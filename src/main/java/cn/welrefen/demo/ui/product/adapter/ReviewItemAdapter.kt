/*
 * Shows the thumbnails for one review's media list. Every video entry shows the same video_img
 * drawable cropped to fill the view, while each picture loads its own thumb through Glide.
 * ProductReviewAdapter and ReviewAdapter create one instance per bound review and attach the click
 * handling.
 */
package cn.welrefen.demo.ui.product.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.ImagesBean

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ReviewItemAdapter(data: List<ImagesBean>) : BaseQuickAdapter<ImagesBean, ReviewItemAdapter.ViewHolder>
    (R.layout.review_gv_item, data) {

    override fun convert(holder: ViewHolder?, item: ImagesBean?) {

        // Forces the item non-null, so a null entry throws.
        if (item!!.isIs_video){
            // Set explicitly so the shared video icon fills the view the way a cropped thumbnail
            // would.
            holder!!.ivReviewImage.scaleType = ImageView.ScaleType.CENTER_CROP
            // The video icon is a local drawable, so videos use no network address here.
            Glide.with(mContext)
                .setDefaultRequestOptions(RequestOptions().centerCrop()
                    .error(R.drawable.img_place_holder)
                    .placeholder( R.drawable.img_place_holder))
                .load(R.drawable.video_img)
                .into(holder.ivReviewImage)
        }else{
            // DiskCacheStrategy.NONE keeps thumbnails off disk, so a thumb no longer in memory is
            // fetched again when it scrolls back into view.
            Glide.with(mContext)
                .load(item.thumb)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.img_place_holder)
                .error(R.drawable.img_place_holder)
                .into(holder!!.ivReviewImage)

        }
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        /**
         * Each view is found with !! when the holder is created, so a layout missing one of these
         * ids throws there.
         */
        val ivReviewImage = itemView.findViewById<ImageView>(R.id.iv_review_image)!!
        val itemReviewPlayBtn = itemView.findViewById<ImageView>(R.id.item_review_play_btn)!!
        val view_btn = itemView.findViewById<RelativeLayout>(R.id.view_btn)!!

    }
}
