/*
 * Banner video loader. createView supplies a MyJzvdStd player and displayView configures it, so
 * the view passed in must come from createView and the path must be a String, or the casts throw.
 * The player receives the URL, a placeholder drawable as its thumbnail, and the banner's state
 * listener.
 */
package cn.welrefen.demo.utils

import android.content.Context
import android.view.View

import cn.welrefen.demo.R
import cn.welrefen.demo.widget.MyJzvdStd

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.zk.banner.listener.OnVideoStateListener
import com.zk.banner.loader.VideoLoader

class IjkVideoLoader : VideoLoader() {
    override fun displayView(context: Context, path: Any, view: View, listener: OnVideoStateListener) {
        (view as MyJzvdStd).run {
            setUp(path as String, "")
            val options = RequestOptions().centerCrop().fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)

            Glide.with(context).load(R.drawable.img_place_holder)
                    .apply(options).into(view.thumbImageView)
            setOnVideoStateListener(listener)
        }
    }

    override fun createView(context: Context): View {
        return MyJzvdStd(context)
    }

}
