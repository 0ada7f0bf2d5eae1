/*
 * Toast helpers that show nothing for a null context and otherwise pass text or a resource string
 * to ToastMsg.
 */
package cn.welrefen.demo.utils

import android.content.Context

fun toastShort(context: Context?, message: String?) {
    if (context != null) {
        ToastMsg.show(context, message, false)
    }
}

fun toastShort(context: Context?, resId: Int) {
    if (context != null) {
        ToastMsg.show(context, context.getString(resId), false)
    }
}

/**
 * Renamed on the JVM, where these extensions would clash with the plain functions' signatures.
 */
@JvmName("toastShortExt")
fun Context?.toastShort(message: String?) = toastShort(this, message)

@JvmName("toastShortExt")
fun Context?.toastShort(resId: Int) = toastShort(this, resId)

fun toastLong(context: Context?, message: String?) {
    if (context != null) {
        ToastMsg.show(context, message, true)
    }
}
