/*
 * Feeds userInfoData from two sources. The first is RxBus UpdatePersonal events, subscribed at
 * construction and held in the inherited disposable. The second is getUserInfo, which reads
 * DBHelper's cached account or asks the server.
 */
package cn.welrefen.demo.ui.personal.vm

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.LoginBean
import cn.welrefen.demo.database.DBHelper
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.rx.rxHttpSubscribe

import io.reactivex.functions.Consumer

class PersonalViewModel : BaseViewModel() {
    val userInfoData = MutableLiveData<LoginBean>()

    init {
        disposable.add(RxBus.receive(RxEvents.UpdatePersonal::class.java).subscribe {
            userInfoData.postValue(it.data)
        })
    }

    fun getUserInfo(isGetService: Boolean = false) {
        // A cached account is posted and the method returns unless isGetService is true; with no
        // cache, or when forced, the request goes to the server.
        DBHelper.getAccount()?.let {
            if (!isGetService) {
                userInfoData.postValue(it)
                return
            }
        }

        rxHttpSubscribe(
            this,
            RetrofitClient.serverApi.getUserInfo(),
            Consumer {
                // On success the response is only saved through DBHelper.saveAccount.
                DBHelper.saveAccount(it)
            },
            Consumer {
                userInfoData.postValue(getErrorBean(it, LoginBean::class.java))
            })
    }
}
