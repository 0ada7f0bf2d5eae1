package cn.welrefen.demo.rx

import cn.welrefen.demo.bean.cloud.LoginBean
import com.tencent.mm.opensdk.modelmsg.SendAuth

/**
 * 说明: rx event构造
 */
object RxEvents {
    //===============用户===============
    class Login//登录
    /**
     * Events with no fields carry no data. Subscribers tell them apart only by class through
     * RxBus.receive, so each needs its own class.
     */
    class Logout//注销
    /**
     * Carries the WeChat auth response to whoever listens for the login result.
     */
    class WechatLogin(val resp: SendAuth.Resp)//微信登录回调
    class WeChatPayResult(val errCode: Int)//微信支付结果回调
    class LoginSuccess(val loginBean: LoginBean)//登录成功回调
    class UpdatePersonal(val data: LoginBean)//用户信息更新回调
    class AppUpdate(val url: String)//APP更新回调

    //===============订单================
    class CancelOrder(val id: Int, val status: String)//取消订单

    //==================================
    class WechatShare(val code: Int)//微信分享回调
    class ProductDetals//显示详情
    class UpdateCart//更新购物车
    class UpdateAddress//更新地址
    class UpdateAmount//更新金额
}
