/*
 * Creates share implementations by reflection from their class.
 */
package cn.welrefen.demo.share

import cn.welrefen.demo.share.base.AbstractShare
import cn.welrefen.demo.share.base.AbstractShareFactory

class ShareFactory : AbstractShareFactory() {

    @Throws(ClassNotFoundException::class, IllegalAccessException::class, InstantiationException::class)
    override fun <S : AbstractShare> createShare(shareClass: Class<S>): S {
        // Needs a public no-argument constructor; lookup or construction failures propagate as the
        // declared exceptions.
        return Class.forName(shareClass.name).newInstance() as S
    }

}
