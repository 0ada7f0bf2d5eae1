/*
 * Supplies home-screen data through one LiveData that can receive two values per call: a cached
 * copy from preferences first, then the network result. A successful result also replaces the
 * cached JSON. A failed request posts an error bean built by getErrorBean instead, and the cache
 * is left as it was.
 */
package cn.welrefen.demo.ui.main

import android.util.Log

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.HomeBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe
import cn.welrefen.demo.utils.preferences.AppPreferences

import com.google.gson.Gson

import io.reactivex.functions.Consumer

class MainViewModel : BaseViewModel() {
    val homeData = MutableLiveData<HomeBean>()

    fun getHomeData(isLoadCache: Boolean = true) {
        // The request below is sent whether or not a cache exists, so observers see stale data
        // first and fresh or error data after.
        if (isLoadCache) {
            val homeData = AppPreferences.getInstance().homeData
            if (homeData.isNotEmpty()) {
                this.homeData.postValue(Gson().fromJson(homeData, HomeBean::class.java))
            }
        }
        rxHttpSubscribe(this, RetrofitClient.serverApi.getHome(),
            Consumer {
                Log.i("打印", "获取首页数据 getHomeData: ${Gson().toJson(it)}")
                homeData.postValue(it)
                AppPreferences.getInstance().homeData = Gson().toJson(it)
            },
            Consumer {
                Log.i("打印", "获取首页数据 getHomeDataErr: $it")
                homeData.postValue(getErrorBean(it, HomeBean::class.java))
            }
        )
    }
}
