/*
 * Loads the user's coupons and switches the coupon or gift card applied at checkout. Each result
 * goes to couponData or checkoutData, or on failure a getErrorBean substitute of the same type
 * does.
 */
package cn.welrefen.demo.ui.personal.vm

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.CheckoutBean
import cn.welrefen.demo.bean.cloud.CouponBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe

import io.reactivex.functions.Consumer

class CouponViewModel : BaseViewModel() {
    val couponData = MutableLiveData<CouponBean>()

    val checkoutData = MutableLiveData<CheckoutBean>()

    fun getAllCoupons() {
        rxHttpSubscribe(this, RetrofitClient.serverApi.getMyCoupons(), Consumer {
            couponData.postValue(it)
        }, Consumer {
            couponData.postValue(getErrorBean(it, CouponBean::class.java))
        })
    }

    //切换使用优惠券/礼品卡
    fun updateCheckout(type: String, couponCode: String, group_buying: String?, bargainId: Int?) {
        rxHttpSubscribe(
            this,
            RetrofitClient.serverApi.updateCheckout(type, group_buying, bargainId, couponCode),
            Consumer {
                checkoutData.postValue(it)
            },
            Consumer {
                checkoutData.postValue(getErrorBean(it, CheckoutBean::class.java))
            })
    }
}
