/*
 * Listener a sliding guide calls with page position, on reaching and on clicking the last page.
 */
package cn.welrefen.demo.guide

interface CallBack {
    fun callSlidingPosition(position : Int)  // 传递当前界面页码

    fun callSlidingLast()  // 通知已轮播到最后一页

    fun onClickLastListener()  // 最后一页点击监听回调
}
