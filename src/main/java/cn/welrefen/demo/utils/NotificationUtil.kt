package cn.welrefen.demo.utils

import android.content.Context

fun toastShort(context: Context?, message: String?) {
    if (context != null) {
        ToastMsg.show(context, message, false)
    }
}

fun toastShort(context: Context?, resId: Int) {
    if (context != null) {
        ToastMsg.show(context, context.getString(resId), true)
    }
}

fun toastLong(context: Context?, message: String?) {
    if (context != null) {
        ToastMsg.show(context, message, false)
    }
}
