/*
 * Backs sign-in with four requests: password login, SMS login, sending a verification code and
 * loading base settings. Each request posts its result to its own LiveData. Before posting, both
 * login paths store the access token in AppPreferences, set the logged-in flag and then save the
 * account through DBHelper. An observer reacting to the post therefore finds the session already
 * stored. A failed login clears the flag and posts an error bean of the same type, so observers
 * receive a LoginBean in either case.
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

class SignInViewModel : BaseViewModel() {

    val loginData = MutableLiveData<LoginBean>()
    val smsLoginData = MutableLiveData<LoginBean>()
    val settingsBaseData = MutableLiveData<SettingsBaseBean>()
    val phoneVerifyCodeData = MutableLiveData<BaseBean>()


    /**
     * 登录
     */
    fun login(account: String, password: String, regionCode: String?, socialProvider: String?, socialUid: String?) {
        // The callbacks post with postValue, which is safe off the main thread. If several posts
        // arrive before the main thread handles them, only the last is delivered.
        rxHttpSubscribe(this, RetrofitClient.serverApi.login(account, password, regionCode, socialProvider, socialUid), Consumer {
            AppPreferences.getInstance().token = it.access_token
            AppPreferences.getInstance().isLogin = true
            DBHelper.saveAccount(it)
            loginData.postValue(it)
        }, Consumer {
            // Sets the flag to false on any failure, even if an earlier login had set it to true.
            AppPreferences.getInstance().isLogin = false
            loginData.postValue(getErrorBean(it, LoginBean::class.java))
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

    /**
     * 发送验证码
     */
    fun getVerifyCode(telephone: String, regionCode: String?) {
        rxHttpSubscribe(this, RetrofitClient.serverApi.sendSMS(telephone, regionCode), Consumer {
            phoneVerifyCodeData.postValue(it)
        }, Consumer {
            phoneVerifyCodeData.postValue(getErrorBean(it, BaseBean::class.java))
        })
    }

    /**
     * 短信登录
     */
    fun smsLogin(telephone: String, calling_code: String?, sms_code: String?,referrerId : Int?) {
        // The API takes referrerId before sms_code, so the arguments go out in a different order
        // from this method's parameters.
        rxHttpSubscribe(this, RetrofitClient.serverApi.smsLogin(telephone, calling_code, referrerId, sms_code), Consumer {
            AppPreferences.getInstance().token = it.access_token
            AppPreferences.getInstance().isLogin = true
            DBHelper.saveAccount(it)
            smsLoginData.postValue(it)
        }, Consumer {
            AppPreferences.getInstance().isLogin = false
            smsLoginData.postValue(getErrorBean(it, LoginBean::class.java))
        })
    }
}
