package cn.welrefen.demo.bean.local

/**
 * 文字资源
 *
 * @param name 名称
 * @param title 标题
 */
data class TextResBean(val name: String, val title: String)
