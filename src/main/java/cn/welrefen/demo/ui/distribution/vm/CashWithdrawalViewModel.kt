/*
 * Sends a withdrawal request built from the five form values and publishes the outcome on one
 * LiveData, which observers read for both success and failure.
 */
package cn.welrefen.demo.ui.distribution.vm

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.WithdrawsBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe

import io.reactivex.functions.Consumer

class CashWithdrawalViewModel : BaseViewModel() {
    val withdrawsData = MutableLiveData<WithdrawsBean>()

    fun getWithdraws(
        amount: String, bank_account: String, bank: String, account_name: String, message: String
    ) {
        rxHttpSubscribe(
            this,
            RetrofitClient.serverApi.getWithdraws(
                amount, bank_account, bank, account_name,
                message
            ), Consumer {
                withdrawsData.postValue(it)
            }, Consumer {
                // The error path posts a WithdrawsBean that getErrorBean builds from the
                // throwable, so observers always receive the same type and must tell failure from
                // success by its content.
                withdrawsData.postValue(getErrorBean(it, WithdrawsBean::class.java))
            }
        )

    }
}
