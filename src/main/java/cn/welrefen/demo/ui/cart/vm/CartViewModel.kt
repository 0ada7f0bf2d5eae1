/*
 * Drives the shopping cart screen. Each method sends one cart request through rxHttpSubscribe and
 * posts the resulting CartMultiBean to cartData. A failure is turned into a CartMultiBean by
 * getErrorBean and lands on the same LiveData, so observers must tell success from error by the
 * bean itself.
 */
package cn.welrefen.demo.ui.cart.vm

import android.util.Log

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.CartMultiBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe

import io.reactivex.functions.Consumer

class CartViewModel : BaseViewModel() {

    /**
     * All five calls share this LiveData. postValue keeps only the latest value if several arrive
     * before the main thread runs, so overlapping requests can drop earlier results.
     */
    val cartData = MutableLiveData<CartMultiBean>()


    //获取购物车列表
    fun getCartList() {
        rxHttpSubscribe(this, RetrofitClient.serverApi.getCartList(), Consumer<CartMultiBean> {
            cartData.postValue(it)

        }, Consumer {
            cartData.postValue(getErrorBean(it, CartMultiBean::class.java))
        })
    }



  //编辑购物车数量
    fun editCartQuantity(id:Int,quantity:Int) {
        rxHttpSubscribe(this, RetrofitClient.serverApi.editCartQuantity(id,quantity), Consumer<CartMultiBean> {
            cartData.postValue(it)

        }, Consumer {
            cartData.postValue(getErrorBean(it, CartMultiBean::class.java))
        })
    }



    //批量删除购物车
    fun batchDeleteCart(idList:List<Int>) {
        // idList.toString() uses Kotlin's list format, so [3, 7] is sent as the text "[3, 7]" and
        // an empty list as "[]". cartSelect and cartUnselected send their ids the same way.
        rxHttpSubscribe(this, RetrofitClient.serverApi.batchDeleteCart(idList.toString()), Consumer<CartMultiBean> {
            cartData.postValue(it)

        }, Consumer {
            cartData.postValue(getErrorBean(it, CartMultiBean::class.java))
        })
    }



/*批量选择*/
    fun cartSelect(idList:List<Int>){
        Log.i("打印", "批量选择 cartSelect")
          rxHttpSubscribe(this, RetrofitClient.serverApi.cartSelect(idList.toString()), Consumer<CartMultiBean> {
              cartData.postValue(it)

          }, Consumer {
              cartData.postValue(getErrorBean(it, CartMultiBean::class.java))
          })
      }


    /*批量取消选择*/
    fun cartUnselected(idList:List<Int>){
        Log.i("打印", "批量取消选择 cartUnselected")
        rxHttpSubscribe(this, RetrofitClient.serverApi.cartUnselected(idList.toString()), Consumer<CartMultiBean> {
            cartData.postValue(it)

        }, Consumer {
            cartData.postValue(getErrorBean(it, CartMultiBean::class.java))
        })
    }

}
