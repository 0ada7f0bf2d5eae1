/*
 * Receives a share's outcome: done, canceled, or failed with a code.
 */
package cn.welrefen.demo.share.base

/**
 * 说明: 分享回调接口
 */
interface IShareCallback {

    fun onShareDone(msg: String)

    fun onShareCanceled(msg: String)

    fun onShareFailed(msg: String, code: Int)

}
