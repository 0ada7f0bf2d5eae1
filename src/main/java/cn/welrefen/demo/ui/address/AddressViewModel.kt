/*
 * Wraps the address, region, checkout and base-settings server calls so that each result reaches
 * the UI through a LiveData field. Every public method hands an API call to rxHttpSubscribe with
 * two consumers: the success one posts the response, and the failure one posts an error bean built
 * by getErrorBean into the same LiveData. Observers therefore receive success and failure on one
 * stream and must tell them apart by the bean's error code, as PickupAddressActivity does.
 * postValue lets the consumers run off the main thread, but if several posts land before the main
 * thread runs, observers may see only the latest.
 */
package cn.welrefen.demo.ui.address

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.AddressBean
import cn.welrefen.demo.bean.cloud.CheckoutBean
import cn.welrefen.demo.bean.cloud.DeleteAddress
import cn.welrefen.demo.bean.cloud.RegionBean
import cn.welrefen.demo.bean.cloud.SettingsBaseBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe

import io.reactivex.functions.Consumer

class AddressViewModel : BaseViewModel() {

    /**
     * Receives the list response or, on failure, an AddressBean produced by getErrorBean; the same
     * success-or-error pairing holds for each LiveData below.
     */
    val addressListData = MutableLiveData<AddressBean>()
    val defaultAddressData = MutableLiveData<AddressBean.AddressesBean>()
    val regionData = MutableLiveData<RegionBean>()
    /**
     * Shared by createAddress and updateAddress, so one observer handles both outcomes and cannot
     * tell from the stream alone which call produced a value.
     */
    val createAddressData = MutableLiveData<AddressBean.AddressesBean>()
    val deleteAddressData = MutableLiveData<DeleteAddress>()
    val checkoutData = MutableLiveData<CheckoutBean>()
    val settingsBaseData = MutableLiveData<SettingsBaseBean>()

    fun getAddressList() {
        rxHttpSubscribe(this, RetrofitClient.serverApi.getAddress(), Consumer {
            addressListData.postValue(it)
        }, Consumer {
            addressListData.postValue(getErrorBean(it, AddressBean::class.java))
        })

    }

    fun setDefaultAddress(id: Int) {
        rxHttpSubscribe(this, RetrofitClient.serverApi.setDefaultAddress(id), Consumer {
            defaultAddressData.postValue(it)
        }, Consumer {
            defaultAddressData.postValue(getErrorBean(it, AddressBean.AddressesBean::class.java))
        })
    }

    fun deleteAddress(id: Int, position: Int) {
        rxHttpSubscribe(this, RetrofitClient.serverApi.deleteAddress(id), Consumer {
            // Copies the caller's list position onto the response so the observer knows which row
            // to remove; the error bean built in the failure consumer is not given this position.
            it.position = position
            deleteAddressData.postValue(it)
        }, Consumer {
            deleteAddressData.postValue(
                getErrorBean(
                    it,
                    DeleteAddress::class.java
                )
            )
        })
    }

    /**
     * 创建地址
     */
    fun createAddress(
        firstName: String,
        lastName: String?,
        telephone: String?,
        callingCode: String?,
        address1: String,
        address2: String?,
        postcode: String?,
        city: String?,
        zoneId: Int,
        countryId: Int,
        cityId: Int?,
        countyId: Int?,
        customField: String?,
        defaultAddress: Int
    ) {
        // Passes all fourteen fields positionally, in the same order as this method's parameters,
        // so any change to the API signature must keep the two orders matched.
        rxHttpSubscribe(this, RetrofitClient.serverApi.createAddress(
            firstName,
            lastName,
            telephone,
            callingCode,
            address1,
            address2,
            postcode,
            city,
            zoneId,
            countryId,
            cityId,
            countyId,
            customField,
            defaultAddress
        ), Consumer {
            createAddressData.postValue(it)
        }, Consumer {
            createAddressData.postValue(getErrorBean(it, AddressBean.AddressesBean::class.java))
        })
    }

    /**
     * 更新地址
     */
    fun updateAddress(
        addressId: Int,
        firstName: String,
        lastName: String?,
        telephone: String?,
        callingCode: String?,
        address1: String,
        address2: String?,
        postcode: String?,
        city: String?,
        zoneId: Int,
        countryId: Int,
        cityId: Int?,
        countyId: Int?,
        customField: String?,
        defaultAddress: Int
    ) {
        // Same call shape as createAddress with addressId prepended; the response goes to
        // createAddressData rather than to a separate update stream.
        rxHttpSubscribe(this, RetrofitClient.serverApi.updateAddress(
            addressId,
            firstName,
            lastName,
            telephone,
            callingCode,
            address1,
            address2,
            postcode,
            city,
            zoneId,
            countryId,
            cityId,
            countyId,
            customField,
            defaultAddress
        ), Consumer {
            createAddressData.postValue(it)
        }, Consumer {
            createAddressData.postValue(getErrorBean(it, AddressBean.AddressesBean::class.java))
        })
    }

    fun getAllRegions() {
        rxHttpSubscribe(this, RetrofitClient.serverApi.getAllRegions(), Consumer {
            regionData.postValue(it)
        }, Consumer {
            regionData.postValue(getErrorBean(it, RegionBean::class.java))
        })

    }

    /**
     * The API receives these in a different order from this method's parameters: paymentCode goes
     * last, after group_buying and bargainId. PickupAddressActivity passes a pickup id string as
     * paymentCode with type "pickup".
     */
    fun updateCheckout(type: String, paymentCode: String, group_buying: String?, bargainId: Int?) {
        rxHttpSubscribe(
            this,
            RetrofitClient.serverApi.updateCheckout(
                type,
                group_buying,
                bargainId,
                paymentCode
            ),
            Consumer {
                checkoutData.postValue(it)
            },
            Consumer {
                checkoutData.postValue(getErrorBean(it, CheckoutBean::class.java))
            })
    }

    fun getSettingsBase() {
        rxHttpSubscribe(this, RetrofitClient.serverApi.getSettingsBase(), Consumer {
            settingsBaseData.postValue(it)
        }, Consumer {
            settingsBaseData.postValue(getErrorBean(it, SettingsBaseBean::class.java))
        })
    }
}
