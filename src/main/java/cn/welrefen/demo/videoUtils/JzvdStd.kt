/*
 * Adds a cover image and a centered play button over Jzvd and shows or hides them from the state.
 * Its static hooks pause the current player when a page goes to the background and resume it when
 * the page returns.
 */
package cn.welrefen.demo.videoUtils

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView

/**
 * @Describe 标准播放器界面：封面图 + 播放按钮，点击画面暂停
 */
open class JzvdStd : Jzvd {

    companion object {
        /**
         * Set only when goOnPlayOnPause paused a playing video, so goOnPlayOnResume never restarts
         * a video the user paused.
         */
        private var pausedOnPause = false

        /** 页面回到前台：继续播放因 onPause 暂停的视频 */
        fun goOnPlayOnResume() {
            if (pausedOnPause) {
                pausedOnPause = false
                Jzvd.currentJzvd?.resume()
            }
        }

        /** 页面进入后台：暂停正在播放的视频 */
        fun goOnPlayOnPause() {
            val jzvd = Jzvd.currentJzvd ?: return
            if (jzvd.state == Jzvd.STATE_PLAYING) {
                jzvd.pause()
                pausedOnPause = true
            }
        }
    }

    val thumbImageView = ImageView(context)
    private val startButton = ImageView(context)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        thumbImageView.scaleType = ImageView.ScaleType.CENTER_CROP
        addView(thumbImageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        startButton.setImageResource(android.R.drawable.ic_media_play)
        addView(startButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        startButton.setOnClickListener {
            // From STATE_PAUSE the button resumes the same player. From any other state, including
            // completion or error, it starts the URL again from the beginning.
            if (state == STATE_PAUSE) resume() else startVideo()
        }
        setOnClickListener { pause() }
    }

    /** 本播放器只有普通（非全屏）模式，无需切换 */
    fun setScreenNormal() {
    }

    override fun onStateChanged() {
        // The cover shows only before playback starts. The button hides only while the video is
        // preparing or playing.
        thumbImageView.visibility = if (state == STATE_NORMAL || state == STATE_IDLE) View.VISIBLE else View.GONE
        startButton.visibility = if (state == STATE_PLAYING || state == STATE_PREPARING) View.GONE else View.VISIBLE
    }
}
