/*
 * Lets a user sign in with a phone number and an SMS code. initView uses AppConfig.international
 * to decide whether the region row is shown; on international builds configCallingCode fills it
 * from the cached StaticData calling codes. If codes are cached, the row opens
 * RegionSelectActivity. If not, the row reloads the settings. callingCode is shared by initView,
 * configCallingCode, the region result and login. Requesting a code and submitting the login both
 * go through the view model, and its LiveData observers close the loading dialog and react. A
 * LoginSuccess event on RxBus sets RESULT_OK and finishes the screen.
 */
package cn.welrefen.demo.ui.account

import android.app.Activity
import android.content.Intent
import android.os.CountDownTimer
import android.view.View

import androidx.lifecycle.LifecycleOwner

import cn.welrefen.demo.AppConfig
import cn.welrefen.demo.R
import cn.welrefen.demo.StaticData
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.enums.Global
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.ui.account.vm.SignInViewModel
import cn.welrefen.demo.utils.LogUtil
import cn.welrefen.demo.utils.activityResult.ActivityResultFragment
import cn.welrefen.demo.utils.activityResult.ActivityResultTools
import cn.welrefen.demo.utils.preferences.AppPreferences
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar

import kotlinx.android.synthetic.main.activity_phone_sign_in.*

/**
 * 中国大陆站只使用+86区号，国际站可选择多个区号；区号列表未配置时提示重试
 */
class PhoneSignInActivity : ArchActivity<SignInViewModel>() {

    // Starts as the first cached calling code and is replaced by the region the user picks. It
    // stays null when no codes are cached, and only login on international builds sends it.
    var callingCode: String? = null
    private var timer: CountDownTimer? = null

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.sign_in)
        // The caller sees a cancel unless the LoginSuccess subscription later sets RESULT_OK.
        setResult(RESULT_CANCELED)

        if (AppConfig.international == Global.DOMESTIC) {
            phone_sign_in_region.visibility = View.GONE
        } else {
            phone_sign_in_region.visibility = View.VISIBLE
            configCallingCode()
            // This runs after configCallingCode and replaces its "name (+code)" label with "+code"
            // alone, so a code of "86" shows as "+86".
            StaticData.settingsBaseBean.calling_codes?.let {
                if (it.isNotEmpty()) {
                    callingCode = it[0].code
                    "+${callingCode}".also { code -> phone_sign_in_tv_region.text = code }
                }
            }
        }
    }

    override fun initListener() {

        // The total is 60 050 ms. The extra 50 ms makes the first tick show 60s rather than 59s,
        // because 60 050 / 1000 truncates to 60.
        timer = object : CountDownTimer(1000 * 60 + 50, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                phone_sign_in_btn_verify_code.text = "${getString(R.string.retry)}(${millisUntilFinished / 1000}s)"
            }

            override fun onFinish() {
                phone_sign_in_btn_verify_code.setText(R.string.get_verify_code)
                phone_sign_in_btn_verify_code.isEnabled = true
            }
        }

        phone_sign_in_btn_verify_code.setOnClickListener {
            val phone = phone_sign_in_et_account.text.toString()
            // The phone number is not trimmed here, although login trims it.
            if (phone.isBlank()) {
                toastShort(R.string.phone_required)
            } else {
                // The observer of phoneVerifyCodeData closes this dialog.
                viewModel.getVerifyCode(phone, null)
                showLoadingDialog()
            }
        }

        phone_sign_in_btn.setOnClickListener { login() }
    }

    override fun initLiveDate() {

        viewModel.phoneVerifyCodeData.observe(this, {
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                // The button stays disabled until the timer's onFinish enables it again.
                phone_sign_in_btn_verify_code.isEnabled = false
                timer?.start()
            } else {
                toastShort(it.message)
            }
        })

        viewModel.smsLoginData.observe(this, {
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                // The LoginSuccess subscription registered in initLiveDate also receives this
                // event and sets RESULT_OK.
                RxBus.post(RxEvents.LoginSuccess(it))
                RxBus.post(RxEvents.UpdateCart())
                finish()
            } else {
                toastShort(it.message)
            }
        })

        viewModel.settingsBaseData.observe(this, {
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                // The settings are cached in StaticData so that configCallingCode and
                // RegionSelectActivity can read the new calling codes.
                StaticData.settingsBaseBean = it
                configCallingCode()
            } else {
                toastShort(it.message)
            }
        })

        // Reacts to any LoginSuccess posted on RxBus, including the one this screen posts.
        RxBus.receive(RxEvents.LoginSuccess::class.java).subscribe {
            setResult(RESULT_OK)
            finish()
        }.subscribeEvent()

    }

    private fun configCallingCode() {
        val callingCodes = StaticData.settingsBaseBean.calling_codes
        if (!callingCodes.isNullOrEmpty()) {
            val text = "${callingCodes[0].name} (+${callingCodes[0].code})"
            callingCode = callingCodes[0].code
            phone_sign_in_tv_region.text = text

            phone_sign_in_region.setOnClickListener {
                // Request code 100 must match the check in onResult. RegionSelectActivity returns
                // the picked code under the key "regionCode".
                ActivityResultTools(this@PhoneSignInActivity).startForResult(Intent(this@PhoneSignInActivity, RegionSelectActivity::class.java),
                        100, object : ActivityResultFragment.OnResult {
                    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
                        //请求码 结果码
                        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
                            //通过 data.getExtras()拿到参数包
                            data?.extras?.let { bundle ->
                                callingCode = bundle.getString("regionCode")
                                "+${callingCode}".also { callingCode -> phone_sign_in_tv_region.text = callingCode }
                            }
                        }
                    }
                })

            }
        } else {
            // With no codes cached, the row becomes a retry button. After a successful reload, the
            // settings observer calls this method again and replaces this click listener with the
            // region picker.
            phone_sign_in_tv_region.setText(R.string.retry)
            phone_sign_in_region.setOnClickListener {
                viewModel.getSettingsBase()
                showLoadingDialog()
            }
        }
    }

    /**
     * 用手机号和短信验证码登录
     */
    private fun login() {
        // The phone number is trimmed, but the verification code is sent as typed.
        val phone = phone_sign_in_et_account.text.toString().trim()
        val code = phone_sign_in_et_code.text.toString()

        when {
            phone.isBlank() -> {
                phone_sign_in_et_account.error = getString(R.string.account_required)
                phone_sign_in_et_account.requestFocus()
                return
            }
            code.isBlank() -> {
                phone_sign_in_et_code.error = getString(R.string.verify_code_required)
                phone_sign_in_et_code.requestFocus()
                return
            }
            else -> {
                LogUtil.i(phone)
                // International builds send the picked callingCode, which may be null. Domestic
                // builds always send "86".
                if (AppConfig.international == Global.INTERNATIONAL) {
                    viewModel.smsLogin(phone, callingCode, code, AppPreferences.getInstance().referrerId)
                } else {
                    viewModel.smsLogin(phone, "86", code, AppPreferences.getInstance().referrerId)
                }
                showLoadingDialog()
            }
        }
    }

    override fun setContentLayout() = R.layout.activity_phone_sign_in

    override fun onDestroy(owner: LifecycleOwner) {
        // Cancelling stops pending ticks from updating the button after the screen is destroyed.
        timer?.cancel()
        super.onDestroy(owner)
    }
}
