/*
 * Sends a checkout update and exposes its outcome through checkoutData. rxHttpSubscribe runs the
 * server call. On success the response is posted; on failure an error bean of the same type is
 * posted instead, so observers watch one stream.
 */
package cn.welrefen.demo.ui.payment.vm

import androidx.lifecycle.MutableLiveData
import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.CheckoutBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe
import io.reactivex.functions.Consumer

class SelectPaymentViewMode : BaseViewModel() {

    val checkoutData = MutableLiveData<CheckoutBean>()

    /**
     * The order of the arguments differs from the API call, where paymentCode goes last.
     */
    fun updateCheckout(type: String, paymentCode: String, group_buying: String?, bargainId: Int?) {
        rxHttpSubscribe(
            this,
            RetrofitClient.serverApi.updateCheckout(type, group_buying, bargainId, paymentCode),
            Consumer {
                checkoutData.postValue(it)
            },
            Consumer { thr ->
                checkoutData.postValue(getErrorBean(thr, CheckoutBean::class.java))
            }
        )
    }
}
