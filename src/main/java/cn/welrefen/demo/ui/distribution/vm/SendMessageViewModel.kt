/*
 * Sends a message to one customer and loads a page of messages with that customer through the
 * server API, publishing each result to a LiveData field. Both methods hand the Retrofit
 * observable to rxHttpSubscribe with one consumer for success and one for error. On error,
 * getErrorBean builds a bean of the expected class, so observers of each field receive the same
 * type either way. postValue accepts calls from any thread.
 */
package cn.welrefen.demo.ui.distribution.vm

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.BaseBean
import cn.welrefen.demo.bean.cloud.MessageListBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe

import io.reactivex.functions.Consumer

class SendMessageViewModel : BaseViewModel() {

    val baseData = MutableLiveData<BaseBean>()
    val messageListData = MutableLiveData<MessageListBean>()

    fun sendMessage(to_customer_id: Int, text: String) {
        val observable = RetrofitClient.serverApi.sendMessage(to_customer_id, text)
        rxHttpSubscribe(this, observable, Consumer {
            baseData.postValue(it)
        }, Consumer {
            baseData.postValue(getErrorBean(it, BaseBean::class.java))
        })
    }

    fun getMessageData(page: Int, to_customer_id: Int) {
        // The page size is fixed at 10; page chooses which slice of the conversation with
        // to_customer_id comes back.
        val observable =
            RetrofitClient.serverApi.getMessageList(page, to_customer_id, 10)
        rxHttpSubscribe(this, observable, Consumer {
            messageListData.postValue(it)
        }, Consumer {
            messageListData.postValue(getErrorBean(it, MessageListBean::class.java))
        })
    }

}
