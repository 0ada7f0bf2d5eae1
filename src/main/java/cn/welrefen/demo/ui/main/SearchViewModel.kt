/*
 * Fetches server settings and posts them to keywordsData. A failed request is turned into a
 * SettingsBean by getErrorBean, so the observer always receives one type and tells the two apart
 * by errorCode.
 */
package cn.welrefen.demo.ui.main

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.SettingsBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe
import cn.welrefen.demo.utils.preferences.AppPreferences

import io.reactivex.functions.Consumer

class SearchViewModel : BaseViewModel() {
    val keywordsData = MutableLiveData<SettingsBean>()

    fun getKeywords() {
        rxHttpSubscribe(this, RetrofitClient.serverApi.getSettings(),
            Consumer {
                AppPreferences.getInstance()
                keywordsData.postValue(it)
            },
            Consumer { keywordsData.postValue(getErrorBean(it, SettingsBean::class.java)) }
        )
    }
}
