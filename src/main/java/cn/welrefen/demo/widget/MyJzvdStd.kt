/*
 * Extends JzvdStd with a close button in the top end corner. The button stays hidden until
 * showClose is set, and tapping it stops playback and reports 1 to the registered OnClose.
 */
package cn.welrefen.demo.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView

import cn.welrefen.demo.videoUtils.JzvdStd

import com.zk.banner.listener.OnVideoStateListener

/**
 * @Describe 商品视频播放器：带关闭按钮（关闭后切回图片页）
 */
class MyJzvdStd : JzvdStd {

    interface OnClose {
        fun close(info: Int)
    }

    private val closeButton = ImageView(context)
    private var onClose: OnClose? = null
    private var onVideoStateListener: OnVideoStateListener? = null

    /**
     * Setting this to true is the only way the close button becomes visible, since init starts it
     * GONE.
     */
    var showClose: Boolean = false
        set(value) {
            field = value
            closeButton.visibility = if (value) View.VISIBLE else View.GONE
        }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
        closeButton.visibility = View.GONE
        addView(closeButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.TOP))
        closeButton.setOnClickListener {
            // Resets before notifying, so the player is already released when the OnClose handler
            // runs. With no handler set, a tap only resets.
            reset()
            // 1 = 图片页
            onClose?.close(1)
        }
    }

    fun setOnClose(onClose: OnClose) {
        this.onClose = onClose
    }

    fun setOnVideoStateListener(listener: OnVideoStateListener) {
        onVideoStateListener = listener
    }
}
