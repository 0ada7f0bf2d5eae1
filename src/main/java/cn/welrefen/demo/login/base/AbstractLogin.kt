/*
 * Base for a login method run from an activity, reporting through a callback.
 */
package cn.welrefen.demo.login.base

import cn.welrefen.demo.ui.AbstractActivity

abstract class AbstractLogin {
    abstract fun executeLogin(activity: AbstractActivity, callback: ILoginCallback)
}
