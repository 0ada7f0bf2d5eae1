/*
 * Mutable option holding a title and optional image and value.
 */
package cn.welrefen.demo.bean.local

data class OptionsItemBean(var title: String, var imageRes: String?, var value: String?)
