package cn.welrefen.demo.bean.local

/**
 * 分享参数
 */
data class ShareParams(val title: String, val content: String?, val imageUrl: String?, val url: String?)
