/*
 * Shows a toast with a custom layout, keeping the last toast it created in a shared field so that
 * a new message cancels the previous one before appearing.
 */
package cn.welrefen.demo.utils

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import cn.welrefen.demo.R
import cn.welrefen.demo.compat.DimensionCompat

object ToastMsg {

    // 提示信息
    private var toast: Toast? = null

    fun show(context: Context, msg: String?, isLong: Boolean) {
        showText(context, msg, isLong)
    }

    // 展示文本
    private fun showText(context: Context, msg: String?, isLong: Boolean) {
        val localView = LayoutInflater.from(context).inflate(R.layout.view_toast, null, false)
        val tvMsg: TextView = localView.findViewById(R.id.tv_msg)
        tvMsg.text = msg

        // Cancelling first keeps at most one toast from this object queued or visible at a time.
        if (toast != null) {
            toast!!.cancel()
            toast = null
        }

        toast = Toast(context)

        toast!!.view = localView
        toast!!.duration = if (isLong) Toast.LENGTH_LONG else Toast.LENGTH_SHORT

        // 消息位置
        toast!!.setGravity(Gravity.BOTTOM, 0, DimensionCompat.dp2px(context, 40f))
        toast!!.show()
    }
}
