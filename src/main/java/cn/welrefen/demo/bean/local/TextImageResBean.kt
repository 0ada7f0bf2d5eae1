/*
 * Open base pairing a name with an integer image resource id.
 */
package cn.welrefen.demo.bean.local

open class TextImageResBean(open val name: String, val imageRes: Int)
