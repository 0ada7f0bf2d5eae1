/*
 * Thin wrapper over Orhanobut Logger. init adds an AndroidLogAdapter only when debug is true, and
 * Logger has no output without an adapter. Each level has an untagged form and a tagged form,
 * which applies the tag through Logger.t(tag) for that single call.
 */
package cn.welrefen.demo.utils

import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger

object LogUtil {
    fun init(debug: Boolean) {
        if (debug) Logger.addLogAdapter(AndroidLogAdapter())
    }

    fun d(message: String) {
        Logger.d(message)
    }

    fun d(tag: String, message: String?) {
        Logger.t(tag).d(message)
    }

    fun i(message: String?) {
        // A null message is logged as the literal text "NULL", as are null messages in the tagged
        // i and w variants. The tagged d passes null straight to Logger instead.
        message?.let {
            Logger.i(message)
        } ?: Logger.i("NULL")
    }

    fun i(tag: String, message: String?) {
        message?.let {
            Logger.t(tag).i(message)
        } ?: Logger.t(tag).i("NULL")
    }

    fun w(message: String) {
        Logger.w(message)
    }

    fun w(tag: String, message: String?) {
        message?.let {
            Logger.t(tag).w(message)
        } ?: Logger.t(tag).w("NULL")
    }

    fun e(message: String) {
        Logger.e(message)
    }

    fun e(tag: String, message: String) {
        Logger.t(tag).e(message)
    }

    fun wtf(message: String) {
        Logger.wtf(message)
    }

    fun wtf(tag: String, message: String) {
        Logger.t(tag).wtf(message)
    }

    fun json(json: String) {
        Logger.json(json)
    }

    fun json(tag: String, json: String) {
        Logger.t(tag).json(json)
    }

    fun xml(xml: String) {
        Logger.xml(xml)
    }

    fun xml(tag: String, xml: String) {
        Logger.t(tag).xml(xml)
    }
}
