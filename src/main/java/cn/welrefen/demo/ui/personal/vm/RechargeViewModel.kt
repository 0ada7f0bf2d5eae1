/*
 * Loads the list of recharge options and submits a recharge request, publishing each reply to its
 * own LiveData. Errors are turned into beans of the same type by getErrorBean, so an observer
 * always gets a value of the expected class.
 */
package cn.welrefen.demo.ui.personal.vm

import androidx.lifecycle.MutableLiveData
import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.PaymentInfo
import cn.welrefen.demo.bean.cloud.RechargeListBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe
import io.reactivex.functions.Consumer

class RechargeViewModel : BaseViewModel() {
    val rechargeData = MutableLiveData<RechargeListBean>()
    val payData = MutableLiveData<PaymentInfo>()

    fun chargeInfo() = rxHttpSubscribe(
        this@RechargeViewModel,
        RetrofitClient.serverApi.getRecharge(),
        Consumer {
            rechargeData.postValue(it)
        },
        Consumer {
            rechargeData.postValue(getErrorBean(it, RechargeListBean::class.java))
        }
    )


    /**
     * The method code and amount are forwarded as strings unchanged; no parsing or range check
     * happens here.
     */
    fun payInfo(payment_method_code: String, amount: String) = rxHttpSubscribe(
        this@RechargeViewModel,
        RetrofitClient.serverApi.putRecharge(payment_method_code, amount),
        Consumer {
            payData.postValue(it)
        },
        Consumer {
            payData.postValue(getErrorBean(it, PaymentInfo::class.java))
        }
    )


}
