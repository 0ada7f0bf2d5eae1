/*
 * Requests a fresh token and posts it to tokenData, whether the call succeeds or fails.
 */
package cn.welrefen.demo.ui.personal.vm

import androidx.lifecycle.MutableLiveData
import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.TokenBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe
import io.reactivex.functions.Consumer

class SettingsViewModel : BaseViewModel() {

    val tokenData = MutableLiveData<TokenBean>()
    fun getToken(oldToken:String) = rxHttpSubscribe(
        this@SettingsViewModel,
        RetrofitClient.serverApi.getToken(),
        Consumer {
            // The caller's old token is stored on the result, and on the error bean below, so the
            // observer can compare old and new in either case.
            it.oldToken=oldToken
            tokenData.postValue(it)
        }, Consumer {
            val errorBean = getErrorBean(it, TokenBean::class.java)
            errorBean.oldToken=oldToken
            tokenData.postValue(errorBean)
        }
    )
}
