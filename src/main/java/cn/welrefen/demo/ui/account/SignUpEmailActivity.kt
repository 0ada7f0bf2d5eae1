/*
 * Email sign-up screen: it validates the email and password, sends the registration through
 * SignUpViewModel and reacts to its registerData LiveData. The social-login extras socialProvider,
 * socialUid and firstName, read from the launching intent, are passed both to the register request
 * and, through the toolbar menu, to SignUpPhoneActivity, which replaces this screen. A loading
 * dialog is shown on submit and dismissed by any result. Only a success code posts LoginSuccess on
 * RxBus and closes the activity.
 */
package cn.welrefen.demo.ui.account

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.LoginBean
import cn.welrefen.demo.enums.RegisterType
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.ui.account.vm.SignUpViewModel
import cn.welrefen.demo.utils.FormatUtil
import cn.welrefen.demo.utils.preferences.AppPreferences
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar
import kotlinx.android.synthetic.main.activity_sign_up_email.*

class SignUpEmailActivity : ArchActivity<SignUpViewModel>() {

    override fun setContentLayout(): Int = R.layout.activity_sign_up_email

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.register)
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setMenuText(R.string.phone_register)
    }

    override fun initListener() {
        // When the intent has no extras, all three values are null and are passed on as null.
        val extras = intent.extras
        val socialProvider = extras?.getString("socialProvider")
        val socialUid = extras?.getString("socialUid")
        val firstName = extras?.getString("firstName")
        // The menu switches to phone registration with the same social extras. Calling finish
        // removes this screen, so going back does not return to it.
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setMenuOnClickListener {
            val bundle = Bundle()
            bundle.putString("socialProvider", socialProvider)
            bundle.putString("socialUid", socialUid)
            bundle.putString("firstName", firstName)
            startActivity(Intent(this, SignUpPhoneActivity::class.java).apply {
                putExtras(bundle)
            })
            finish()
        }
        sign_up_btn_register.setOnClickListener { register(socialProvider, socialUid, firstName) }
    }

    override fun initLiveDate() {
       viewModel.registerData.observe(this, object : Observer<LoginBean> {
            override fun onChanged(t: LoginBean?) {
                dismissLoadingDialog()
                // The bean is forced non-null, so a null value posted to registerData throws here.
                // Both branches show the server message, but only a success code ends the sign-up.
                if (t!!.errorCode == HttpCode.SUCCESS.code) {
                    toastShort(this@SignUpEmailActivity, t.message)
                    RxBus.post(RxEvents.LoginSuccess(t))
                    finish()
                } else {
                    toastShort(this@SignUpEmailActivity, t.message)
                }
            }
        })
    }

    private fun register(socialProvider: String?, socialUid: String?, firstName: String?) {
        val type = RegisterType.EMAIL.type
        val email = sign_up_et_email.text.toString()
        val password = sign_up_et_password.text.toString()
        val agree = sign_up_switch.isChecked

        // Checks run in order, and the first one that fails marks its field, focuses it and
        // returns without sending anything. For example, a blank email shows email_required and
        // the password is never checked.
        when {
            email.isBlank() -> {
                sign_up_et_email.error = getString(R.string.email_required)
                sign_up_et_email.requestFocus()
                return
            }
            // This is reached only with a non-blank email, and FormatUtil decides whether its
            // format is acceptable.
            !email.isBlank() and !FormatUtil.confirmEmailLegal(email) -> {
                sign_up_et_email.error = getString(R.string.input_legal_email)
                sign_up_et_email.requestFocus()
                return
            }
            password.isBlank() -> {
                sign_up_et_password.error = getString(R.string.password_required)
                sign_up_et_password.requestFocus()
                return
            }
            !password.isBlank() and !FormatUtil.confirmPasswordLegal(password) -> {
                val errMsg = getString(R.string.password_length_error)
                // The 6 fills the format placeholder in password_length_error. The actual rule is
                // whatever confirmPasswordLegal enforces.
                sign_up_et_password.error =
                    String.format(errMsg, 6)
                sign_up_et_password.requestFocus()
                return
            }
        }
        // The form has a single password field, so the same value is sent as both password and
        // confirmPassword. The phone-only fields are null for the email type, and referrerId comes
        // from AppPreferences.
        viewModel.register(
            firstName = firstName,
            lastName = null,
            type = type,
            account = email,
            regionCode = null,
            verifyCode = null,
            password = password,
            confirmPassword = password,
            subscribeNews = agree,
            socialProvider = socialProvider,
            referrerId = AppPreferences.getInstance().referrerId,
            socialUid = socialUid
        )
        // The dialog stays up until the registerData observer receives a result and dismisses it.
        showLoadingDialog()
    }

}
