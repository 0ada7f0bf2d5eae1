/*
 * Shows product images in a banner, with a play button whose visibility comes from the show
 * argument. Clicking the play button passes 0 to the CallBack. The host must register it through
 * setCallBack before any click. Tapping an image opens a popup with the whole list, starting at
 * the tapped position. Auto play is turned off when the view is set up, but onResume starts it and
 * onPause stops it.
 */
package cn.welrefen.demo.ui.product.fragment

import android.app.Activity
import android.os.Bundle
import android.view.View

import cn.welrefen.demo.R
import cn.welrefen.demo.ui.AbstractFragment
import cn.welrefen.demo.widget.BannerImageLoader
import cn.welrefen.demo.widget.DetailPopupWindow

import kotlinx.android.synthetic.main.layout_product_banner_fragment.*

class ProductBannerFragment : AbstractFragment() {

    companion object {
        fun newInstance() = ProductBannerFragment().apply {
            arguments = Bundle()
        }

        fun newInstance(imageList: ArrayList<String>, show: Boolean) = ProductBannerFragment().apply {
            arguments = Bundle().apply {
                putStringArrayList("imageList", imageList)
                putBoolean("show", show)
            }
        }
    }

    // Reading this before setCallBack has been called throws UninitializedPropertyAccessException,
    // so a click without a callback crashes.
    private lateinit var callBack: CallBack

    fun setCallBack(callBack: CallBack) {
        this.callBack = callBack
    }

    override fun setContentLayout() = R.layout.layout_product_banner_fragment

    override fun initView() {
        val imageList = arguments!!.getStringArrayList("imageList")
        val show = arguments!!.getBoolean("show")
        // show set to true hides the play button, and false shows it.
        if (show) {
            play_btn.visibility = View.GONE
        } else {
            play_btn.visibility = View.VISIBLE
        }
        //设置图片加载器
        product_detail_v_banner.setImageLoader(BannerImageLoader())
        //设置图片集合
        product_detail_v_banner.setImages(imageList)
        product_detail_v_banner.isAutoPlay(false)
        product_detail_v_banner.start()

        play_btn.setOnClickListener {
            callBack.callBack(0)
        }
        // The tap listener is registered only when the list has images, so a null or empty list
        // leaves image taps without a handler.
        if (!imageList.isNullOrEmpty()){
            //点击图片弹出大图
            product_detail_v_banner.setOnBannerListener { position ->
                DetailPopupWindow(context!! as Activity, imageList, position).showPopupWindow()
            }
        }
    }

    interface CallBack  {
        fun callBack(info: Int)
    }

    override fun onResume() {
        super.onResume()
        // Runs after initView has turned auto play off, so a resumed fragment still plays
        // automatically.
        product_detail_v_banner.startAutoPlay()
    }

    override fun onPause() {
        super.onPause()
        // Stops playback while the fragment is not in the foreground; onResume starts it again.
        product_detail_v_banner.stopAutoPlay()
    }
}
