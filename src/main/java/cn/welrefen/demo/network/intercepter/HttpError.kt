package cn.welrefen.demo.network.intercepter

import android.content.Context
import cn.welrefen.demo.utils.LogUtil
import cn.welrefen.demo.utils.toastShort
import retrofit2.HttpException
import java.io.IOException

/**
 * Default handling of failed requests
 */
object HttpError {

    fun execute(context: Context, throwable: Throwable) {
        LogUtil.e("HttpError", throwable.toString())
        when (throwable) {
            is HttpException, is IOException -> toastShort(context, throwable.message)
        }
    }

    /**
     * Error code of a failed request: its HTTP status (as BaseViewModel sets it on the error bean)
     */
    fun getErrCode(e: HttpException): Int {
        return e.code()
    }
}
