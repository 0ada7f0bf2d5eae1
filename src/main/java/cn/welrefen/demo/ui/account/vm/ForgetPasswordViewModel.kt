/*
 * Drives password reset. Each method starts one server request through rxHttpSubscribe and posts
 * its outcome to a LiveData the screen observes. On success the server's BaseBean is posted. On
 * failure getErrorBean builds a BaseBean from the error, so observers get a value either way and
 * must tell the two cases apart from its content.
 */
package cn.welrefen.demo.ui.account.vm

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.BaseBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe

import io.reactivex.functions.Consumer

class ForgetPasswordViewModel : BaseViewModel() {

    val passwordData = MutableLiveData<BaseBean>()
    val verifyCodeData = MutableLiveData<BaseBean>()


    /**
     * 重置密码
     */
    fun resetPassword(type: String, account: String, callCode: String?, smsCode: String?) {
        rxHttpSubscribe(this, RetrofitClient.serverApi.resetPassword(type, account, callCode, smsCode), Consumer {
            passwordData.postValue(it)
        }, Consumer {
            passwordData.postValue(getErrorBean(it, BaseBean::class.java))
        })
    }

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
}
