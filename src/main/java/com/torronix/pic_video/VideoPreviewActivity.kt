/*
 * Plays one video full screen with ExoPlayer, reading its location from the "path" string extra.
 * onCreate builds the player, binds it to the PlayerView and seeks to any position saved by
 * onSaveInstanceState under "currentPosition" before preparing. onResume and onPause resume and
 * pause playback, and onDestroy stops and releases the player, so the lateinit player must exist
 * before any of these run.
 */
package com.torronix.pic_video

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView

class VideoPreviewActivity : AppCompatActivity() {
    private lateinit var player: SimpleExoPlayer
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature has to come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_video_preview)
        player = SimpleExoPlayer.Builder(this).build()
        val view = findViewById<PlayerView>(R.id.pv)
        player.setMediaItem(MediaItem.fromUri(Uri.parse(intent.getStringExtra("path"))))
        player.playWhenReady = true
        view.player = player
        if (savedInstanceState != null) {
            val currentPosition = savedInstanceState.getLong("currentPosition", 0)
            // Only a positive saved position triggers a seek; a fresh start or a saved 0 plays
            // from the beginning.
            if (currentPosition > 0) {
                player.seekTo(currentPosition)
            }
            Log.i("打印", "恢复的进度onCreate: $currentPosition")
        }
        player.prepare()
        player.play()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong("currentPosition", player.currentPosition)
        Log.i("打印", "保存播放进度: " + player.currentPosition)
    }

    override fun onResume() {
        super.onResume()
        player.play()
    }

    override fun onPause() {
        super.onPause()
        player.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        player.stop(true)
        player.release() //释放资源
    }

    fun close(view: View) {
        onBackPressed()
    }
}
