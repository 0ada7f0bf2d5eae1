/*
 * Holds one MutableLiveData per server request made by the product detail screen and fills it from
 * RetrofitClient.serverApi calls run through rxHttpSubscribe. On success each method posts the
 * decoded response. On error it posts a bean of the same type built by getErrorBean from the
 * Throwable, so observers get both outcomes on a single stream. postValue is used, so results can
 * come from a background thread, and only the latest pending value is delivered.
 */
package cn.welrefen.demo.ui.product

import android.util.Log

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.AddWishListBean
import cn.welrefen.demo.bean.cloud.BaseBean
import cn.welrefen.demo.bean.cloud.CartBean
import cn.welrefen.demo.bean.cloud.RemoveWishBean
import cn.welrefen.demo.bean.cloud.ReviewBean
import cn.welrefen.demo.bean.cloud.productdetail.BargainDataBean
import cn.welrefen.demo.bean.cloud.productdetail.ProductDetailBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe

import com.google.gson.Gson

import io.reactivex.functions.Consumer

/**
 * 功能：商品详情ViewModel
 */
class ProductDetailViewModel : BaseViewModel() {
    val productDetailData = MutableLiveData<ProductDetailBean>()
    val addCartData = MutableLiveData<CartBean>()
    /**
     * addCart posts here instead of to addCartData whenever buyNow is 1.
     */
    val buyNowData = MutableLiveData<CartBean>()
    val addWishListData = MutableLiveData<AddWishListBean>()
    val deleteWishListData = MutableLiveData<BaseBean>()
    val reviewData = MutableLiveData<ReviewBean>()
    val bargainData = MutableLiveData<BargainDataBean>()
    /**
     * Holds the results of helpeBargain, kept apart from bargainData so that creating a bargain
     * and helping with one can be observed separately.
     */
    val helpeBargainData = MutableLiveData<BargainDataBean>()

    /**
     * 获取商品详情
     */
    fun getProductDetail(id: Int, group_buying: String?, bargain_id: Int) {
        rxHttpSubscribe(
            this,
            RetrofitClient.serverApi.getProductForId(
                id,
                group_buying,
                bargain_id,
                600,
                600
            ),
            Consumer<ProductDetailBean> {
                // A new Gson serializes the whole response on every success, solely for this log
                // line.
                Log.i("打印", "商品详细 result: ${Gson().toJson(it)}")
                productDetailData.postValue(it)
            },
            Consumer<Throwable> {
                Log.i("打印", "商品详细 err: $it")
                // Errors are turned into a ProductDetailBean so that the observer's onChanged
                // still runs and dismisses its loading dialog.
                productDetailData.postValue(getErrorBean(it, ProductDetailBean::class.java))
            })
    }

    /**
     * buyNow chooses the target LiveData: 1 sends both success and error to buyNowData, and any
     * other value, such as 0, sends them to addCartData. The product id is widened to Long for the
     * API.
     */
    fun addCart(
        productId: Int,
        quantity: String,
        group_buying: String?,
        options: String?,
        buyNow: Int
    ) {
        rxHttpSubscribe(
            this,
            RetrofitClient.serverApi
                .addCart(productId.toLong(), quantity, group_buying, options, buyNow),
            Consumer {
                if (buyNow == 1) {
                    buyNowData.postValue(it)
                } else {
                    addCartData.postValue(it)
                }
            },
            Consumer {
                // Errors follow the same buyNow routing, so each observer sees only the failures
                // of its own kind of request.
                if (buyNow == 1) {
                    buyNowData.postValue(getErrorBean(it, CartBean::class.java))
                } else {
                    addCartData.postValue(getErrorBean(it, CartBean::class.java))
                }
            })
    }

    /**
     * 添加收藏
     */
    fun addWishList(productId: Int) {
        rxHttpSubscribe(
            this,
            RetrofitClient.serverApi.addWishList(productId),
            Consumer {
                addWishListData.postValue(it)
            },
            Consumer {
                addWishListData.postValue(getErrorBean(it, AddWishListBean::class.java))
            })
    }

    /**
     * 删除收藏
     */
    fun deleteWishList(productId: Int) {
        rxHttpSubscribe(
            this,
            RetrofitClient.serverApi.deleteWishList(productId),
            Consumer {
                deleteWishListData.postValue(it)
            },
            Consumer {
                deleteWishListData.postValue(getErrorBean(it, BaseBean::class.java))
            })
    }

    /**
     * 获取商品评论集合
     */
    fun getAllReviews(
        productId: Int,
        page: Int,
        filter_rating_level: String?,
        filter_has_image: String?
    ) {
        // Requests a page of 10 reviews with the given filters; null filters are passed through as
        // they are.
        rxHttpSubscribe(
            this,
            RetrofitClient.serverApi
                .getAllReviews(productId, page, filter_rating_level, filter_has_image, 10),
            Consumer {
                // The request filters are copied onto the result so an observer can tell which
                // filter a page belongs to; the error bean gets no filters.
                it.filterRatingLevel = filter_rating_level
                it.filter_has_image = filter_has_image
                reviewData.postValue(it)
            },
            Consumer {
                reviewData.postValue(getErrorBean(it, ReviewBean::class.java))
            })
    }

    /**
     * 创建拍讨价
     */
    fun createBargain(product_id: Int) {
        // Success and error both land in bargainData, so observers must tell them apart by the
        // contents of the bean.
        rxHttpSubscribe(
            this,
            RetrofitClient.serverApi.createBargain(product_id, "any"),
            Consumer {
                bargainData.postValue(it)
            },
            Consumer {
                bargainData.postValue(getErrorBean(it, BargainDataBean::class.java))
            })
    }

    /**
     * 助力拍讨价
     */
    fun helpeBargain(product_id: Int, bargain_id: Int) {
        // Takes both the product id and the bargain id; the results go to helpeBargainData, not to
        // bargainData.
        rxHttpSubscribe(
            this,
            RetrofitClient.serverApi.helpeBargain(product_id, bargain_id),
            Consumer {
                helpeBargainData.postValue(it)
            },
            Consumer {
                helpeBargainData.postValue(getErrorBean(it, BargainDataBean::class.java))
            })
    }
}
