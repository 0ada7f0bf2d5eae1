/*
 * Banner image loader that passes the path to Glide as the load model and shows the result in the
 * given ImageView, with the request scoped to the context.
 */
package cn.welrefen.demo.utils

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.zk.banner.listener.OnVideoStateListener
import com.zk.banner.loader.ImageLoader

class GlideImageLoader : ImageLoader() {
    override fun displayView(context: Context, path: Any, imageView: ImageView, listener: OnVideoStateListener) {
        Glide.with(context).load(path).into(imageView)
    }
}
