package cn.welrefen.demo

import cn.welrefen.demo.enums.Global

/**
 * App configuration
 */
object AppConfig {

    /**
     * Debug mode: logs and the HTTP log interceptor
     */
    var debug: Boolean = true

    /**
     * International or domestic site
     */
    var international: Global = Global.INTERNATIONAL

    /**
     * Build number
     */
    var buildNumber: Int = 110

    /**
     * Base URL of the shop's REST server
     */
    var baseUrl: String = "https://api.shop.example/v1/"

    /**
     * Bases of the social sign-in APIs
     */
    var qqApiBase: String = "https://graph.qq.com/"
    var wechatApiBase: String = "https://api.weixin.qq.com/"
    var weiboApiBase: String = "https://api.weibo.com/"
}
