/*
 * Shows the profile of a social login that arrives as JSON in the "entity" extra, and lets the
 * user either register a new account or connect an existing one. Both buttons pass the provider
 * type, uid and nickname on as socialProvider, socialUid and firstName. A LoginSuccess event on
 * RxBus closes this screen; ConnectSignInActivity posts that event after a successful sign-in.
 */
package cn.welrefen.demo.ui.account

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.local.LoginEntity
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.utils.loadUri
import cn.welrefen.demo.widget.TitleToolbar

import com.google.gson.Gson

import de.hdodenhof.circleimageview.CircleImageView

import io.reactivex.functions.Consumer

class ConnectActivity : AbstractActivity() {

    /**
     * Set only in initView from the "entity" extra. The click listeners read it, so a launch
     * without extras leaves it uninitialized, and a click then throws.
     */
    private lateinit var loginEntity: LoginEntity

    override fun setContentLayout(): Int = R.layout.activity_connect

    override fun initActivity() {

    }

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.account_connect)
        if (intent.extras == null) return
        val data = intent.extras!!.getString("entity")
        // The extra must be a JSON string whose fields match LoginEntity.
        loginEntity = Gson().fromJson(data, LoginEntity::class.java)
        val avatar = findViewById<CircleImageView>(R.id.connect_img)
        // The string template turns a null avatar into the text "null" instead of passing null.
        avatar.loadUri("${loginEntity.avatar}")
        val nickname = findViewById<TextView>(R.id.connect_tv_nickname)
        nickname.text = loginEntity.nickname
    }

    override fun initListener() {
        // Register goes to SignUpPhoneActivity and connect goes to ConnectSignInActivity. The two
        // bundles are identical.
        findViewById<Button>(R.id.connect_btn_register).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val bundle = Bundle()
                bundle.putString("socialProvider", loginEntity.type)
                bundle.putString("socialUid", loginEntity.uid)
                bundle.putString("firstName", loginEntity.nickname)
                val intent = Intent(this@ConnectActivity, SignUpPhoneActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        })
        findViewById<Button>(R.id.connect_btn_connect).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val bundle = Bundle()
                bundle.putString("socialProvider", loginEntity.type)
                bundle.putString("socialUid", loginEntity.uid)
                bundle.putString("firstName", loginEntity.nickname)
                val intent = Intent(this@ConnectActivity, ConnectSignInActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        })
    }

    override fun initLiveDate() {
        val disposable = RxBus.receive(RxEvents.LoginSuccess::class.java).subscribe(object : Consumer<RxEvents.LoginSuccess> {
            override fun accept(event: RxEvents.LoginSuccess) {
                finish()
            }
        })
        // Passed to the base class's subscribeEvent instead of being kept here.
        subscribeEvent(disposable)
    }
}
