/*
 * Backs sign-up. It can send an SMS verification code, load base settings and submit the
 * registration form, each through rxHttpSubscribe with the result posted to its own LiveData. A
 * successful registration saves the returned account through DBHelper and marks the app logged in
 * with the returned token before posting. The new user is then signed in without a separate login
 * call. Failures post an error bean built by getErrorBean in place of the normal result.
 */
package cn.welrefen.demo.ui.account.vm

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.BaseBean
import cn.welrefen.demo.bean.cloud.LoginBean
import cn.welrefen.demo.bean.cloud.SettingsBaseBean
import cn.welrefen.demo.database.DBHelper
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe
import cn.welrefen.demo.utils.preferences.AppPreferences

import io.reactivex.functions.Consumer

class SignUpViewModel : BaseViewModel() {

    val verifyCodeData = MutableLiveData<BaseBean>()
    val registerData = MutableLiveData<LoginBean>()
    val settingsBaseData = MutableLiveData<SettingsBaseBean>()


    /**
     * 发送验证码
     */
    fun getVerifyCode(telephone: String, regionCode: String?) {
        rxHttpSubscribe(this, RetrofitClient.serverApi.sendSMS(telephone, regionCode), Consumer {
            verifyCodeData.postValue(it)
        }, Consumer {
            verifyCodeData.postValue(getErrorBean(it, BaseBean::class.java))
        })
    }

    /**
     * 注册
     */
    fun register(
        firstName: String?,
        lastName: String?,
        type: String,
        account: String,
        regionCode: String?,
        verifyCode: String?,
        password: String,
        confirmPassword: String,
        subscribeNews: Boolean,
        socialProvider: String?,
        referrerId: Int?,
        socialUid: String?
    ) {
        // The twelve parameters go to the API in the order they are declared here. Nullable ones
        // that are absent are passed on as null.
        rxHttpSubscribe(
            this,
            RetrofitClient.serverApi.register(
                firstName,
                lastName,
                type,
                account,
                regionCode,
                verifyCode,
                password,
                confirmPassword,
                subscribeNews,
                socialProvider,
                referrerId,
                socialUid
            ),
            Consumer {
                // Here the account is saved before the flag and token are set, the reverse of the
                // login paths in SignInViewModel. All three steps still happen before the post.
                DBHelper.saveAccount(it)
                AppPreferences.getInstance().isLogin = true
                AppPreferences.getInstance().token = it.access_token
                registerData.postValue(it)
            },
            Consumer {
                // Unlike the login paths, a failure leaves AppPreferences untouched, so the
                // logged-in flag keeps whatever value it had before.
                registerData.postValue(getErrorBean(it, LoginBean::class.java))
            })
    }


    /**
     * 获取系统基本信息
     */
    fun getSettingsBase() {
        rxHttpSubscribe(this, RetrofitClient.serverApi.getSettingsBase(), Consumer {
            settingsBaseData.postValue(it)
        }, Consumer {
            settingsBaseData.postValue(getErrorBean(it, SettingsBaseBean::class.java))
        })
    }
}
