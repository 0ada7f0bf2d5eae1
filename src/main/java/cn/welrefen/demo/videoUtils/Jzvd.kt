/*
 * Plays one video URL into a TextureView that fills the layout. Each startVideo creates a new
 * MediaPlayer, and reset releases it. The instance that started playing last is kept in
 * currentJzvd, and starting another instance resets it first. Every state change goes through the
 * state setter, which calls onStateChanged so subclasses can redraw. The surface and the player
 * can be ready in either order; whichever comes second attaches the surface to the player.
 */
package cn.welrefen.demo.videoUtils

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.util.AttributeSet
import android.view.Gravity
import android.view.Surface
import android.view.TextureView
import android.widget.FrameLayout

/**
 * @Describe 视频播放器核心（仿 JiaoZiVideoPlayer）：TextureView + MediaPlayer
 */
open class Jzvd : FrameLayout, TextureView.SurfaceTextureListener {

    companion object {
        const val STATE_IDLE = -1
        const val STATE_NORMAL = 0
        const val STATE_PREPARING = 1
        const val STATE_PLAYING = 4
        const val STATE_PAUSE = 5
        const val STATE_AUTO_COMPLETE = 6
        const val STATE_ERROR = 7

        /** 当前正在使用的播放器 */
        var currentJzvd: Jzvd? = null

        /** 没有全屏模式，返回键不被播放器消费 */
        fun backPress(): Boolean {
            return false
        }

        fun releaseAllVideos() {
            currentJzvd?.reset()
            currentJzvd = null
        }
    }

    /**
     * The initial STATE_IDLE is written straight to the field, so onStateChanged is not called
     * during construction. Every later assignment calls it, even when the value does not change.
     */
    var state = STATE_IDLE
        protected set(value) {
            field = value
            onStateChanged()
        }
    private var url: String? = null
    private var title: String? = null

    private var mediaPlayer: MediaPlayer? = null
    private var surface: Surface? = null
    private val textureView: TextureView

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        textureView = TextureView(context)
        textureView.surfaceTextureListener = this
        addView(textureView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
    }

    open fun setUp(url: String?, title: String?) {
        reset()
        this.url = url
        this.title = title
        state = STATE_NORMAL
    }

    open fun startVideo() {
        if (currentJzvd != null && currentJzvd !== this) {
            releaseAllVideos()
        }
        currentJzvd = this
        // Releases any player left from an earlier start, so calling startVideo twice does not
        // leave two MediaPlayers.
        releasePlayer()
        state = STATE_PREPARING
        val player = MediaPlayer()
        mediaPlayer = player
        player.setOnPreparedListener {
            it.start()
            state = STATE_PLAYING
        }
        player.setOnCompletionListener { state = STATE_AUTO_COMPLETE }
        // Returning true marks the error as handled. MediaPlayer then does not go on to call the
        // completion listener, so the state stays STATE_ERROR.
        player.setOnErrorListener { _, _, _ ->
            state = STATE_ERROR
            true
        }
        try {
            player.setDataSource(url)
            surface?.let { player.setSurface(it) }
            player.prepareAsync()
        } catch (e: Exception) {
            state = STATE_ERROR
        }
    }

    fun pause() {
        if (state == STATE_PLAYING) {
            mediaPlayer?.pause()
            state = STATE_PAUSE
        }
    }

    fun resume() {
        if (state == STATE_PAUSE) {
            mediaPlayer?.start()
            state = STATE_PLAYING
        }
    }

    /** 释放播放器，回到未播放状态 */
    open fun reset() {
        releasePlayer()
        // An instance that was never set up stays STATE_IDLE. Any other instance goes back to
        // STATE_NORMAL, which JzvdStd shows with the cover visible.
        if (state != STATE_IDLE) {
            state = STATE_NORMAL
        }
        if (currentJzvd === this) {
            currentJzvd = null
        }
    }

    private fun releasePlayer() {
        mediaPlayer?.release()
        mediaPlayer = null
    }

    /** 状态变化，子类据此刷新界面 */
    protected open fun onStateChanged() {
    }

    override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
        surface = Surface(surfaceTexture)
        mediaPlayer?.setSurface(surface)
    }

    override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
    }

    override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
        mediaPlayer?.setSurface(null)
        surface?.release()
        surface = null
        // Returning true lets the TextureView release the SurfaceTexture itself after this call.
        return true
    }

    override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {
    }
}
