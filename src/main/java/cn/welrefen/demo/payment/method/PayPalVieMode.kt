/*
 * Calls the server's PayPal confirmation endpoint with the order id and PayPal order id, and
 * publishes the reply on payData, which PayActivity observes. The success and error consumers each
 * post a BaseBean, so the observer decides by errorCode alone.
 */
package cn.welrefen.demo.payment.method

import android.util.Log
import androidx.lifecycle.MediatorLiveData
import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.BaseBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe
import com.google.gson.Gson
import io.reactivex.functions.Consumer

class PayPalVieMode : BaseViewModel() {

    val payData: MediatorLiveData<BaseBean> = MediatorLiveData()

    fun payPalPaySuccess(order_id: String?, paypal_order_id: String?) = rxHttpSubscribe(
        this,
        RetrofitClient.serverApi.paypalStandard(order_id, paypal_order_id),
        Consumer {
            Log.i("打印", "payPalPaySuccess: ${Gson().toJson(it)}")
            payData.postValue(it)
        },
        Consumer {
            Log.i("打印", "payPalPayErr: $it")
            // getErrorBean turns the throwable into a BaseBean, so errors reach the same observer
            // path as server replies.
            payData.postValue(getErrorBean(it, BaseBean::class.java))
        }
    )

}
