/*
 * Sends an add-to-cart request and publishes the outcome as a CartBean in addCartData, whether the
 * call succeeds or fails.
 */
package cn.welrefen.demo.ui.suit.vm

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.CartBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe

import io.reactivex.functions.Consumer

class SuitViewModel : BaseViewModel() {
    val addCartData : MutableLiveData<CartBean> = MutableLiveData()

    fun addCart(productId : Long, quantity : String, group_buying : String?, options : String?){
        rxHttpSubscribe(
            this,
            RetrofitClient.serverApi.addCart(productId, quantity, group_buying, options, 0),
            Consumer {
                addCartData.postValue(it)
            },
            Consumer {
                // getErrorBean turns the error into a CartBean, so observers read one type for
                // both outcomes. postValue may be called from any thread.
                addCartData.postValue(getErrorBean(it, CartBean::class.java))
            }
        )
    }
}
