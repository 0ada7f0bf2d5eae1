/*
 * Requests the distribution articles list on each call and forwards the result to
 * distributionTopicsData. A failure arrives there too, as a DistributionTopicsBean made by
 * getErrorBean from the throwable, so observers handle a single type.
 */
package cn.welrefen.demo.ui.distribution.vm

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.DistributionTopicsBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe

import io.reactivex.functions.Consumer

class DistributionTopicsViewModel: BaseViewModel() {
    val distributionTopicsData = MutableLiveData<DistributionTopicsBean>()
    fun getDistributionTopics() {
        rxHttpSubscribe(
            this,
            RetrofitClient.serverApi.getDistributionArticles(), Consumer {
                distributionTopicsData.postValue(it)
            }, Consumer {
                distributionTopicsData.postValue(getErrorBean(it, DistributionTopicsBean::class.java))
            }
        )

    }
}
