/*
 * Signs in an existing account and links it to a social login whose provider and uid arrive as
 * intent extras. Outside the domestic configuration, a region row shows a calling code. The code
 * defaults to the first entry of the cached settings and can be changed through
 * RegionSelectActivity. If no codes are cached, the row becomes a retry button that fetches the
 * settings again. Pressing sign-in checks the fields and sends the account, password, calling code
 * and social ids to the view model. Its loginData and settingsBaseData LiveData then drive the
 * dialog, the toasts and the next steps.
 */
package cn.welrefen.demo.ui.account

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer

import cn.welrefen.demo.AppConfig
import cn.welrefen.demo.R
import cn.welrefen.demo.StaticData
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.LoginBean
import cn.welrefen.demo.bean.cloud.SettingsBaseBean
import cn.welrefen.demo.enums.Global
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.ui.account.vm.SignInViewModel
import cn.welrefen.demo.utils.activityResult.ActivityResultFragment
import cn.welrefen.demo.utils.activityResult.ActivityResultTools
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar

class ConnectSignInActivity : ArchActivity<SignInViewModel>() {

    /**
     * Stays null in the domestic configuration, and also while no calling codes are available.
     * Otherwise it holds the code without the plus sign, as the "+$callingCode" label shows.
     */
    var callingCode:String? = null

    override fun setContentLayout(): Int = R.layout.activity_connect_sign_in

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.sign_in)
        // Returning here skips the region setup, so callingCode stays null. The sign-in listener
        // also reads intent.extras with !! and throws in this case.
        if (intent.extras == null) return
        if (AppConfig.international == Global.DOMESTIC) {
            findViewById<LinearLayoutCompat>(R.id.connect_sign_in_ll_region).visibility = View.GONE
        } else {
            findViewById<LinearLayoutCompat>(R.id.connect_sign_in_ll_region).visibility = View.VISIBLE
            configCallingCode()
        }
    }

    override fun initListener() {
        findViewById<Button>(R.id.connect_sign_in_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // These values are set by ConnectActivity, and login receives them even when they
                // are null.
                val socialProvider = intent.extras!!.getString("socialProvider")
                val socialUid = intent.extras!!.getString("socialUid")
                login(socialProvider,socialUid)
            }
        })
    }

    override fun initLiveDate() {
        viewModel.loginData.observe(this, object : Observer<LoginBean> {
            override fun onChanged(data: LoginBean?) {
                dismissLoadingDialog()
                // data!! assumes the view model never posts null. On success it broadcasts
                // LoginSuccess, which also makes ConnectActivity finish, then UpdateCart, and then
                // closes this screen. Any other code only shows the server message and keeps the
                // form open.
                if (data!!.errorCode == HttpCode.SUCCESS.code) {
                    RxBus.post(RxEvents.LoginSuccess(data))
                    RxBus.post(RxEvents.UpdateCart())
                    toastShort(this@ConnectSignInActivity,data.message)
                    finish()
                } else {
                    toastShort(this@ConnectSignInActivity,data.message)
                }
            }
        })
        viewModel.settingsBaseData.observe(this,object: Observer<SettingsBaseBean>{
            override fun onChanged(data: SettingsBaseBean?) {
                dismissLoadingDialog()
                if (data!!.errorCode == HttpCode.SUCCESS.code){
                    // Stores the settings globally and then reruns configCallingCode. Once codes
                    // exist, that call replaces the region row's retry listener with the selection
                    // listener.
                    StaticData.settingsBaseBean = data
                    configCallingCode()
                }else{
                    toastShort(this@ConnectSignInActivity,data.message)
                }
            }
        })
    }

    private fun configCallingCode(){
        // isNullOrEmpty also covers a null list.
        if (StaticData.settingsBaseBean.calling_codes.isNullOrEmpty()){
            findViewById<TextView>(R.id.connect_sign_in_tv_region).setText(R.string.retry)
            findViewById<LinearLayoutCompat>(R.id.connect_sign_in_ll_region).setOnClickListener(object: View.OnClickListener{
                override fun onClick(view: View?) {
                    viewModel.getSettingsBase()
                    // The settingsBaseData observer dismisses this dialog whether the fetch
                    // succeeds or fails.
                    showLoadingDialog()
                }
            })
        }else{
            // For example, a first entry with name "A" and code "1" gives the label "A (+1)" and
            // callingCode "1".
            val fullName = "${StaticData.settingsBaseBean.calling_codes[0].name} (+${StaticData.settingsBaseBean.calling_codes[0].code})"
            callingCode = StaticData.settingsBaseBean.calling_codes[0].code
            findViewById<TextView>(R.id.connect_sign_in_tv_region).text = fullName
            findViewById<LinearLayoutCompat>(R.id.connect_sign_in_ll_region).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    ActivityResultTools(this@ConnectSignInActivity).startForResult(
                        Intent(
                            this@ConnectSignInActivity,
                            RegionSelectActivity::class.java
                        ), 100, object : ActivityResultFragment.OnResult {
                            override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
                                // Only request code 100 with RESULT_OK and non-null data is
                                // accepted, so cancelling keeps the previous code. The new label
                                // shows just "+code", without the region name.
                                if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
                                    if (data.extras != null) {
                                        callingCode = data.extras!!.getString("regionCode")
                                        val fullName  = "+$callingCode"
                                        findViewById<TextView>(R.id.connect_sign_in_tv_region).text = fullName
                                    }
                                }
                            }
                        })
                }
            })
        }
    }

    private fun login(socialProvider:String?,socialUid:String?) {
        var account = findViewById<EditText>(R.id.connect_sign_in_et_account).text.toString()
        var password = findViewById<EditText>(R.id.connect_sign_in_et_password).text.toString()

        // Input that is only whitespace counts as missing. The first missing field is reported,
        // and nothing is sent.
        if (account.isBlank()) {
            toastShort(this, R.string.account_required)
            return
        }

        if (password.isBlank()) {
            toastShort(this, R.string.password_required)
            return
        }
        if (!socialProvider.isNullOrBlank() && !socialUid.isNullOrBlank()){

        }
        viewModel.login(account, password, callingCode,socialProvider,socialUid);
        // The loginData observer dismisses this dialog once the view model posts a result.
        showLoadingDialog()
    }
}
