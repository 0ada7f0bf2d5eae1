/*
 * Lists claimable coupons page by page and claims one coupon by id, with each reply or error bean
 * posted to its own LiveData.
 */
package cn.welrefen.demo.ui.personal.vm

import androidx.lifecycle.MutableLiveData
import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.BaseBean
import cn.welrefen.demo.bean.cloud.TakeCouponBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe
import io.reactivex.functions.Consumer

class TakeCouponViewModel : BaseViewModel() {
    val takeData = MutableLiveData<TakeCouponBean>()
    val resultData = MutableLiveData<BaseBean>()

    /**
     * Page size is fixed at 10, and each page replaces the previous value in takeData, so any
     * appending of pages must happen in the observer.
     */
    fun getAllCoupons(page: Int) = rxHttpSubscribe(
        this@TakeCouponViewModel,
        RetrofitClient.serverApi.getAllCoupons(page, 10),
        Consumer {
            takeData.postValue(it)
        }, Consumer {
            takeData.postValue(getErrorBean(it, TakeCouponBean::class.java))

        }
    )

    fun takeCoupon(id: Int) = rxHttpSubscribe(
        this@TakeCouponViewModel,
        RetrofitClient.serverApi.takeCoupon(id),
        Consumer {
            resultData.postValue(it)
        }, Consumer {
            resultData.postValue(getErrorBean(it, BaseBean::class.java))

        }
    )
}
