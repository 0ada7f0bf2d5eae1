/*
 * Backs the checkout screen with three separate streams: checkout details, the default address and
 * the result of committing the order. Each method issues one request through rxHttpSubscribe and
 * posts to its own LiveData. On failure it posts a bean of the same type built by getErrorBean.
 * The checkout and commit paths also log their results as JSON.
 */
package cn.welrefen.demo.ui.cart.vm

import android.util.Log

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.AddressBean
import cn.welrefen.demo.bean.cloud.CheckoutBean
import cn.welrefen.demo.bean.cloud.PaymentInfo
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe

import com.google.gson.Gson

import io.reactivex.functions.Consumer

class CheckoutViewModel : BaseViewModel() {

    val checkoutData = MutableLiveData<CheckoutBean>()
    val addressData = MutableLiveData<AddressBean>()
    val commitOrderData = MutableLiveData<PaymentInfo>()


    //结算页面数据
    fun checkout(group_buying: String?, bargain_id: Int?) {
        // Both arguments are nullable and are forwarded unchanged. commitOrder takes the same
        // pair.
        rxHttpSubscribe(this, RetrofitClient.serverApi.checkout(group_buying, bargain_id), Consumer<CheckoutBean> {
            Log.i("打印", "结算数据 checkout: ${Gson().toJson(it)}")

            checkoutData.postValue(it)

        }, Consumer {
            Log.i("打印", "结算数据 checkoutErr: $it")

            checkoutData.postValue(getErrorBean(it, CheckoutBean::class.java))
        })
    }


    //获取默认地址
    fun getDefaultAddress() {
        rxHttpSubscribe(this, RetrofitClient.serverApi.getAddress(), Consumer<AddressBean> {
            addressData.postValue(it)

        }, Consumer {
            addressData.postValue(getErrorBean(it, AddressBean::class.java))
        })
    }

    //提交订单
    fun commitOrder(group_buying: String?, bargain_id: Int?) {
        Log.i("打印", "提交订单 commitOrder: ${group_buying}")
        rxHttpSubscribe(this, RetrofitClient.serverApi.commitOrder(group_buying, bargain_id), Consumer<PaymentInfo> {
            Log.i("打印", "提交订单 commitOrder: ${Gson().toJson(it)}")
            commitOrderData.postValue(it)

        }, Consumer {
            // The error is converted before logging, so the logged JSON is the same PaymentInfo
            // that observers of commitOrderData receive.
            val err = getErrorBean(it, PaymentInfo::class.java)
            Log.i("打印", "提交订单 err: ${Gson().toJson(err)}")

            commitOrderData.postValue(err)
        })
    }
}
