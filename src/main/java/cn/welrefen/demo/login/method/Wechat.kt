/*
 * Signs a user in with WeChat. It sends an authorization request through the WeChat SDK, then
 * waits on RxBus for the WechatLogin event that carries the returned code. The code is traded for
 * an access token and openid, those are traded for the user's profile, and the profile is used to
 * log in on the app's own server through socialLoginCallback. A successful server login is stored
 * in AppPreferences and DBHelper and announced on RxBus. A 401 from any of these requests becomes
 * a bind request built from whatever profile data was gathered, and any other error is reported as
 * a failure.
 */
package cn.welrefen.demo.login.method

import android.util.Log
import cn.welrefen.demo.AppConfig
import cn.welrefen.demo.bean.local.LoginEntity
import cn.welrefen.demo.database.DBHelper
import cn.welrefen.demo.enums.LoginMethod
import cn.welrefen.demo.login.base.AbstractLogin
import cn.welrefen.demo.login.base.ILoginCallback
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.utils.preferences.AppPreferences
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException

/**
 * 方法 ~ 微信
 */
class Wechat : AbstractLogin() {

    /**
     * Shared by all Wechat instances, so a new attempt cancels the subscription left by an earlier
     * one, whichever instance made it.
     */
    companion object {
        /* 上一次登录对微信回调的订阅：再次登录时取消，一次回调只登录一次 */
        private var waiting: Disposable? = null
    }

    /* 执行第三方登录流程 */
    override fun executeLogin(activity: AbstractActivity, callback: ILoginCallback) {
        /* 微信 IWX API Interface. */
        val WXAPI = WXAPIFactory.createWXAPI(activity, "[appId]", false)
        WXAPI.registerApp("[appId]")
        // Asks for the snsapi_userinfo scope, which the later sns/userinfo call relies on; the
        // state string is sent along with the request.
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "opencart_wechat_login"
        WXAPI.sendReq(req)

        // The flatMap steps below fill these in and the error handler reads them. If the 401 comes
        // from an earlier step, the values not yet reached stay empty: a failing token exchange,
        // for example, yields a LoginEntity with name, avatar and openId all blank.
        var token = ""
        var avatarUrl = ""
        var openId = ""
        var userName = ""
        // Drops the previous attempt's subscription before a new one is made, so that one
        // WechatLogin event cannot drive the request chain twice.
        waiting?.dispose()
        val disposable = RxBus.receive(RxEvents.WechatLogin::class.java)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap {
                    // Exchanges the one-time code from the WeChat response for an access token and
                    // openid, using the authorization_code grant.
                    return@flatMap RetrofitClient.serverApi.getWechatToken(
                        "${AppConfig.wechatApiBase}sns/oauth2/access_token",
                        "[appId]",
                        "[Secret]",
                        it.resp.code,
                        "authorization_code"
                    )
                }.flatMap {
                    Log.i("打印", "请求微信权限 微信登录用户信息: " + it.openid)
                    // The WeChat access token is kept here because the server call two steps later
                    // needs it, and that step no longer has this response in scope.
                    token = it.access_token
                    openId = it.openid
                    return@flatMap RetrofitClient.serverApi.getWechatUserInfo(
                        "${AppConfig.wechatApiBase}sns/userinfo",
                        it.access_token,
                        it.openid
                    )
                }.flatMap {
                    Log.i("打印", "微信登录用户信息: " + Gson().toJson(it))
                    avatarUrl = it.headimgurl
                    userName = it.nickname
                    // Sends the openid, unionid, nickname, WeChat token and avatar to the server;
                    // the server's response supplies the app's own access_token that is stored on
                    // success.
                    return@flatMap RetrofitClient.serverApi.socialLoginCallback(
                        LoginMethod.WECHAT.code,
                        it.openid,
                        it.unionid,
                        it.nickname,
                        null,
                        token,
                        null,
                        it.headimgurl
                    )
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                            // Because of the observeOn just above, both handlers run on the main
                            // thread, so the callback and the RxBus posts happen there.
                            AppPreferences.getInstance().token = it.access_token
                            AppPreferences.getInstance().isLogin = true
                            DBHelper.saveAccount(it)
                            // 通知页面刷新
                            RxBus.post(RxEvents.LoginSuccess(it))
                            // 通知购物车刷新
                            RxBus.post(RxEvents.UpdateCart())
                            callback.onLoginSuccess("")
                        },
                        { e ->
                            if (e is HttpException && e.code() == HttpCode.UNAUTHORIZED.code) {
                                // A 401 is not reported as a failure: the callback instead
                                // receives the WeChat name, avatar and openid through onLoginBind.
                                val loginEntity = LoginEntity(userName, avatarUrl, openId, LoginMethod.WECHAT.code)
                                callback.onLoginBind(loginEntity)
                            } else {
                                // Every other error, including failures of the WeChat API calls
                                // themselves, goes to onLoginFailed with code 0.
                                callback.onLoginFailed(e.localizedMessage, 0)
                            }
                        })
        // Kept so the next call can dispose it; it is also registered with the activity through
        // subscribeEvent.
        waiting = disposable
        activity.subscribeEvent(disposable)
    }

}
