/*
 * Routes a tap on a login-method list item to the matching login flow. The clicked item is cast to
 * LoginMethod, and its code is compared against each known method. For a provider method, the
 * activity's loginFactory builds that provider's login and runs it with a callback that holds this
 * listener. A loading dialog is shown before dispatch. SMS instead closes that dialog and opens
 * PhoneSignInActivity.
 */
package cn.welrefen.demo.ui.account

import android.content.Intent
import android.view.View
import cn.welrefen.demo.enums.LoginMethod
import cn.welrefen.demo.login.method.Facebook
import cn.welrefen.demo.login.method.QQ
import cn.welrefen.demo.login.method.Wechat
import cn.welrefen.demo.login.method.Weibo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Starts the login flow for the login method clicked in [SignInActivity].
 */
class LoginMethodClickListener(internal val activity: SignInActivity) :
    BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
        activity.showLoadingDialog()
        val multipleItem = adapter.getItem(position)
        // The adapter's items must be LoginMethod values, because any other item type fails this
        // cast.
        val itemCode = (multipleItem as LoginMethod).code
        when {
            itemCode == LoginMethod.QQ.code -> activity.loginFactory.createLogin(QQ::class.java)
                .executeLogin(activity, QQLoginCallback(this))

            itemCode == LoginMethod.WECHAT.code -> {
                activity.showLoadingDialog()
                activity.loginFactory.createLogin(Wechat::class.java)
                    .executeLogin(activity, WechatLoginCallback(this))
            }

            itemCode == LoginMethod.WEIBO.code -> activity.loginFactory.createLogin(Weibo::class.java)
                .executeLogin(activity, WeiboLoginCallback(this))

            itemCode == LoginMethod.FACEBOOK.code -> activity.loginFactory.createLogin(Facebook::class.java)
                .executeLogin(activity, FacebookLoginCallback(this))

            itemCode == LoginMethod.SMS.code -> {
                // SMS leaves for a separate screen, so the loading dialog opened at the start of
                // the click is closed first.
                activity.dismissLoadingDialog()
                activity.startActivity(Intent(activity, PhoneSignInActivity::class.java))
            }
        }
    }
}
