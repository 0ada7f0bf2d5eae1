/*
 * Fetches the points record from getMyReward into myRewardData. On failure, getErrorBean builds a
 * RewardBean from the throwable, so one observer handles both outcomes through the same LiveData.
 */
package cn.welrefen.demo.ui.personal.vm

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.RewardBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe

import io.reactivex.functions.Consumer

class MyRewardViewModel : BaseViewModel() {
    val myRewardData = MutableLiveData<RewardBean>()

    //我的积分记录
    fun getReward() {
        rxHttpSubscribe(this, RetrofitClient.serverApi.getMyReward(), Consumer {
            myRewardData.postValue(it)
        }, Consumer {
            myRewardData.postValue(getErrorBean(it, RewardBean::class.java))
        })
    }
}
