/*
 * Drives phone-number sign-up: the user fills phone, verification code and password, requests a
 * code, then submits a registration through the view model, whose LiveData results come back to
 * observers set up in initLiveDate. Outside domestic mode, the region calling code comes from
 * settings cached in StaticData; if that list is empty, tapping the region row fetches the
 * settings again and then sets the region up a second time. Social-login extras from the launching
 * intent are forwarded either into registration or on to email sign-up. A countdown timer locks
 * the code button after each successful code request and is cancelled on destroy.
 */
package cn.welrefen.demo.ui.account

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View

import androidx.lifecycle.LifecycleOwner

import cn.welrefen.demo.AppConfig
import cn.welrefen.demo.R
import cn.welrefen.demo.StaticData
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.enums.Global
import cn.welrefen.demo.enums.RegisterType
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.ui.account.vm.SignUpViewModel
import cn.welrefen.demo.utils.FormatUtil
import cn.welrefen.demo.utils.activityResult.ActivityResultFragment
import cn.welrefen.demo.utils.activityResult.ActivityResultTools
import cn.welrefen.demo.utils.preferences.AppPreferences
import cn.welrefen.demo.utils.toastShort
import kotlinx.android.synthetic.main.activity_abstract.*
import kotlinx.android.synthetic.main.activity_sign_up_phone.*

class SignUpPhoneActivity : ArchActivity<SignUpViewModel>() {

    // The drawable id shown on the eye icon also serves as the toggle state, so comparing it to
    // ic_pwd_gone tells which mode the password field is in.
    private var iconPwdStatus = R.drawable.ic_pwd_gone
    private var timer: CountDownTimer? = null
    private var callingCode: String? = null
    // Set to a fixed literal in domestic mode, otherwise to the first cached calling code or to
    // the region picker's result; passed to register and may stay null while no calling codes are
    // loaded.
    internal var regionCode: String? = null

    override fun setContentLayout() = R.layout.activity_sign_up_phone

    override fun initView() {
        immersiveStyle()
        showToolbar()
        abstract_tool_bar.setTitle(R.string.register)
        abstract_tool_bar.setMenuText(R.string.email_register)
        if(AppConfig.international== Global.DOMESTIC){
            sign_up_ll_region.visibility = View.GONE
            regionCode = "86"
        } else {
            sign_up_ll_region.visibility = View.VISIBLE
            // Reads StaticData.settingsBaseBean, so the region row starts out with either a code
            // or a retry action, depending on whether settings were already loaded.
            configCallingCode()
        }
        ll_check_code.visibility = View.VISIBLE
    }

    override fun initListener() {
        iv_pwd_visible.setOnClickListener {
            iconPwdStatus = if (iconPwdStatus == R.drawable.ic_pwd_gone) {
                //密码可视
                sign_up_et_password.transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
                R.drawable.ic_pwd_visible
            } else {
                //密码不可视
                sign_up_et_password.transformationMethod =
                    PasswordTransformationMethod.getInstance()
                R.drawable.ic_pwd_gone
            }
            // Puts the cursor back at the end of the text after the transformation changes; a null
            // text gives position 0.
            sign_up_et_password.setSelection(sign_up_et_password.text?.length ?:0)
            iv_pwd_visible.setImageResource(iconPwdStatus)
        }

        // Switches to email sign-up and carries the three social extras over unchanged (nulls
        // included), then finishes so this screen is not left on the back stack.
        abstract_tool_bar.setMenuOnClickListener {
            val socialProvider = intent.extras?.getString("socialProvider")
            val socialUid = intent.extras?.getString("socialUid")
            val firstName = intent.extras?.getString("firstName")
            startActivity(Intent(this,SignUpEmailActivity::class.java).also { intent ->
                intent.putExtras(Bundle().also {
                    it.putString("socialProvider",socialProvider)
                    it.putString("socialUid",socialUid)
                    it.putString("firstName",firstName)
                })
            })
            finish()
        }

        // With a 60050 ms total and 1000 ms interval the first tick shows 60050/1000 = 60s, and
        // later ticks count down in whole seconds.
        timer = object : CountDownTimer(60050, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val currentTime = "${getString(R.string.retry)}(${millisUntilFinished/1000}s)"
                sign_up_btn_verify_code.text = currentTime
            }

            // Restores the label and re-enables the button that the verifyCodeData observer
            // disabled.
            override fun onFinish() {
                sign_up_btn_verify_code.setText(R.string.get_verify_code)
                sign_up_btn_verify_code.isEnabled = true
            }

        }

        sign_up_btn_verify_code.setOnClickListener {
            val phone = sign_up_et_telephone.text.toString()
            if(phone.isBlank()){
                toastShort(this@SignUpPhoneActivity,R.string.phone_required)
            } else {
                // The loading dialog shown next is dismissed by the verifyCodeData observer,
                // whatever the result.
                viewModel.getVerifyCode(phone, null)
                showLoadingDialog()
            }
        }

