/*
 * Wraps two server calls: a Stripe payment and a list fetch. Each call reports to its own LiveData
 * through rxHttpSubscribe. A failure posts an error bean of the same type as the success value, so
 * observers of each stream handle a single type.
 */
package cn.welrefen.demo.ui.payment.vm

import androidx.lifecycle.MutableLiveData
import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.BaseBean
import cn.welrefen.demo.bean.cloud.StripeBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe
import io.reactivex.functions.Consumer

class StripeViewModel : BaseViewModel() {

    /**
     * This is kept apart from stripPayData so that list results never reach payment observers.
     */
    val stripPayList = MutableLiveData<StripeBean>()
    val stripPayData = MutableLiveData<BaseBean>()

    /**
     * The source, card and mode arguments are passed to the server unchanged, nulls included.
     */
    fun stripPay(orderId: String, source: String?, card: String?, mode: String?) {
        rxHttpSubscribe(
            this,
            RetrofitClient.serverApi.payStripe(orderId, source, card, mode),
            Consumer { stripPayData.postValue(it) },
            Consumer { stripPayData.postValue(getErrorBean(it, BaseBean::class.java)) }
        )
    }

    fun stripListData(mode: String?) {
        rxHttpSubscribe(
            this,
            RetrofitClient.serverApi.getStripeList(mode),
            Consumer { stripPayList.postValue(it) },
            Consumer { stripPayList.postValue(getErrorBean(it, StripeBean::class.java)) }
        )
    }

}
