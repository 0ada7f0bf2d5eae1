/*
 * Loads the server's base settings for region selection and posts them to settingsBaseData.
 */
package cn.welrefen.demo.ui.account.vm

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.SettingsBaseBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe

import io.reactivex.functions.Consumer

class RegionSelectViewModel : BaseViewModel() {

    val settingsBaseData = MutableLiveData<SettingsBaseBean>()


    /**
     * 获取系统基本信息
     */
    fun getSettingBaseData() {
        rxHttpSubscribe(this, RetrofitClient.serverApi.getSettingsBase(), Consumer {
            settingsBaseData.postValue(it)
        }, Consumer {
            // On failure an error bean of the same type is posted, so observers always receive a
            // SettingsBaseBean and must check it for an error.
            settingsBaseData.postValue(getErrorBean(it, SettingsBaseBean::class.java))
        })
    }
}
