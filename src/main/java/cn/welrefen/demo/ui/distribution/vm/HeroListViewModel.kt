/*
 * Loads the distribution hero list and exposes it as a HeroListBankBean through heroListData.
 * Failures also appear there, as a bean of that type produced by getErrorBean.
 */
package cn.welrefen.demo.ui.distribution.vm

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.HeroListBankBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe

import io.reactivex.functions.Consumer

class HeroListViewModel : BaseViewModel() {
    val heroListData = MutableLiveData<HeroListBankBean>()

    fun getHeroLists() {
        rxHttpSubscribe(
            this,
            RetrofitClient.serverApi.getDistributionHeroList(), Consumer {
                heroListData.postValue(it)
            }, Consumer {
                heroListData.postValue(getErrorBean(it, HeroListBankBean::class.java))
            }
        )

    }

}
