/*
 * Contract for building an AbstractShare subclass instance from its Class object.
 */
package cn.welrefen.demo.share.base

abstract class AbstractShareFactory {

    @Throws(ClassNotFoundException::class, IllegalAccessException::class, InstantiationException::class)
    abstract fun <S : AbstractShare> createShare(shareClass: Class<S>): S

}
