/*
 * Shares a web link to a single WeChat chat through the WeChat open SDK and reports the outcome
 * through the given IShareCallback. executeShare first checks that WeChat is installed. It then
 * loads the share image as a bitmap on an IO thread and sends the request from the main thread,
 * with a thumbnail if the load succeeded and without one if it failed. The result arrives
 * separately as a RxEvents.WechatShare event on RxBus, and its code is mapped to cancel, done or
 * failed. Both subscriptions are handed to activity.subscribeEvent.
 */
package cn.welrefen.demo.share.method

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.local.ShareParams
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.share.base.AbstractShare
import cn.welrefen.demo.share.base.IShareCallback
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.utils.LogUtil
import com.bumptech.glide.Glide
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class WechatSession : AbstractShare() {
    override fun executeShare(activity: AbstractActivity, params: ShareParams, callback: IShareCallback) {
        val api: IWXAPI = WXAPIFactory.createWXAPI(activity, "[appId]")

        // Without WeChat installed, nothing is loaded or sent, and the callback gets an empty
        // message with code 0.
        if (!api.isWXAppInstalled) {
            callback.onShareFailed("", 0)
            return
        }

        val shareObservable = Observable.just(params.imageUrl).map {
            // submit(...).get() blocks until Glide has the bitmap, which is why the chain runs on
            // Schedulers.io(). The 150 by 150 size request bounds the thumbnail's dimensions.
            Glide.with(activity).asBitmap().load(it).submit(150, 150).get()
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            LogUtil.d("shareWX", "图片下载完成分享")
            val webpage = WXWebpageObject()
            webpage.webpageUrl = params.url
            val msg = WXMediaMessage(webpage)

            msg.title = params.title
            msg.description = params.content
            msg.mediaObject = webpage
            msg.setThumbImage(it)
            val req = SendMessageToWX.Req()
            req.message = msg
            req.scene = SendMessageToWX.Req.WXSceneSession
            //可以是任意值
            req.transaction = "share_wechat_session"

            api.sendReq(req)
        }, {
            // If the image load throws, the link is still shared, just without a thumbnail.
            LogUtil.d("shareWX", "图片下载失败分享")
            val webpage = WXWebpageObject()
            webpage.webpageUrl = params.url
            val msg = WXMediaMessage(webpage)

            msg.title = params.title
            msg.description = params.content
            msg.mediaObject = webpage
            val req = SendMessageToWX.Req()
            req.message = msg
            req.scene = SendMessageToWX.Req.WXSceneSession
            req.transaction = "share_wechat_session"

            api.sendReq(req)
        })

        activity.subscribeEvent(shareObservable)

        // take(1) reacts only to the first WechatShare event received after subscribing, then
        // completes.
        val shareRx = RxBus.receive(RxEvents.WechatShare::class.java).take(1).subscribe {
            when (it.code) {
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    val text = activity.getString(R.string.share_cancel)
                    callback.onShareCanceled(text)
                }

                BaseResp.ErrCode.ERR_OK -> {
                    val text = activity.getString(R.string.share_done)
                    callback.onShareDone(text)
                }

                else -> {
                    val text = activity.getString(R.string.share_failed)
                    // Any code other than cancel or success counts as failure, and the raw code is
                    // passed along to the callback.
                    callback.onShareFailed(text, it.code)
                }
            }
        }

        activity.subscribeEvent(shareRx)
    }
}
