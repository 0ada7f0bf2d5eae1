/*
 * Drives a password-reset screen where the user recovers an account either by phone number plus
 * verification code or by email address. initView shows the region row only outside
 * Global.DOMESTIC, preselects the first calling code, then calls switchMode. The click handlers
 * validate input and call the view model, and initLiveDate observes verifyCodeData and
 * passwordData to close the loading dialog and react. The countdown timer is built in
 * initListener, started by the verifyCodeData observer and cancelled in onDestroy, so it must be
 * initialized before either of those runs.
 */
package cn.welrefen.demo.ui.account

import android.app.Activity
import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.LifecycleOwner

import cn.welrefen.demo.AppConfig
import cn.welrefen.demo.R
import cn.welrefen.demo.StaticData
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.enums.Global
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.account.vm.ForgetPasswordViewModel
import cn.welrefen.demo.utils.FormatUtil
import cn.welrefen.demo.utils.activityResult.ActivityResultTools
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar

class ForgetPasswordActivity : ArchActivity<ForgetPasswordViewModel>() {

    /**
     * Starts false; switchMode flips it before first use, so the screen opens in phone mode.
     */
    private var isPhone = false
    /**
     * Dialing code sent with the reset request; stays null in domestic mode, when no calling codes
     * are configured, or when the picker result lacks "regionCode".
     */
    var callingCode: String? = null

    private lateinit var timer: CountDownTimer

