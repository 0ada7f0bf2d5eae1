/*
 * Adapts Glide to XPopup's image-loader interface. loadImage loads the image at its original size
 * and shows a placeholder both while loading and on error; getImageFile downloads the source
 * through Glide and returns the resulting file.
 */
package cn.welrefen.demo.widget

import android.content.Context
import android.widget.ImageView

import cn.welrefen.demo.R

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.lxj.xpopup.interfaces.XPopupImageLoader

import java.io.File

class ImageGlideLoader : XPopupImageLoader {
    override fun loadImage(position: Int, url: Any, imageView: ImageView) {
        Glide.with(imageView)
            .load(url)
            .placeholder(R.drawable.img_place_holder)
            .error(R.drawable.img_place_holder)
            .apply(RequestOptions().override(Target.SIZE_ORIGINAL))
            .into(imageView)
    }

    override fun getImageFile(context: Context, uri: Any): File? {
        try {
            // get() blocks the calling thread until the download finishes; any failure is printed
            // and the method returns null.
            return Glide.with(context).downloadOnly().load(uri).submit().get()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
