/*
 * Loads pages of order products for the review screens, routing each reply to one of two LiveData
 * by the requested type.
 */
package cn.welrefen.demo.ui.personal.vm

import androidx.lifecycle.MutableLiveData
import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.UnreviewedProductBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe
import io.reactivex.functions.Consumer

class ReviewViewModel : BaseViewModel() {
    val unreviewdData = MutableLiveData<UnreviewedProductBean>()
    val reviewedData = MutableLiveData<UnreviewedProductBean>()

    fun getReviewProduct(type: String, page: Int) = rxHttpSubscribe(
        this@ReviewViewModel,
        RetrofitClient.serverApi.getOrderProducts(type, page, 10),
        Consumer {
            // Only the exact string "unreviewed" goes to unreviewdData; any other type, a typo
            // included, lands in reviewedData. Errors follow the same routing below, and the page
            // size is 10.
            if (type == "unreviewed") {
                unreviewdData.postValue(it)
            } else {
                reviewedData.postValue(it)
            }
        }, Consumer {
            if (type == "unreviewed") {
                unreviewdData.postValue(getErrorBean(it, UnreviewedProductBean::class.java))
            } else {
                reviewedData.postValue(getErrorBean(it, UnreviewedProductBean::class.java))
            }
        }
    )
}
