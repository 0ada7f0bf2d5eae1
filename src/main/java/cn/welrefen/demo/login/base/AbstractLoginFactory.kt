/*
 * Factory contract returning a new login handler of the requested class.
 */
package cn.welrefen.demo.login.base

abstract class AbstractLoginFactory {
    abstract fun <L : AbstractLogin> createLogin(loginClass:Class<L>): L
}
