/*
 * Records a check-in and reads back check-in status, each through rxSubscribe into its own
 * LiveData.
 */
package cn.welrefen.demo.ui.personal.vm

import androidx.lifecycle.MutableLiveData
import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.BaseBean
import cn.welrefen.demo.bean.cloud.CheckinBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxSubscribe
import io.reactivex.functions.Consumer

class SignViewModel : BaseViewModel() {
    val addCheckData = MutableLiveData<BaseBean>()
    val checkData = MutableLiveData<CheckinBean>()

    /**
     * addCheckin and getChieckIn are independent: nothing here reloads the status after a
     * check-in, so the caller must call getChieckIn itself to see checkData change.
     */
    fun addCheckin() = rxSubscribe(
        this@SignViewModel,
        RetrofitClient.serverApi.addCheckin(""),
        Consumer {
            addCheckData.postValue(it)
        }, Consumer {
            addCheckData.postValue(getErrorBean(it, BaseBean::class.java))

        }

    )
    fun getChieckIn()=rxSubscribe(
        this@SignViewModel,
        RetrofitClient.serverApi.getCheckin(),
        Consumer {
            checkData.postValue(it)
        }, Consumer {
            checkData.postValue(getErrorBean(it, CheckinBean::class.java))

        }
    )
}
