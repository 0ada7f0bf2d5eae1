/*
 * Outcomes a login method reports: bind with an entity, success, cancel, or failure with a message
 * and code.
 */
package cn.welrefen.demo.login.base

import cn.welrefen.demo.bean.local.LoginEntity

interface ILoginCallback {
    fun onLoginBind(entity: LoginEntity)

    fun onLoginSuccess(msg: String?)

    fun onLoginCancel(msg: String?, code: Int)

    fun onLoginFailed(msg: String?, code: Int)
}
