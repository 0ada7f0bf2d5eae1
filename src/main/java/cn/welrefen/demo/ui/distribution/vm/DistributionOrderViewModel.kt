/*
 * Fetches one page of distribution orders and publishes it, or an error bean of the same type, on
 * distributionOrderBean.
 */
package cn.welrefen.demo.ui.distribution.vm

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.DistributionOrderBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe

import io.reactivex.functions.Consumer

class DistributionOrderViewModel: BaseViewModel() {
    val distributionOrderBean = MutableLiveData<DistributionOrderBean>()

    fun getDistributionOrderData(page: Int) {
        rxHttpSubscribe(
            this,
            RetrofitClient.serverApi.getDistributionOrder(page,10), Consumer {
                distributionOrderBean.postValue(it)
            }, Consumer {
                distributionOrderBean.postValue(getErrorBean(it, DistributionOrderBean::class.java))
            }
        )

    }
}
