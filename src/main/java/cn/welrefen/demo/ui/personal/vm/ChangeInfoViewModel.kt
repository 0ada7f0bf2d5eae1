/*
 * Wraps three account-screen server calls (editing profile fields, uploading an avatar image and
 * fetching base settings) and publishes each result in its own LiveData. Every call passes a
 * success and a failure Consumer to rxHttpSubscribe. On failure, getErrorBean turns the throwable
 * into a bean of the same type, so each stream carries one type for both outcomes. Profile and
 * avatar responses are written to DBHelper before they are posted.
 */
package cn.welrefen.demo.ui.personal.vm

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.LoginBean
import cn.welrefen.demo.bean.cloud.SettingsBaseBean
import cn.welrefen.demo.database.DBHelper
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe

import io.reactivex.functions.Consumer

import java.io.File

import okhttp3.MediaType
import okhttp3.RequestBody

class ChangeInfoViewModel : BaseViewModel() {
    val changeInfoData = MutableLiveData<LoginBean>()

    val uploadAvatarData = MutableLiveData<LoginBean>()

    val settingsBaseData = MutableLiveData<SettingsBaseBean>()

    // 更改用户信息
    fun changeInfo(
        firstName: String,
        lastName: String?,
        email: String,
        telephone: String,
        callingCode: String?,
        newsLetter: Int
    ) {
        // lastName and callingCode may be null and are handed to changeUserInfo unchanged.
        rxHttpSubscribe(this, RetrofitClient.serverApi.changeUserInfo(
            firstName,
            lastName,
            email,
            telephone,
            callingCode,
            newsLetter
        ), Consumer {
            // Saving before postValue means an observer reacting to the new value already finds
            // the updated account in DBHelper.
            DBHelper.saveAccount(it)
            changeInfoData.postValue(it)
        }, Consumer {
            changeInfoData.postValue(getErrorBean(it, LoginBean::class.java))
        })
    }

    // 获取设置基础信息
    fun getSettingsBase() {
        rxHttpSubscribe(this, RetrofitClient.serverApi.getSettingsBase(), Consumer {
            settingsBaseData.postValue(it)
        }, Consumer {
            settingsBaseData.postValue(getErrorBean(it, SettingsBaseBean::class.java))
        })
    }

    // 上传头像
    fun uploadAvatar(imageFile: File) {
        // The whole image file becomes the request body, tagged with the multipart/form-data media
        // type.
        val requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), imageFile)
        rxHttpSubscribe(this, RetrofitClient.serverApi.uploadAvatar(requestBody), Consumer {
            DBHelper.saveAccount(it)
            uploadAvatarData.postValue(it)
        }, Consumer {
            uploadAvatarData.postValue(getErrorBean(it, LoginBean::class.java))
        })
    }
}
