/*
 * Fetches the wish list and deletes single wish entries through the server API, publishing each
 * result into one LiveData per operation. Failures are converted by getErrorBean into a bean of
 * the same type, so observers read success and error from a single stream. postValue lets the
 * results be delivered from whichever thread the subscription calls back on.
 */
package cn.welrefen.demo.ui.personal.vm

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.RemoveWishBean
import cn.welrefen.demo.bean.cloud.WishListBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe

import io.reactivex.functions.Consumer

class WishListViewModel : BaseViewModel() {

    val wishListData = MutableLiveData<WishListBean>()
    val deleteWishListData = MutableLiveData<RemoveWishBean>()

    /**
     * 获取wish列表
     */
    fun getWishList() {
        rxHttpSubscribe(this, RetrofitClient.serverApi.getWishList(), Consumer {
            wishListData.postValue(it)
        }, Consumer {
            wishListData.postValue(getErrorBean(it, WishListBean::class.java))
        })
    }

    /**
     * 删除收藏
     */
    fun deleteWishList(productId: Int, position: Int) {
        rxHttpSubscribe(this, RetrofitClient.serverApi.deleteWishList(productId), Consumer {
            // The list position is copied onto the successful response so the observer knows which
            // row the deleted entry occupied; the server result alone only concerns productId.
            it.position = position
            deleteWishListData.postValue(it)
        }, Consumer {
            deleteWishListData.postValue(getErrorBean(it, RemoveWishBean::class.java))
        })
    }

}
