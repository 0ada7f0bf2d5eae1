/*
 * Login options, each carrying a string resource for its label, a lowercase code string and a
 * drawable for its icon; the Facebook login sends the FACEBOOK code to the server.
 */
package cn.welrefen.demo.enums

import cn.welrefen.demo.R

enum class LoginMethod(val displayId: Int, val code: String, val icon: Int) {
    QQ(R.string.qq, "qq", R.drawable.ic_logo_login_qq),
    WECHAT(R.string.wechat, "wechat", R.drawable.ic_logo_login_wechat),
    WEIBO(R.string.weibo, "weibo", R.drawable.ic_logo_login_weibo),
    FACEBOOK(R.string.facebook, "facebook", R.drawable.ic_logo_login_facebook),
    SMS(R.string.sms, "sms", R.drawable.sms)
}