        //注册
        sign_up_btn_register.setOnClickListener {
            //获取外部intent带过来的第三方登录参数
            val socialProvider = intent.extras?.getString("socialProvider")
            val socialUid = intent.extras?.getString("socialUid")
            val firstName = intent.extras?.getString("firstName")
            register(socialProvider, socialUid, firstName)
        }


    }

    override fun initLiveDate() {
        // On success the settings are cached and configCallingCode runs again, which fills the
        // region and replaces the retry click listener with the region picker; on failure the
        // retry listener stays in place.
        viewModel.settingsBaseData.observe(this,{
            dismissLoadingDialog()
            if(it!!.errorCode == HttpCode.SUCCESS.code){
                StaticData.settingsBaseBean = it
                configCallingCode()
            } else {
                toastShort(this@SignUpPhoneActivity,it.message)
            }
        })

        //注册
        viewModel.registerData.observe(this,{
            dismissLoadingDialog()
            if(it!!.errorCode == HttpCode.SUCCESS.code){
                toastShort(this@SignUpPhoneActivity,it.message)
                // Posts the response as a LoginSuccess event on RxBus so other subscribers can
                // react before this screen closes.
                RxBus.post(RxEvents.LoginSuccess(it))
                finish()
            } else {
                toastShort(this@SignUpPhoneActivity,it.message)
            }
        })

        viewModel.verifyCodeData.observe(this,{
            dismissLoadingDialog()
            // Only a successful request disables the button and starts the countdown; failures
            // leave it enabled for another try.
            if(it!!.errorCode == HttpCode.SUCCESS.code){
                sign_up_btn_verify_code.isEnabled = false
                timer?.start()
            } else {
                toastShort(this@SignUpPhoneActivity,it.message)
            }
        })

    }

    private fun configCallingCode(){
        if(StaticData.settingsBaseBean.calling_codes.isNullOrEmpty().not()){
            // Defaults to the first entry; a list whose first code is "1" would show "+1" in the
            // label.
            regionCode = StaticData.settingsBaseBean.calling_codes[0].code
            sign_up_tv_region.text = "+$regionCode"
            sign_up_ll_region.setOnClickListener {
                // Request code 100 is matched in onResult; only RESULT_OK with extras updates the
                // code, so cancelling keeps the previous one.
                ActivityResultTools(this).startForResult(Intent(this,RegionSelectActivity::class.java),100,object :
                    ActivityResultFragment.OnResult {
                    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
                        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
                                data?.extras?.let {
                                    regionCode = it.getString("regionCode")
                                    sign_up_tv_region.text = "+${regionCode}"
                                }
                        }
                    }
                })
            }
        } else {
            // Empty or missing codes: the label reads retry and a tap refetches settings, which
            // settingsBaseData then handles.
            sign_up_tv_region.setText(R.string.retry)
            sign_up_ll_region.setOnClickListener {
                viewModel.getSettingsBase()
                showLoadingDialog()
            }
        }
    }

    // Checks run in order phone, code, blank password, password rule; the first one that fails
    // marks its field with an error, focuses it and returns without any network call.
    private fun register(mSocialProvider: String?,mSocialUid:String?,firstName:String?) {
        val accountType = RegisterType.TELEPHONE.type
        val phone = sign_up_et_telephone.text.toString()
        val verifyCode = sign_up_et_verify_code.text.toString()
        val pwd = sign_up_et_password.text.toString()
        val cpwd = pwd
        val agree = sign_up_switch.isChecked

        //验证手机号合法
        if (phone.isBlank()) {
            sign_up_et_telephone.error = getString(R.string.phone_required)
            sign_up_et_telephone.requestFocus()
            return
        }
        if(verifyCode.isBlank()){
            sign_up_et_verify_code.error = getString(R.string.verify_code_required)
            sign_up_et_verify_code.requestFocus()
            return
        }
        if (pwd.isBlank()) {
            sign_up_et_password.error = getString(R.string.password_required)
            sign_up_et_password.requestFocus()
            return
        }
        if (pwd.isNotBlank() && !FormatUtil.confirmPasswordLegal(cpwd)) {
            // The length error message is formatted with 6.
            sign_up_et_password.error = String.format(getString(R.string.password_length_error), 6)
            sign_up_et_password.requestFocus()
            return
        }


        // Inside apply, referrerId is taken from the AppPreferences instance; lastName is always
        // null here and confirmPassword equals the password.
        AppPreferences.getInstance().apply {
            viewModel.register(
                firstName = firstName,
                lastName = null,
                type = accountType,
                account = phone,
                regionCode = regionCode,
                verifyCode = verifyCode,
                password = pwd,
                confirmPassword = cpwd,
                subscribeNews = agree,
                socialProvider = mSocialProvider,
                referrerId = referrerId,
                socialUid = mSocialUid
            )
            showLoadingDialog()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Cancelling stops any pending ticks or finish callback from touching the button after the
        // screen is destroyed.
        timer?.cancel()
        super.onDestroy(owner)
    }
}
