/*
 * Holds three LiveData streams, for price-drop reminders, arrival notices and user info, each
 * filled by one request method that posts either the server's bean or an error bean built by
 * getErrorBean. Observers therefore get one bean type on both the success and failure paths.
 */
package cn.welrefen.demo.ui.reminder.vm

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.LoginBean
import cn.welrefen.demo.bean.cloud.PriceReminderBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe

class ProductReminderViewModel : BaseViewModel() {
    /**
     * postValue may be called from any thread; if several posts land before the main thread runs,
     * observers see only the latest.
     */
    val piceReminderData: MutableLiveData<PriceReminderBean?> = MutableLiveData()
    val arrivalNoticeData: MutableLiveData<PriceReminderBean?> = MutableLiveData()
    val userInfoData: MutableLiveData<LoginBean?> = MutableLiveData()

    /**
     * 降价通知
     */
    fun createReminder(id: Int, email: String, telephone: String, target_price: Int) {
        // The API call takes its arguments in the order id, target price, telephone, email, which
        // differs from this method's parameter order.
        rxHttpSubscribe(this,
            RetrofitClient.serverApi.createReminder(id, target_price, telephone, email),
            {
                piceReminderData.postValue(it)
            }, {
                piceReminderData.postValue(getErrorBean(it, PriceReminderBean::class.java))
            })
    }

    /**
     * 商品到货通知
     */
    fun arrivalNotice(id: Int, email: String, telephone: String) {
        rxHttpSubscribe(this,
            RetrofitClient.serverApi.arrivalNotice(id, telephone, email),
            {
                arrivalNoticeData.postValue(it)
            }, {
                arrivalNoticeData.postValue(getErrorBean(it, PriceReminderBean::class.java))
            })
    }

    /**
     * 用户信息
     */
    fun getUserInfo() {
        rxHttpSubscribe(this, RetrofitClient.serverApi.getUserInfo(), {
            userInfoData.postValue(it)
        }, {
            userInfoData.postValue(getErrorBean(it, LoginBean::class.java))
        })
    }
}
