/*
 * Handles the outcomes of a Weibo login started from the sign-in screen's login-method list, and
 * each outcome first hides the loading dialog. Success reports RESULT_OK and finishes the
 * listener's activity. A bind outcome opens ConnectActivity with the entity serialised to JSON
 * under "entity" and leaves sign-in open. Failure and cancel only hide the dialog and show no
 * message.
 */
package cn.welrefen.demo.ui.account

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import cn.welrefen.demo.bean.local.LoginEntity
import cn.welrefen.demo.login.base.ILoginCallback

import com.google.gson.Gson

class WeiboLoginCallback(private val listener: LoginMethodClickListener) : ILoginCallback {
    override fun onLoginSuccess(msg: String?) {
        listener.activity.dismissLoadingDialog()
        listener.activity.setResult(AppCompatActivity.RESULT_OK)
        listener.activity.finish()
    }

    override fun onLoginBind(entity: LoginEntity) {
        listener.activity.dismissLoadingDialog()
        val context: Context = listener.activity
        val bundle = Bundle()
        bundle.putString("entity", Gson().toJson(entity))
        val intent = Intent(context, ConnectActivity::class.java)
        intent.putExtras(bundle)
        context.startActivity(intent)
    }

    override fun onLoginFailed(msg: String?, code: Int) {
        listener.activity.dismissLoadingDialog()
    }

    override fun onLoginCancel(msg: String?, code: Int) {
        listener.activity.dismissLoadingDialog()
    }
}
