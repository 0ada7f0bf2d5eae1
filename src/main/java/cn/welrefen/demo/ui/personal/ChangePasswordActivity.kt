/*
 * Sends the old, new and confirm password texts to the view model and closes the screen when the
 * result reports success; any other result shows its message and leaves the screen open.
 */
package cn.welrefen.demo.ui.personal

import android.widget.Button

import androidx.appcompat.widget.AppCompatEditText

import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.personal.vm.ChangePasswordViewModel
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar

/**
 * 修改密码
 */
class ChangePasswordActivity : ArchActivity<ChangePasswordViewModel>() {

    override fun setContentLayout(): Int = R.layout.activity_change_password

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.edit_password)
    }

    override fun initListener() {
        findViewById<Button>(R.id.change_password_btn_ok).setOnClickListener {
            // The texts are read when the button is tapped and passed on as typed, with no check
            // in this class.
            viewModel.changePassword(
                findViewById<AppCompatEditText>(R.id.change_password_et_old).text.toString(),
                findViewById<AppCompatEditText>(R.id.change_password_et_new).text.toString(),
                findViewById<AppCompatEditText>(R.id.change_password_et_confirm).text.toString()
            )
            // The dialog stays up until the observer in initLiveDate receives a result.
            showLoadingDialog()
        }
    }

    override fun initLiveDate() {
        viewModel.changePasswordData.observe(this) {
            dismissLoadingDialog()
            // The result is asserted non-null; success means errorCode equals
            // HttpCode.SUCCESS.code.
            if (it!!.errorCode == HttpCode.SUCCESS.code) {
                finish()
            } else {
                toastShort(this, it.message)
            }
        }
    }
}
