/*
 * Sign-in screen: it reads an account and password, sends them through SignInViewModel, and closes
 * once a successful login response or a LoginSuccess event arrives. initView builds the form and
 * the third-party login grid. initListener wires the buttons and depends on initView having
 * created the adapter, and initLiveDate observes the login and settings responses. In the
 * international build a region row supplies a calling code, from the shared StaticData settings or
 * from RegionSelectActivity, and the toolbar menu switches between phone and e-mail entry.
 * callingCode and isPhone are the state that login() reads.
 */
package cn.welrefen.demo.ui.account

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.welrefen.demo.AppConfig
import cn.welrefen.demo.R
import cn.welrefen.demo.StaticData
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.enums.Global
import cn.welrefen.demo.enums.LoginMethod
import cn.welrefen.demo.login.LoginFactory
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.ui.account.adapter.LoginAdapter
import cn.welrefen.demo.ui.account.vm.SignInViewModel
import cn.welrefen.demo.ui.web.WebActivity
import cn.welrefen.demo.utils.LogUtil
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar

/**
 * @see     登录
 */
class SignInActivity : ArchActivity<SignInViewModel>() {

    /**
     * Created in initView and given its click listener in initListener. Reading it before initView
     * has run throws, because it is lateinit.
     */
    private lateinit var adapter: LoginAdapter

