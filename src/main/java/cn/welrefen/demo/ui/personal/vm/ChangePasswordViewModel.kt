/*
 * Sends a password change and, on success, refreshes both the stored account and the saved token
 * before notifying observers through changePasswordData. On failure, observers get the
 * getErrorBean result as a LoginBean instead.
 */
package cn.welrefen.demo.ui.personal.vm

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.LoginBean
import cn.welrefen.demo.database.DBHelper
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe
import cn.welrefen.demo.utils.preferences.AppPreferences

import io.reactivex.functions.Consumer

class ChangePasswordViewModel : BaseViewModel() {
    val changePasswordData = MutableLiveData<LoginBean>()

    // 修改密码
    fun changePassword(oldPassword: String, newPassword: String, confirmPassword: String) {
        rxHttpSubscribe(
            this,
            RetrofitClient.serverApi.changePassword(
                oldPassword,
                newPassword,
                confirmPassword
            ),
            Consumer {
                DBHelper.saveAccount(it)
                // Replaces the preference token with the access_token from this response; it runs
                // before postValue, so observers already see the new token.
                AppPreferences.getInstance().token = it.access_token
                changePasswordData.postValue(it)
            },
            Consumer {
                changePasswordData.postValue(getErrorBean(it, LoginBean::class.java))
            })
    }
}
