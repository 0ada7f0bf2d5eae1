/*
 * Receives the WeChat SDK's payment result. On start it registers the app id and passes the
 * launching intent to the SDK, which calls onResp. Only responses of the pay command type are
 * posted on RxBus as WeChatPayResult with their error code.
 */
package cn.welrefen.demo.wxapi

import androidx.appcompat.app.AppCompatActivity
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 如果需要接入微信支付，那么在包名下创建wxapi这个包，然后把此Activity拷贝进去
 */
class WXPayEntryActivity : AppCompatActivity(), IWXAPIEventHandler {

    override fun onStart() {
        super.onStart()
        val api = WXAPIFactory.createWXAPI(this, "[appId]")
        api.registerApp("[appId]")
        api.handleIntent(intent, this)
    }

    override fun onReq(request: BaseReq?) {
    }

    override fun onResp(response: BaseResp?) {
        if (response != null && response.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            RxBus.post(RxEvents.WeChatPayResult(response.errCode))
        }
        // Other or null responses are dropped, and the activity closes in every case.
        finish()
    }
}
