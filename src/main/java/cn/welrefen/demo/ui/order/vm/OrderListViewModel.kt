/*
 * Loads a paged order list, an order's tracking info and order completion through rxHttpSubscribe.
 * Each result, whether from the server or built by getErrorBean, goes onto its own LiveData, so
 * observers get one outcome per call.
 */
package cn.welrefen.demo.ui.order.vm

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.BaseBean
import cn.welrefen.demo.bean.cloud.OrderBean
import cn.welrefen.demo.bean.cloud.TrackBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe

import io.reactivex.functions.Consumer

class OrderListViewModel : BaseViewModel() {

    val orderData = MutableLiveData<OrderBean>()

    val trackData = MutableLiveData<TrackBean>()

    val completeData = MutableLiveData<BaseBean>()


    fun getOrderList(status: String?, page: Int, filter_type: String?) {
        // Page size is fixed at 10. Note that getOrders takes filter_type before page, unlike this
        // method.
        rxHttpSubscribe(this, RetrofitClient.serverApi.getOrders(status, filter_type, page, 10), Consumer {
            // status is attached to the result on both paths, so observers see which status it was
            // loaded for. setValue is used here, so both consumers must run on the main thread.
            it.setParams(status)
            orderData.value = it
        }, Consumer {
            orderData.value = getErrorBean(it, OrderBean::class.java).apply { setParams(status) }
        })
    }

    fun getTrackInfo(orderId: Int) {
        rxHttpSubscribe(this, RetrofitClient.serverApi.getOrderTracks(orderId), Consumer {
            trackData.postValue(it)
        }, Consumer {
            trackData.postValue(getErrorBean(it, TrackBean::class.java))
        })
    }

    fun completeOrder(status: String?, orderId: Int) {
        rxHttpSubscribe(this, RetrofitClient.serverApi.completeOrder(orderId), Consumer {
            // Only the success bean gets status through setCustomParams. The error bean is posted
            // without it.
            it.setCustomParams(status)
            completeData.postValue(it)
        }, Consumer {
            completeData.postValue(getErrorBean(it, BaseBean::class.java))
        })
    }


}
