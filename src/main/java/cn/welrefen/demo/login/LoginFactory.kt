/*
 * Creates login handlers reflectively from their class, so every subclass used needs a public
 * no-argument constructor.
 */
package cn.welrefen.demo.login

import cn.welrefen.demo.login.base.AbstractLogin
import cn.welrefen.demo.login.base.AbstractLoginFactory

class LoginFactory : AbstractLoginFactory() {

    override fun <L : AbstractLogin> createLogin(loginClass: Class<L>): L {
        return Class.forName(loginClass.name).newInstance() as L
    }
}
