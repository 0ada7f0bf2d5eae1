/*
 * Receives WeChat SDK callbacks for login and sharing. Each time the activity starts, it creates
 * the API, registers the app id and passes the launching intent to the SDK with itself as the
 * handler. The SDK then calls onResp. onResp posts login results and share error codes on RxBus,
 * then closes the activity.
 */
package cn.welrefen.demo.wxapi

import androidx.appcompat.app.AppCompatActivity
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.utils.LogUtil
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 当接入微信分享功能时，需要在包名下创建名为wxapi的包，然后创建这个Activity。
 * 微信登录时也需要创建该Activity
 */
class WXEntryActivity : AppCompatActivity(), IWXAPIEventHandler {

    override fun onStart() {
        super.onStart()
        val api = WXAPIFactory.createWXAPI(this, "[appId]")
        api.registerApp("[appId]")
        api.handleIntent(intent, this)
        LogUtil.d("wechat", "onCreate")
    }

    override fun onResume() {
        super.onResume()
        LogUtil.d("wechat", "onResume")
    }

    override fun onReq(request: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        resp?.let { response ->
            when (response.type) {

                //微信登录
                ConstantsAPI.COMMAND_SENDAUTH -> {
                    // Only SendAuth.Resp carries the login result. Any other object with this type
                    // is ignored.
                    if (response is SendAuth.Resp) {
                        RxBus.post(RxEvents.WechatLogin(response))
                    }
                }
                //微信分享
                ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX -> {
                    // Only the error code is passed on for sharing.
                    RxBus.post(RxEvents.WechatShare(response.errCode))
                }
            }
        }
        // The activity finishes for every response, including null or unhandled types, so it never
        // stays on screen.
        finish()
    }
}
