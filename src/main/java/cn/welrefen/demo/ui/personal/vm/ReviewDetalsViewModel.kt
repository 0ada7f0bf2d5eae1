/*
 * Loads one page of a product's reviews into reviewData, with failures posted as a ReviewBean from
 * getErrorBean.
 */
package cn.welrefen.demo.ui.personal.vm

import androidx.lifecycle.MutableLiveData
import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.ReviewBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe
import io.reactivex.functions.Consumer

class ReviewDetalsViewModel : BaseViewModel() {
    val reviewData = MutableLiveData<ReviewBean>()

    /**
     * Page size is fixed at 10, and order_product_id goes to the API before the two filters, so
     * the argument order differs from this method's own; null filters or id pass through as null.
     */
    fun getAllReviews(
        productId: Int,
        page: Int,
        filter_rating_level: String?,
        filter_has_image: String?,
        order_product_id: Int?
    ) = rxHttpSubscribe(
        this@ReviewDetalsViewModel,
        RetrofitClient.serverApi.getPersonReviews(
            productId,
            page,
            order_product_id,
            filter_rating_level,
            filter_has_image,
            10
        ),
        Consumer {
            reviewData.postValue(it)
        }, Consumer {
            reviewData.postValue(getErrorBean(it, ReviewBean::class.java))

        }
    )
}
