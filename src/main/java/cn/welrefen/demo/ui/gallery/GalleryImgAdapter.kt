/*
 * Binds image Uris to grid cells: BaseQuickAdapter inflates item_gallery_img and creates the
 * ViewHolder, which looks up its ImageView once, and convert has Glide load the Uri into it,
 * showing the launcher icon until loading finishes.
 */
package cn.welrefen.demo.ui.gallery

import android.net.Uri
import android.view.View
import android.widget.ImageView

import cn.welrefen.demo.R

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class GalleryImgAdapter(data: List<Uri>) :
    BaseQuickAdapter<Uri, GalleryImgAdapter.ViewHolder>(R.layout.item_gallery_img, data) {

    override fun convert(helper: ViewHolder?, item: Uri?) {
        Glide.with(mContext).load(item!!).placeholder(R.mipmap.ic_launcher).into(helper!!.image)
    }

    inner class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val image: ImageView = itemView.findViewById<ImageView>(R.id.item_gallery_img)!!
    }

}
