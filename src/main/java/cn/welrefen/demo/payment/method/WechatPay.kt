/*
 * Builds a WeChat PayReq from payment_params and hands it to the WeChat open SDK, then waits for
 * the outcome as a WeChatPayResult event on RxBus. If WeChat is not installed, it fails at once
 * with code -2 and returns before subscribing, so no event listener is left behind. Otherwise the
 * first matching event is mapped by errCode: ERR_OK gives success, ERR_USER_CANCEL gives cancel,
 * and ERR_COMM or any other code gives failure carrying that errCode.
 */
package cn.welrefen.demo.payment.method

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.PaymentInfo
import cn.welrefen.demo.payment.base.AbstractPayment
import cn.welrefen.demo.payment.base.IPaymentCallback
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.ui.AbstractActivity
import com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.ERR_COMM
import com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.ERR_OK
import com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.ERR_USER_CANCEL
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WechatPay : AbstractPayment() {
    private var callback: IPaymentCallback? = null
    override fun executePay(
        activity: AbstractActivity,
        paymentInfo: PaymentInfo,
        callback: IPaymentCallback
    ) {
        this.callback = callback
        val api =
            WXAPIFactory.createWXAPI(activity, null)
        // The app id is registered before the install check and before sendReq, so the API object
        // is tied to this merchant app id.
        api.registerApp(paymentInfo.payment_params.appid)
        if (api.isWXAppInstalled) {
            val request = PayReq()
            request.appId = paymentInfo.payment_params.appid
            request.partnerId = paymentInfo.payment_params.partnerid
            request.prepayId = paymentInfo.payment_params.prepayid
            // PayReq fields are Strings, so the numeric timestamp is converted with string
            // interpolation.
            request.timeStamp = "${paymentInfo.payment_params.timestamp}"
            request.packageValue = paymentInfo.payment_params.packageValue
            request.nonceStr = paymentInfo.payment_params.noncestr
            request.sign = paymentInfo.payment_params.sign
            api.sendReq(request)
        } else {
            val message = activity.getString(R.string.wechat_not_install)
            callback.onPaymentFailed(message, -2)
            // Returning here skips the RxBus subscription below.
            return
        }

        //Asynchronous callback.
        val subscribe = RxBus.receive(RxEvents.WeChatPayResult::class.java).take(1)
            .subscribe {
                when (it.errCode) {
                    ERR_OK -> {
                        val message = activity.getString(R.string.pay_success)
                        callback.onPaymentSuccess(message)
                    }
                    ERR_COMM -> {
                        val message = activity.getString(R.string.pay_failed)
                        callback.onPaymentFailed(message, it.errCode)
                    }
                    ERR_USER_CANCEL -> {
                        val message = activity.getString(R.string.pay_canceled)
                        callback.onPaymentCanceled(message)
                    }
                    else ->{
                        val message = activity.getString(R.string.pay_failed)
                        callback.onPaymentFailed(message, it.errCode)
                    }
                }
            }
        // The Disposable is handed to the activity, which now holds the subscription.
        activity.subscribeEvent(subscribe)
    }
}
