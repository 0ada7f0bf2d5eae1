/*
 * Fetches the distribution summary and posts it to distributionData. On failure the same LiveData
 * receives a DistributionBean built from the error, so one observer covers both outcomes.
 */
package cn.welrefen.demo.ui.distribution.vm

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.DistributionBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe

import io.reactivex.functions.Consumer

class DistributionViewModel : BaseViewModel() {

    val distributionData = MutableLiveData<DistributionBean>()
    fun getDistributionInfo() {
        rxHttpSubscribe(
            this,
            RetrofitClient.serverApi.getDistributionInfo(), Consumer {
                distributionData.postValue(  it )
            }, Consumer {
                distributionData.postValue(getErrorBean(it, DistributionBean::class.java))
            }
        )
    }

}
