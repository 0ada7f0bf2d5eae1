/*
 * Fetches the quote subject list and submits a quote request through rxHttpSubscribe, posting each
 * outcome to its own LiveData. Success posts the server bean and failure posts a bean from
 * getErrorBean, so observers get a value either way and must check its error code.
 */
package cn.welrefen.demo.ui.product

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.BaseBean
import cn.welrefen.demo.bean.cloud.QuoteBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe

import io.reactivex.functions.Consumer

class RequestFreQuoViewModel : BaseViewModel() {
    //    请求报价主题列表数据
    val subjectsData = MutableLiveData<QuoteBean>()
    /**
     * Holds the result of postSubject, success or error, for the submitting screen.
     */
    val subjectRequestData = MutableLiveData<BaseBean>()
    fun getSubjects() = rxHttpSubscribe(this, RetrofitClient.serverApi.getQuoteList(), Consumer {
        subjectsData.postValue(it)
    }, Consumer {
        subjectsData.postValue(getErrorBean(it, QuoteBean::class.java))
    })
    fun postSubject(productId: Int?,subject:String?,name: String?, email: String?,message: String?) =
        rxHttpSubscribe(this, RetrofitClient.serverApi.postQuote(productId,subject,name, email,message), Consumer {
        subjectRequestData.postValue(it)
    }, Consumer {
        subjectRequestData.postValue(getErrorBean(it, BaseBean::class.java))
    })

}
