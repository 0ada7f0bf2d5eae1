/*
 * Submits the chosen checkout option through serverApi.updateCheckout and posts the returned
 * CheckoutBean to checkoutData. Failures are posted there as well, after conversion by
 * getErrorBean.
 */
package cn.welrefen.demo.ui.cart.vm

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.CheckoutBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe

import io.reactivex.functions.Consumer

class SelectShippingViewModel : BaseViewModel() {
    val checkoutData = MutableLiveData<CheckoutBean>()

    /*选择快递*/
    fun updateCheckout(type: String, paymentCode: String, group_buying: String?, bargain_id: Int?) {
        // paymentCode is the second parameter here but the last argument of the API call. Because
        // type and paymentCode are both Strings, a mismatch would still compile.
        rxHttpSubscribe(this, RetrofitClient.serverApi.updateCheckout(type, group_buying, bargain_id, paymentCode), Consumer<CheckoutBean> {
            checkoutData.postValue(it)

        }, Consumer {
            checkoutData.postValue(getErrorBean(it, CheckoutBean::class.java))
        })
    }

}
