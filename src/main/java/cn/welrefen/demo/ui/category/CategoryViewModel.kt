/*
 * Loads all categories for the given width and height and posts the result to categoryData. A
 * failure posts an error bean built from the exception instead, so observers receive a value
 * either way.
 */
package cn.welrefen.demo.ui.category

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.CategoryBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe

class CategoryViewModel : BaseViewModel() {
    val categoryData = MutableLiveData<CategoryBean>()

    fun getAllCategory(width: Int, height: Int) {
        rxHttpSubscribe(this, RetrofitClient.serverApi.getAllCategory("all", width, height), { bean ->
            categoryData.postValue(bean)
        }, { e ->
            categoryData.postValue(getErrorBean(e, CategoryBean::class.java))
        })
    }
}
