/*
 * Fetches one seller's details and posts either the response or a failure bean to sellerData.
 */
package cn.welrefen.demo.ui.seller

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.SellerDetalsBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe

class SellerDetailViewModel : BaseViewModel() {
    val sellerData = MutableLiveData<SellerDetalsBean>()
    fun getSellerDetail(id: Int) {
        rxHttpSubscribe(this, RetrofitClient.serverApi.getSeller(id), {
            sellerData.postValue(it)
        }, {
            // Failures are posted as a bean of the same type, which lets the observer read its
            // errorCode and message.
            sellerData.postValue(getErrorBean(it, SellerDetalsBean::class.java))
        })
    }
}
