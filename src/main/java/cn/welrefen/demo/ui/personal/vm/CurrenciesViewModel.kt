/*
 * Fetches the currency list into currenciesData and logs each outcome at info level. A failure
 * posts getErrorBean's CurrenciesBean, so the observer still gets a value.
 */
package cn.welrefen.demo.ui.personal.vm

import android.util.Log

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.CurrenciesBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe

import com.google.gson.Gson

import io.reactivex.functions.Consumer

class CurrenciesViewModel : BaseViewModel() {
    val currenciesData = MutableLiveData<CurrenciesBean>()

    //货币列表
    fun getCurrenciesList() {
        rxHttpSubscribe(this, RetrofitClient.serverApi.getCurrenciesList(), Consumer {
            // Serializes the whole response with a new Gson instance on every success, only for
            // this log line.
            Log.i("打印", "货币列表  getCurrenciesList: ${Gson().toJson(it)}")
            currenciesData.postValue(it)
        }, Consumer {
            Log.i("打印", "货币列表  err: $it")
            currenciesData.postValue(getErrorBean(it, CurrenciesBean::class.java))
        })
    }
}
