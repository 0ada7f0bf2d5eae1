/*
 * Loads the bargain list into bargainListData and posts getErrorBean's BargainListBean on failure.
 * Unlike the other view models shown, it subscribes through rxSubscribe rather than
 * rxHttpSubscribe.
 */
package cn.welrefen.demo.ui.personal.vm

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.BargainListBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxSubscribe

import io.reactivex.functions.Consumer

class MyBargainModel : BaseViewModel() {
    val bargainListData = MutableLiveData<BargainListBean>()

    fun getBargainList() {
        rxSubscribe(this, RetrofitClient.serverApi.getBargain(), Consumer {
            bargainListData.postValue(it)
        }, Consumer {
            bargainListData.postValue(getErrorBean(it, BargainListBean::class.java))
        })
    }
}
