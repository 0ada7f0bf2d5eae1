/*
 * Loads distribution profit figures and exposes them through commissionData, which receives the
 * server response on success or a CommissionBean built from the error on failure.
 */
package cn.welrefen.demo.ui.distribution.vm

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.CommissionBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe

import io.reactivex.functions.Consumer

class CommissionViewModel : BaseViewModel() {

    val commissionData = MutableLiveData<CommissionBean>()
    fun getDistributionProfit() {
        rxHttpSubscribe(
            this,
            RetrofitClient.serverApi.getDistributionProfit(), Consumer {
                // postValue can be called from any thread; it hands the value to the main thread
                // for observers.
                commissionData.postValue(it)
            }, Consumer {
                commissionData.postValue(getErrorBean(it, CommissionBean::class.java))
            }
        )
    }

}
