package cn.welrefen.demo.network.intercepter

import cn.welrefen.demo.utils.LogUtil
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Writes the HTTP log to LogUtil
 */
class HttpLogger : HttpLoggingInterceptor.Logger {

    override fun log(message: String) {
        LogUtil.d("HttpLogger", message)
    }
}
