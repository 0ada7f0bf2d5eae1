/*
 * Fetches received messages ten per page and posts each page, or an error-built MessageListBean,
 * to messageListData. Every post replaces the value held before.
 */
package cn.welrefen.demo.ui.distribution.vm

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.MessageListBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe

import io.reactivex.functions.Consumer

class MessageListViewModel: BaseViewModel() {
    val messageListData = MutableLiveData<MessageListBean>()


    fun getRecieveMessage(page: Int) {
        rxHttpSubscribe(
            this,
            RetrofitClient.serverApi.getReceiveMessage(page,10), Consumer {
                messageListData.postValue(it)
            }, Consumer {
                messageListData.postValue(getErrorBean(it, MessageListBean::class.java))
            }
        )

    }

}
