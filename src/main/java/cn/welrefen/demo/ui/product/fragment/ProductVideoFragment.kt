/*
 * Plays one product video in a MyJzvdStd player and passes the player's close event to a
 * registered callback. newInstance(videoUrl) stores the URL under "videoUrl", and initView reads
 * it back, sets up the player and shows its close button. setType(true) starts playback only while
 * the player state is 0. The lazy-data and pause hooks resume and pause playback through JzvdStd.
 */
package cn.welrefen.demo.ui.product.fragment

import android.os.Bundle

import cn.welrefen.demo.R
import cn.welrefen.demo.ui.AbstractFragment
import cn.welrefen.demo.videoUtils.JzvdStd
import cn.welrefen.demo.widget.MyJzvdStd

class ProductVideoFragment : AbstractFragment(),MyJzvdStd.OnClose{

    interface CallBack{
        fun callBack(info:Int)
    }
    /**
     * This is lateinit, so setCallBack must run before close is called, or reading it throws.
     */
    private lateinit var callBack:ProductBannerFragment.CallBack
    override fun close(info: Int) {
        callBack.callBack(info)
    }
    override fun initFragment() {
    }

    override fun initView() {
        val videoPath = arguments?.getString("videoUrl")
        view!!.findViewById<MyJzvdStd>(R.id.video_play).setUp(videoPath,null)
        view!!.findViewById<MyJzvdStd>(R.id.video_play).setOnClose(this)
        view!!.findViewById<MyJzvdStd>(R.id.video_play).showClose=true
    }
    companion object {
        fun newInstance(): ProductVideoFragment {
            val fragment = ProductVideoFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
        fun newInstance(videoUrl: String): ProductVideoFragment {
            val fragment = ProductVideoFragment()
            val bundle = Bundle()
            bundle.putString("videoUrl",videoUrl)
            fragment.arguments = Bundle(bundle)
            return fragment
        }
    }

    override fun setContentLayout(): Int {
        return R.layout.fragment_product_video
    }
    fun setType(type: Boolean){
        if(type!!){
            // Playback starts only from state 0, so a player that has already left that state is
            // not restarted here.
            if(view!!.findViewById<MyJzvdStd>(R.id.video_play).state==0){
                view!!.findViewById<MyJzvdStd>(R.id.video_play).startVideo()
            }
        }
    }
    fun setCallBack(callBack: ProductBannerFragment.CallBack){
        this.callBack=callBack
    }

    override fun setLazyData() {
        JzvdStd.goOnPlayOnResume()
    }
    override fun setOnPause() {
        JzvdStd.goOnPlayOnPause()
    }

}
