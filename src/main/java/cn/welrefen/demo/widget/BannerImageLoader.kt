/*
 * Shows each banner entry as a centre-cropped image. It logs the entry, then loads the entry's
 * string form through loadNonePlaceholder.
 */
package cn.welrefen.demo.widget

import android.content.Context
import android.widget.ImageView

import cn.welrefen.demo.utils.LogUtil
import cn.welrefen.demo.utils.loadNonePlaceholder

import com.zk.banner.listener.OnVideoStateListener
import com.zk.banner.loader.ImageLoader

/**
 * @Describe 轮播图加载器
 */
class BannerImageLoader : ImageLoader() {
    override fun displayView(context: Context?, path: Any?, view: ImageView?, listener: OnVideoStateListener?) {
        // Both path and view are asserted non-null, so a null in either one throws
        // NullPointerException.
        LogUtil.i("/////data:${path!!.toString()}")
        view!!.run {
            scaleType=ImageView.ScaleType.CENTER_CROP
            view.loadNonePlaceholder(path.toString())
        }
    }

}