    /**
     * Dialling code without the "+", sent only with phone logins in the international build. It
     * stays null until the settings list or the region picker supplies one.
     */
    var callingCode: String? = null
    val loginFactory = LoginFactory()
    /**
     * Starts true, but initView's first switchMode call flips it to false, so the international
     * screen opens in e-mail mode.
     */
    internal var isPhone: Boolean = true

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.sign_in)
        // Cancel is the default result, so leaving without logging in reports RESULT_CANCELED;
        // only paths that call setResult(RESULT_OK) change it.
        setResult(AppCompatActivity.RESULT_CANCELED)
        // Domestic builds hide the region row and never call switchMode, so isPhone stays true and
        // login() sends "86".
        if (AppConfig.international == Global.DOMESTIC) {
            findViewById<LinearLayoutCompat>(R.id.sign_in_ll_region).visibility = View.GONE
        } else {
            findViewById<LinearLayoutCompat>(R.id.sign_in_ll_region).visibility = View.VISIBLE
            configCallingCode()
            // Passing the current isPhone lets switchMode invert it, so each tap toggles between
            // mobile and e-mail entry.
            findViewById<TitleToolbar>(R.id.abstract_tool_bar).setMenuOnClickListener {
                switchMode(isPhone)
            }
            switchMode(isPhone)
            // Runs after configCallingCode and takes the same first entry, but rewrites the label
            // to only "+code", for example "+1" instead of "name (+1)".
            if (!StaticData.settingsBaseBean.calling_codes.isNullOrEmpty()) {
                callingCode = StaticData.settingsBaseBean.calling_codes[0].code
                findViewById<TextView>(R.id.sign_in_tv_region).text = "+$callingCode"
            }
        }

        val data: MutableList<LoginMethod> = ArrayList()
        data.add(LoginMethod.QQ)
        data.add(LoginMethod.WECHAT)
        data.add(LoginMethod.WEIBO)
        data.add(LoginMethod.FACEBOOK)
        data.add(LoginMethod.SMS)
        adapter = LoginAdapter(data)
        // Five columns for the five login methods added above, so they fit in one row.
        findViewById<RecyclerView>(R.id.sign_in_other_login_rv).layoutManager = GridLayoutManager(this, 5)
        findViewById<RecyclerView>(R.id.sign_in_other_login_rv).adapter = adapter
    }

    override fun initListener() {
        findViewById<Button>(R.id.sign_in_btn).setOnClickListener { login() }
        findViewById<TextView>(R.id.sign_in_tv_register).setOnClickListener {
            startActivity(Intent(this@SignInActivity, SignUpEmailActivity::class.java))
        }
        findViewById<TextView>(R.id.sign_in_tv_reset).setOnClickListener {
            startActivity(Intent(this@SignInActivity, ForgetPasswordActivity::class.java))
        }
        findViewById<TextView>(R.id.tv_policy).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("url", "https://www.storefront.example/zh-privacy")
            val intent = Intent(this@SignInActivity, WebActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
        }
        // The per-provider login callbacks in this package reach this screen through this
        // listener's activity to hide the dialog, set the result and finish.
        adapter.setOnItemClickListener(LoginMethodClickListener(this))
    }

    override fun setContentLayout(): Int = R.layout.activity_sign_in

    override fun initLiveDate() {
        // Every login response hides the dialog that login() showed. A null value throws. A
        // success code posts login, cart and product-detail refresh events and finishes. Any other
        // code toasts the server message.
        viewModel.loginData.observe(this, Observer {
            dismissLoadingDialog()
            when (it) {
                null -> {
                    throw NullPointerException()
                }
                else -> {
                    if (it.errorCode == HttpCode.SUCCESS.code) {
                        //登录成功:通知刷新User，刷新购物车，刷新产品详情
                        RxBus.post(RxEvents.LoginSuccess(it))
                        RxBus.post(RxEvents.UpdateCart())
                        RxBus.post(RxEvents.ProductDetals())
                        finish()
                    } else {
                        toastShort(this, it.message)
                    }
                }
            }
        })
        // Answers the retry set up in configCallingCode: on success the response replaces the
        // shared StaticData settings, and the region row is rebuilt from them.
        viewModel.settingsBaseData.observe(this, Observer {
            dismissLoadingDialog()
            when (it) {
                null -> throw NullPointerException()
                else -> {
                    when (it.errorCode) {
                        HttpCode.SUCCESS.code -> {
                            StaticData.settingsBaseBean = it
                            configCallingCode()
                        }
                        else -> {
                            toastShort(this, it.message)
                        }
                    }
                }
            }
        })
        // Any LoginSuccess event received through RxBus sets RESULT_OK and closes this screen; the
        // subscription is handed to subscribeEvent.
        val disposable = RxBus.receive(RxEvents.LoginSuccess::class.java).subscribe { it ->
            setResult(AppCompatActivity.RESULT_OK)
            finish()
        }
        subscribeEvent(disposable)
    }

    /**
     * With codes present, the first one becomes the default and the row opens the picker. With
     * none, the row shows retry and refetches the settings, and the settingsBaseData observer
     * hides the loading dialog.
     */
    private fun configCallingCode() {
        if (!StaticData.settingsBaseBean.calling_codes.isNullOrEmpty()) {
            val name = StaticData.settingsBaseBean.calling_codes[0].name
            callingCode = StaticData.settingsBaseBean.calling_codes[0].code
            findViewById<TextView>(R.id.sign_in_tv_region).text = "${name} (+$callingCode)"
            findViewById<LinearLayoutCompat>(R.id.sign_in_ll_region).setOnClickListener(CallingCodeClickListener(this))
        } else {
            findViewById<TextView>(R.id.sign_in_tv_region).setText(R.string.retry)
            findViewById<LinearLayoutCompat>(R.id.sign_in_ll_region).setOnClickListener {
                viewModel.getSettingsBase()
                showLoadingDialog()
            }
        }
    }

    /**
     * The first empty field gets an error and focus, and the request is not sent; otherwise the
     * loginData observer handles the reply.
     */
    private fun login() {
        val account = findViewById<EditText>(R.id.sign_in_et_account).text.toString().trim()
        // The password is not trimmed, so surrounding spaces are sent as typed, but a password of
        // only spaces still fails isBlank.
        val password = findViewById<EditText>(R.id.sign_in_et_password).text.toString()
        if (account.isBlank()) {
            findViewById<EditText>(R.id.sign_in_et_account).error = getString(R.string.account_required)
            findViewById<EditText>(R.id.sign_in_et_account).requestFocus()
            return
        }
        if (password.isBlank()) {
            findViewById<EditText>(R.id.sign_in_et_password).error = getString(R.string.password_required)
            findViewById<EditText>(R.id.sign_in_et_password).requestFocus()
            return
        }
        LogUtil.i(account)
        // Only phone mode in the international build sends the selected calling code; e-mail mode
        // and domestic builds always send "86".
        if (isPhone && AppConfig.international == Global.INTERNATIONAL) {
            viewModel.login(account, password, callingCode, null, null)
        } else {
            viewModel.login(account, password, "86", null, null)
        }
        showLoadingDialog()
    }

    // Flips the current mode and updates the account field for mobile or e-mail input
    private fun switchMode(isPhone: Boolean) {
        // Callers pass the current mode, so true becomes false and the e-mail form shows with the
        // region row hidden. The menu text always names the mode a tap will switch to.
        this.isPhone = !isPhone
        if (this.isPhone) {
            findViewById<TitleToolbar>(R.id.abstract_tool_bar).setMenuText(R.string.sign_in_email)
            findViewById<TextView>(R.id.sign_in_tv_label_account).setText(R.string.mobile)
            findViewById<EditText>(R.id.sign_in_et_account).setHint(R.string.input_mobile_number)
            findViewById<LinearLayoutCompat>(R.id.sign_in_ll_region).visibility = View.VISIBLE
        } else {
            findViewById<TitleToolbar>(R.id.abstract_tool_bar).setMenuText(R.string.sign_in_mobile)
            findViewById<TextView>(R.id.sign_in_tv_label_account).setText(R.string.email)
            findViewById<EditText>(R.id.sign_in_et_account).setHint(R.string.input_email_address)
            findViewById<LinearLayoutCompat>(R.id.sign_in_ll_region).visibility = View.GONE
        }
    }
}
