/*
 * Loads all categories of one type through the shared Retrofit API and posts either the response
 * or an error bean built from the failure into the same LiveData, so observers handle both
 * outcomes from one stream.
 */
package cn.welrefen.demo.test

import androidx.lifecycle.MutableLiveData
import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.CategoryBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe
import io.reactivex.functions.Consumer

class TestViewModel: BaseViewModel() {

    val data = MutableLiveData<CategoryBean>()

    fun getData(type: String) {
        // postValue can be called from any thread, so delivery works whichever scheduler
        // rxHttpSubscribe uses; the two 300 arguments are passed to getAllCategory as they stand.
        rxHttpSubscribe(this, RetrofitClient.serverApi.getAllCategory(type,300,300), Consumer {
            data.postValue(it)
        }, Consumer {
            data.postValue(getErrorBean(it, CategoryBean::class.java))
        })
    }
}