    override fun setContentLayout(): Int {
        return R.layout.activity_forget_password
    }

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.reset_password)
        if (AppConfig.international == Global.DOMESTIC) {
            findViewById<LinearLayoutCompat>(R.id.forget_password_ll_region).visibility = View.GONE
        } else {
            findViewById<LinearLayoutCompat>(R.id.forget_password_ll_region).visibility = View.VISIBLE
            // Only the first configured entry becomes the default; a null or empty list leaves
            // callingCode null and the region text unchanged.
            if (!StaticData.settingsBaseBean.calling_codes.isNullOrEmpty()) {
                val region = StaticData.settingsBaseBean.calling_codes[0].name + " (+" + StaticData.settingsBaseBean.calling_codes[0].code + ")"
                callingCode = StaticData.settingsBaseBean.calling_codes[0].code
                findViewById<TextView>(R.id.forget_password_tv_region).text = region
            }
        }
        // Flips isPhone from false to true and applies the phone-mode views.
        switchMode()
    }

    override fun initListener() {
        // Runs 61060 ms in 1000 ms ticks, and onTick subtracts one from the whole seconds left:
        // the first tick at about 61060 ms shows 61 - 1 = 60s, and a tick near 1060 ms shows 0s.
        timer = object : CountDownTimer(61060, 1000) {
            // Restores the label and the clickability that the verifyCodeData observer removed on
            // success.
            override fun onFinish() {
                findViewById<TextView>(R.id.forget_password_btn_verify_code).setText(R.string.get_verify_code)
                findViewById<TextView>(R.id.forget_password_btn_verify_code).isClickable = true
            }

            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.forget_password_btn_verify_code).text = getString(R.string.retry) + "(" + ((millisUntilFinished / 1000).toInt() - 1) + "s)"
            }

        }
        findViewById<LinearLayoutCompat>(R.id.forget_password_ll_region).setOnClickListener {
            // The callback checks the same request code 100 and ignores cancelled results or
            // results without extras.
            ActivityResultTools(this).startForResult(Intent(this, RegionSelectActivity::class.java), 100) { requestCode, resultCode, data ->
                if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
                    if (data?.extras != null) {
                        callingCode = data.extras!!.getString("regionCode")
                        val region = data.extras!!.getString("regionName") + " (+" + callingCode + ")"
                        findViewById<TextView>(R.id.forget_password_tv_region).text = region
                    }
                }

            }
        }
        // Only a blank number is rejected here; the loading dialog shown after the request is
        // closed by the verifyCodeData observer.
        findViewById<TextView>(R.id.forget_password_btn_verify_code).setOnClickListener {
            val phone = findViewById<AppCompatEditText>(R.id.forget_password_et_telephone).text.toString()
            if (phone.isBlank()) {
                findViewById<AppCompatEditText>(R.id.forget_password_et_telephone).error = getString(R.string.phone_required)
                findViewById<AppCompatEditText>(R.id.forget_password_et_telephone).requestFocus()
            } else {
                viewModel.getVerifyCode(phone, null)
                showLoadingDialog()
            }
        }
        findViewById<TextView>(R.id.forget_password_tv_change).setOnClickListener {
            switchMode()
        }
        findViewById<Button>(R.id.forget_password_btn_continue).setOnClickListener {
            commit()
        }
    }

    override fun initLiveDate() {
        // Assumes a non-null result; on success the button is locked and the countdown starts,
        // otherwise the server message is toasted and the button stays usable.
        viewModel.verifyCodeData.observe(this, {
            dismissLoadingDialog()
            if (it!!.errorCode == HttpCode.SUCCESS.code) {
                findViewById<TextView>(R.id.forget_password_btn_verify_code).isClickable = false
                timer.start()
            } else {
                toastShort(this, it.message)
            }
        })
        // On success the activity closes after the toast; on failure it stays open so the user can
        // retry.
        viewModel.passwordData.observe(this, {
            dismissLoadingDialog()
            if (it!!.errorCode == HttpCode.SUCCESS.code) {
                toastShort(this, it.message)
                finish()
            } else {
                toastShort(this, it.message)
            }
        })
    }

    /**
     * Cancelling stops further ticks from writing to this activity's views after it is destroyed.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        timer.cancel()
        super.onDestroy(owner)
    }

    /**
     * Each call toggles the mode, so the switch link always names the mode not currently shown.
     */
    private fun switchMode() {
        isPhone = !isPhone
        if (isPhone) {
            findViewById<LinearLayoutCompat>(R.id.forget_password_ll_phone).visibility = View.VISIBLE
            findViewById<LinearLayoutCompat>(R.id.forget_password_ll_email).visibility = View.GONE
            findViewById<TextView>(R.id.forget_password_tv_hint).setText(R.string.reset_phone_hint)
            findViewById<TextView>(R.id.forget_password_tv_change).setText(R.string.reset_by_email)
        } else {
            findViewById<LinearLayoutCompat>(R.id.forget_password_ll_phone).visibility = View.GONE
            findViewById<LinearLayoutCompat>(R.id.forget_password_ll_email).visibility = View.VISIBLE
            findViewById<TextView>(R.id.forget_password_tv_hint).setText(R.string.reset_email_hint)
            findViewById<TextView>(R.id.forget_password_tv_change).setText(R.string.reset_by_phone)
        }
    }

    /**
     * Builds the request from the current mode: type "telephone" or "email", the matching input
     * field, and a verification code only in phone mode.
     */
    private fun commit() {
        val type = if (isPhone) {
            "telephone"
        } else {
            "email"
        }
        val input = if (isPhone) {
            findViewById<AppCompatEditText>(R.id.forget_password_et_telephone).text.toString()
        } else {
            findViewById<AppCompatEditText>(R.id.forget_password_et_email).text.toString()
        }
        val verifyCode: String? = if (isPhone) {
            findViewById<AppCompatEditText>(R.id.forget_password_et_verify_code).text.toString()
        } else {
            null
        }
        // Checks run in order: blank input, then email format in email mode, then blank code in
        // phone mode; the first failure marks and focuses its field and returns without a request.
        if (input.isBlank()) {
            if (isPhone) {
                findViewById<AppCompatEditText>(R.id.forget_password_et_telephone).error = getString(R.string.phone_required)
                findViewById<AppCompatEditText>(R.id.forget_password_et_telephone).requestFocus()
            } else {
                findViewById<AppCompatEditText>(R.id.forget_password_et_email).error = getString(R.string.email_required)
                findViewById<AppCompatEditText>(R.id.forget_password_et_email).requestFocus()
            }
            return
        } else if (!isPhone && input.isNotBlank() && !FormatUtil.confirmEmailLegal(findViewById<AppCompatEditText>(R.id.forget_password_et_email).text.toString())) {
            findViewById<AppCompatEditText>(R.id.forget_password_et_email).error = getString(R.string.input_legal_email)
            findViewById<AppCompatEditText>(R.id.forget_password_et_email).requestFocus()
            return
        }
        if (isPhone && verifyCode.isNullOrBlank()) {
            findViewById<AppCompatEditText>(R.id.forget_password_et_verify_code).error = getString(R.string.verify_code_required)
            findViewById<AppCompatEditText>(R.id.forget_password_et_verify_code).requestFocus()
            return
        }
        // callingCode is passed in both modes and may be null; the loading dialog is closed by the
        // passwordData observer.
        viewModel.resetPassword(type, input, callingCode, verifyCode)
        showLoadingDialog()
    }

}
