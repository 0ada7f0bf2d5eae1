/*
 * Submits a return request and loads the list of return reasons. Each goes through rxHttpSubscribe
 * and posts either the server bean or one that getErrorBean builds from the failure, onto
 * returnData or reasonData. postValue lets results come from any thread, and observers receive
 * them on the main thread. If several posts arrive before delivery, only the last is kept.
 */
package cn.welrefen.demo.ui.order.vm

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.ReturnReasonBean
import cn.welrefen.demo.bean.cloud.SaveReturnBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe

import io.reactivex.functions.Consumer

class ApplyReturnViewModel : BaseViewModel() {

    val returnData = MutableLiveData<SaveReturnBean>()

    val reasonData = MutableLiveData<ReturnReasonBean>()


    /**
     * comment may be null and is passed to createReturn unchanged.
     */
    fun createReturn(orderProductId: Int, telephone: String, opened: Int, quantity: Int, returnReasonId: Int, comment: String?) {
        rxHttpSubscribe(this, RetrofitClient.serverApi.createReturn(orderProductId, telephone, opened, quantity, returnReasonId, comment), Consumer {
            returnData.postValue(it)
        }, Consumer {
            returnData.postValue(getErrorBean(it, SaveReturnBean::class.java))
        })
    }


    fun getReason() {
        rxHttpSubscribe(this, RetrofitClient.serverApi.getReturnReasons(), Consumer {
            reasonData.postValue(it)
        }, Consumer {
            reasonData.postValue(getErrorBean(it, ReturnReasonBean::class.java))
        })
    }

}
