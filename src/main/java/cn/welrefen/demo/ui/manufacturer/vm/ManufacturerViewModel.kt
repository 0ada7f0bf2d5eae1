/*
 * Loads one page of brands, ten per request, into manufacturerData. On failure it posts an error
 * ManufacturerBean built by getErrorBean, so observers always receive a ManufacturerBean and must
 * check its status.
 */
package cn.welrefen.demo.ui.manufacturer.vm

import androidx.lifecycle.MutableLiveData
import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.ManufacturerBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe

/**
 * 品牌 ViewModel
 */
class ManufacturerViewModel : BaseViewModel() {
    val manufacturerData = MutableLiveData<ManufacturerBean>()

    fun getManufacturers(page: Int) {
        rxHttpSubscribe(
                this,
                RetrofitClient.serverApi.getManufacturers(page, 10), {
            manufacturerData.postValue(it)
        }, {
            manufacturerData.postValue(getErrorBean(it, ManufacturerBean::class.java))
        }
        )
    }
}
