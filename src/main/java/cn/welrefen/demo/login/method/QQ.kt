/*
 * Runs QQ social login as a chain of callbacks: the QQ SDK login gives a token, the token is used
 * to fetch the QQ profile, then the union id, then the app server's social login endpoint. Each
 * step starts only from the success callback of the step before it. The Tencent instance carries
 * the openid and access token from the login step into the profile request. At the end the
 * server's answer either stores the account and posts login events, or hands a LoginEntity to the
 * callback for binding. Every failure or cancel is reported to the same ILoginCallback with code
 * 0.
 */
package cn.welrefen.demo.login.method

import cn.welrefen.demo.AppConfig
import cn.welrefen.demo.bean.cloud.LoginBean
import cn.welrefen.demo.bean.cloud.qq.QQTokenBean
import cn.welrefen.demo.bean.cloud.qq.QQUserInfo
import cn.welrefen.demo.bean.cloud.qq.UnionidBean
import cn.welrefen.demo.bean.local.LoginEntity
import cn.welrefen.demo.database.DBHelper
import cn.welrefen.demo.enums.LoginMethod
import cn.welrefen.demo.login.base.AbstractLogin
import cn.welrefen.demo.login.base.ILoginCallback
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.network.intercepter.HttpError
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.utils.preferences.AppPreferences

import android.util.Log

import com.google.gson.Gson
import com.sina.weibo.sdk.utils.LogUtil
import com.tencent.connect.UserInfo
import com.tencent.connect.common.Constants
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import retrofit2.HttpException

class QQ : AbstractLogin() {

    /**
     * The activity result listener is installed before tencent.login, so the result of the QQ
     * login screen is handed to the same listener that continues the chain.
     */
    override fun executeLogin(activity: AbstractActivity, callback: ILoginCallback) {
        val tencent = Tencent.createInstance("[id]", activity)
        val listener = QQUiListener(activity, tencent, callback)
        // The QQ login result comes back through the activity's onActivityResult
        activity.setOnActivityResultListener { requestCode, resultCode, data ->
            if (requestCode == Constants.REQUEST_LOGIN) {
                // Hands the result data to the SDK, which then calls onComplete, onCancel or
                // onError on listener.
                Tencent.onActivityResultData(requestCode, resultCode, data, listener)
            }
        }
        tencent.login(activity, "all", listener)
    }


    /**
     * Receives the QQ login result and keeps the activity, Tencent instance and callback that the
     * rest of the chain needs.
     */
    private inner class QQUiListener(private val mActivity: AbstractActivity,
                                     private val mTencent: Tencent,
                                     private val mCallback: ILoginCallback) : IUiListener {
        override fun onComplete(response: Any?) {
            // The response's string form is parsed as JSON, and only openid, access_token and
            // expires_in are read from it.
            val qqTokenBean = Gson().fromJson<QQTokenBean>(response.toString(), QQTokenBean::class.java)
            mTencent.openId = qqTokenBean.openid
            // These must be set before getUserInfo, because the UserInfo request is built from
            // tencent.qqToken; expires_in is passed as a string.
            mTencent.setAccessToken(qqTokenBean.access_token, qqTokenBean.expires_in.toString())
            getUserInfo(mActivity, mTencent, qqTokenBean, mCallback)
        }

        override fun onCancel() {
            // A cancel is reported with the platform's localized cancel label, not a message from
            // QQ.
            mCallback.onLoginCancel(mActivity.getString(android.R.string.cancel), 0)
        }

        override fun onError(error: UiError?) {
            mCallback.onLoginFailed(error?.errorMessage, 0)
        }
    }

    /**
     * Fetches the QQ profile, then asks the QQ API for the union id, and passes both with the
     * token to checkConnect on the main thread.
     */
    private fun getUserInfo(activity: AbstractActivity, tencent: Tencent, qqTokenBean: QQTokenBean, callback: ILoginCallback) {
        val userInfo = UserInfo(activity, tencent.qqToken)
        userInfo.getUserInfo(object : IUiListener {
            override fun onComplete(response: Any?) {
                val info = Gson().fromJson<QQUserInfo>(response.toString(), QQUserInfo::class.java)
                // The union id URL is AppConfig.qqApiBase followed by "oauth2.0/me", queried with
                // the current access token.
                val unionid = RetrofitClient.serverApi.getQQUnionid("${AppConfig.qqApiBase}oauth2.0/me",
                        tencent.qqToken.accessToken)
                unionid.observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe({
                            Log.i("打印", "获取qqUnionid： " + Gson().toJson(it))
                            checkConnect(activity, info, it, qqTokenBean, callback)
                        }, {
                            // Any error from the union id request ends the login as a failure with
                            // the throwable's message.
                            callback.onLoginFailed(it.message, 0)
                        })
            }

            override fun onCancel() {
                callback.onLoginCancel(activity.getString(android.R.string.cancel), 0)
            }


            override fun onError(error: UiError?) {
                callback.onLoginFailed(error?.errorMessage, 0)
            }
        })
    }

    /**
     * Sends the QQ identity to the server and turns its answer into success, bind or failure.
     */
    fun checkConnect(activity: AbstractActivity, qqUserInfo: QQUserInfo, uniionid: UnionidBean,
                     qqTokenBean: QQTokenBean, callback: ILoginCallback) {

        // Built before the request so that the bind branch can pass nickname, avatar, openid and
        // the QQ method code.
        val entity = LoginEntity(qqUserInfo.nickname,
                qqUserInfo.figureurl_qq, qqTokenBean.openid, LoginMethod.QQ.code)

        LogUtil.i("QQQQQQ", "QQ用户资料：" + Gson().toJson(qqUserInfo))
        // Sends method code, openid, union id, nickname, access token and avatar; the two null
        // arguments are sent empty.
        val disposable = RetrofitClient.serverApi
                .socialLoginCallback(
                        LoginMethod.QQ.code,
                        qqTokenBean.openid,
                        uniionid.unionid,
                        qqUserInfo.nickname,
                        null, qqTokenBean.access_token,
                        null, qqUserInfo.figureurl_qq
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bean: LoginBean? ->
                    Log.i("打印", "登录返回checkConnect: " + Gson().toJson(qqUserInfo))
                    // Token and login flag are stored before the account is saved and the
                    // LoginSuccess and UpdateCart events are posted.
                    AppPreferences.getInstance().token = bean!!.access_token
                    AppPreferences.getInstance().isLogin = true
                    DBHelper.saveAccount(bean)
                    RxBus.post(RxEvents.LoginSuccess(bean))
                    RxBus.post(RxEvents.UpdateCart())
                    // Success is reported with an empty message.
                    callback.onLoginSuccess("")
                }, {
                    if (it is HttpException) {
                        // Only an HTTP error whose code equals HttpCode.UNAUTHORIZED leads to
                        // onLoginBind; other HTTP errors and non-HTTP errors are plain failures.
                        if (HttpError.getErrCode(it) == HttpCode.UNAUTHORIZED.code) {
                            callback.onLoginBind(entity)
                        } else {
                            callback.onLoginFailed(it.localizedMessage, 0)
                        }
                    } else {
                        callback.onLoginFailed(it.localizedMessage, 0)
                    }
                })
        // The subscription is registered with the activity through subscribeEvent.
        activity.subscribeEvent(disposable)

    }
}
