/*
 * Requests the balance record into blanceData, posting a getErrorBean BlanceBean on failure so
 * observers always receive a BlanceBean.
 */
package cn.welrefen.demo.ui.personal.vm

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.BlanceBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe

import io.reactivex.functions.Consumer

class MyBlanceViewModel : BaseViewModel() {
    val blanceData = MutableLiveData<BlanceBean>()

    //我的余额
    fun getBlanceList() {
        // Both arguments are fixed at 300 here; callers have no way to change them.
        rxHttpSubscribe(this, RetrofitClient.serverApi.getBlance(300, 300), Consumer {
            blanceData.postValue(it)
        }, Consumer {
            blanceData.postValue(getErrorBean(it, BlanceBean::class.java))
        })
    }
}
