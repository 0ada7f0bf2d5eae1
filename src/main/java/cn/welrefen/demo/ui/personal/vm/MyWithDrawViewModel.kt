/*
 * Loads one page of withdrawal records per call into withDrawBean, posting a getErrorBean
 * WithDrawBean on failure.
 */
package cn.welrefen.demo.ui.personal.vm

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.WithDrawBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe

import io.reactivex.functions.Consumer

class MyWithDrawViewModel : BaseViewModel() {
    val withDrawBean = MutableLiveData<WithDrawBean>()

    //我的提现记录
    fun getBlanceList(page: Int) {
        // page is passed to withdraws unchanged; each post replaces the last value, so earlier
        // pages are not kept in this view model.
        rxHttpSubscribe(this, RetrofitClient.serverApi.withdraws(page), Consumer {
            withDrawBean.postValue(it)
        }, Consumer {
            withDrawBean.postValue(getErrorBean(it, WithDrawBean::class.java))
        })
    }
}
