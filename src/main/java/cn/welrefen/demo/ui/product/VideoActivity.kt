/*
 * Plays a full-screen video from the "videoUrl" extra with the Jzvd player and ties the player to
 * the activity lifecycle. Back lets Jzvd handle the press first. Resume and pause call JzvdStd's
 * play helpers, and destroy releases all videos.
 */
package cn.welrefen.demo.ui.product

import android.os.Bundle
import android.os.PersistableBundle

import androidx.lifecycle.LifecycleOwner

import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.videoUtils.Jzvd
import cn.welrefen.demo.videoUtils.JzvdStd

import kotlinx.android.synthetic.main.activity_video.*

class VideoActivity :ArchActivity<ProductDetailViewModel>(){
    override fun setContentLayout(): Int=R.layout.activity_video

    override fun initView() {
        immersiveStatus()
        // Without extras nothing is set up, and that includes the back button listener.
        if(intent.extras==null){
            return
        }
        var videoUrl:String?=intent!!.extras!!.getString("videoUrl")
        full_video.setUp(videoUrl,null)
        full_video.startVideo()
        full_video.showClose=false
        full_video.setScreenNormal()
        println("/////////initView")
        back_btn.setOnClickListener {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
    }

    // When Jzvd.backPress() returns true the player has used the press, so the activity stays
    // open.
    override fun onBackPressed() {
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        Jzvd.releaseAllVideos()
    }

    override fun onResume() {
        super.onResume()
        println("/////////onResume")
        JzvdStd.goOnPlayOnResume()
    }


    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        println("/////////onCreate")
    }

    // Pause goes through this LifecycleOwner callback, while resume goes through the Activity's
    // own onResume.
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        JzvdStd.goOnPlayOnPause()
    }
}
