/*
 * Share targets for WeChat chat and moments and for QQ friend and zone, each with a label string
 * id, a type text and an icon; each pair shares one icon.
 */
package cn.welrefen.demo.enums

import cn.welrefen.demo.R

enum class ShareMethod(val displayId: Int, val type: String, val icon: Int) {
    WECHAT(R.string.wechat_session, "WechatSession", R.drawable.ic_logo_login_wechat),
    WECHAT_MOMENTS(R.string.wechat_moment, "WechatTimeline", R.drawable.ic_logo_login_wechat),
    QQFRIEND(R.string.qq, "QQFriend", R.drawable.ic_logo_login_qq),
    QQZONE(R.string.qq_zone, "QQZone", R.drawable.ic_logo_login_qq),
}
