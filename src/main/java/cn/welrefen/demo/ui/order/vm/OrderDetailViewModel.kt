/*
 * Drives an order detail screen: it fetches the detail, pays, cancels and reorders, and each of
 * these is a server call whose result lands on its own LiveData. Every call posts a value on
 * success and on failure. The failure value is a bean that getErrorBean builds for that type, so
 * observers handle errors through the same field as data.
 */
package cn.welrefen.demo.ui.order.vm

import android.util.Log

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.BaseBean
import cn.welrefen.demo.bean.cloud.OrderDetailBean
import cn.welrefen.demo.bean.cloud.PaymentInfo
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe

import io.reactivex.functions.Consumer

class OrderDetailViewModel : BaseViewModel() {

    val detailData = MutableLiveData<OrderDetailBean>()

    val payOrderData = MutableLiveData<PaymentInfo>()

    /**
     * Cancel and reorder both carry BaseBean but use separate LiveData, so an observer knows which
     * action a result answers.
     */
    val cancelOrderData = MutableLiveData<BaseBean>()

    val reorderData = MutableLiveData<BaseBean>()


    fun getDetail(id: Int) {
        // Logs the requested id at info level on every call.
        Log.i("打印","获取订单详细id: "+id)
        rxHttpSubscribe(this, RetrofitClient.serverApi.getOrderDetail(id), Consumer {
            detailData.postValue(it)
        }, Consumer {
            detailData.postValue(getErrorBean(it, OrderDetailBean::class.java))
        })
    }

    /**
     * Payment yields PaymentInfo rather than BaseBean, so the failure bean is built for that class
     * as well.
     */
    fun payOrder(id: Int) {
        rxHttpSubscribe(this, RetrofitClient.serverApi.payOrder(id), Consumer {
            payOrderData.postValue(it)
        }, Consumer {
            payOrderData.postValue(getErrorBean(it, PaymentInfo::class.java))
        })
    }

    fun cancelOrder(id: Int) {
        rxHttpSubscribe(this, RetrofitClient.serverApi.cancelOrder(id), Consumer {
            cancelOrderData.postValue(it)
        }, Consumer {
            cancelOrderData.postValue(getErrorBean(it, BaseBean::class.java))
        })
    }

    /**
     * Passes the order id and the order product id to reorder in that order.
     */
    fun reorder(id: Int, orderProductId: Int) {
        rxHttpSubscribe(this, RetrofitClient.serverApi.reorder(id, orderProductId), Consumer {
            reorderData.postValue(it)
        }, Consumer {
            reorderData.postValue(getErrorBean(it, BaseBean::class.java))
        })
    }


}
