/*
 * Fetches the return-order list and one return order's detail, each into its own LiveData. Both
 * calls post the reply on success and a getErrorBean result on failure, so each screen observes
 * one stream and never gets an exception directly.
 */
package cn.welrefen.demo.ui.personal.vm

import android.util.Log
import androidx.lifecycle.MutableLiveData
import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.OrderReturnBean
import cn.welrefen.demo.bean.cloud.OrderReturnDetailBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe
import com.google.gson.Gson
import io.reactivex.functions.Consumer

class ReturnProductViewModel : BaseViewModel() {
    val returnListData = MutableLiveData<OrderReturnBean>()
    val returnDetailData = MutableLiveData<OrderReturnDetailBean>()

    fun getReturnList()=rxHttpSubscribe(
        this@ReturnProductViewModel,
        RetrofitClient.serverApi.getReturnList(),
        Consumer {
            returnListData.postValue(it)
        }, Consumer {
            returnListData.postValue(getErrorBean(it, OrderReturnBean::class.java))

        }
    )
    fun getReturnDetail(id:Int)=rxHttpSubscribe(
        this@ReturnProductViewModel,
        RetrofitClient.serverApi.getReturnDetail(id),
        Consumer {
            // The whole detail bean is serialized back to JSON with Gson only for this log line,
            // on every successful fetch.
            Log.i("打印","退货单数据 getReturnList: ${Gson().toJson(it) }" )
            returnDetailData.postValue(it)
        }, Consumer {
            Log.i("打印","退货单数据 err: $it" )
            returnDetailData.postValue(getErrorBean(it, OrderReturnDetailBean::class.java))

        }
    )
}
