/*
 * Signs a user in with Sina Weibo. The SDK's SsoHandler runs the authorization and reports back
 * through a WbAuthListener, with the activity's result forwarded to the handler. A non-null token
 * leads to getWeiboUserInfo, which fetches the profile and then logs in on the app's server
 * through socialLoginCallback. On success the server token and account are stored and refresh
 * events are posted. A 401 becomes a bind request with the Weibo uid, name and avatar, while other
 * outcomes reach the callback as a failure or a cancel.
 */
package cn.welrefen.demo.login.method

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
import com.sina.weibo.sdk.WbSdk
import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.auth.Oauth2AccessToken
import com.sina.weibo.sdk.auth.WbAuthListener
import com.sina.weibo.sdk.auth.WbConnectErrorMessage
import com.sina.weibo.sdk.auth.sso.SsoHandler
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException

/**
 * 方法 ~ 新浪微博
 */
class Weibo : AbstractLogin() {

    /* 执行第三方登录流程 */
    override fun executeLogin(activity: AbstractActivity, callback: ILoginCallback) {

        // On every login the SDK is installed with the app key and redirect URL, before a
        // SsoHandler is created for this activity.
        WbSdk.install(activity, AuthInfo(activity, "[key]", "http://www.shop.example", null))
        val handler = SsoHandler(activity)

        handler.authorize(object : WbAuthListener {
            override fun onSuccess(token: Oauth2AccessToken?) {
                // A success that arrives without a token is reported as a failure with code 1, the
                // code used for every failure in the SDK stage.
                if (token != null) {
                    getWeiboUserInfo(token, activity, callback)
                } else {
                    callback.onLoginFailed("", 1)
                }
            }
            override fun cancel() {
                // 登录取消了
                callback.onLoginCancel("", 0)
            }

            override fun onFailure(errorMessage: WbConnectErrorMessage?) {
                // Passes on the SDK's error text when there is one, and an empty message
                // otherwise.
                errorMessage?.let {
                    callback.onLoginFailed(it.errorMessage, 1)
                } ?: let {
                    callback.onLoginFailed("", 1)
                }
            }
        })

        /* SSO 授权 Activity 退出时，将结果交给 SsoHandler 处理。 */
        activity.setOnActivityResultListener { requestCode, resultCode, data ->
            handler.authorizeCallBack(requestCode, resultCode, data)
        }

    }

    /**
     * 根据 uid 和 access_token 获取用户 信息
     */
    private fun getWeiboUserInfo(token: Oauth2AccessToken, activity: AbstractActivity, callback: ILoginCallback) {

        // openId comes straight from the token. Name and avatar are filled in by the flatMap so
        // the 401 branch can include them; they stay empty if the user-info request itself fails.
        var avatarUrl = ""
        val openId = token.uid
        var userName = ""


        // Calls Weibo's users/show endpoint with the token and uid to read the user's profile.
        val disposable = RetrofitClient.serverApi.getWeiboUserInfo(
                "${AppConfig.weiboApiBase}2/users/show.json",
                token.token,
                token.uid
        ).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap {
                    avatarUrl = it.avatar_large
                    userName = it.screen_name
                    // Only the uid, the Weibo token and the large avatar are sent; the unionid,
                    // nickname and the remaining arguments are null.
                    return@flatMap RetrofitClient.serverApi.socialLoginCallback(
                            LoginMethod.WEIBO.code,
                            token.uid,
                            null,
                            null,
                            null,
                            token.token,
                            null,
                            it.avatar_large
                    )
                }
                .subscribe({
                    // There is no observeOn to the main thread, so this handler and the error
                    // handler run on an io thread. Only the RxBus posts are moved to the UI
                    // thread, while onLoginSuccess and onLoginBind are called from the io thread.
                    AppPreferences.getInstance().token = it.access_token
                    AppPreferences.getInstance().isLogin = true
                    DBHelper.saveAccount(it)
                    activity.runOnUiThread {
                        // 通知页面刷新
                        RxBus.post(RxEvents.LoginSuccess(it))
                        // 通知购物车刷新
                        RxBus.post(RxEvents.UpdateCart())
                    }
                    callback.onLoginSuccess("")
                },
                { e ->
                    if (e is HttpException && e.code() == HttpCode.UNAUTHORIZED.code) {
                        // On a 401 the callback receives the Weibo identity through onLoginBind
                        // instead of a failure.
                        val loginEntity = LoginEntity(userName, avatarUrl, openId, LoginMethod.WEIBO.code)
                        callback.onLoginBind(loginEntity)
                    } else {
                        // Failures in the network stage use code 0, which sets them apart from the
                        // SDK-stage code 1.
                        callback.onLoginFailed(e.localizedMessage, 0)
                    }
                })

        // Registers the request with the activity; unlike the WeChat flow, no earlier subscription
        // is disposed first.
        activity.subscribeEvent(disposable)
    }

}
