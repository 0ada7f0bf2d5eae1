/*
 * Holds the file name and the key strings that AppPreferences reads and writes. Renaming any value
 * leaves data saved under the old string unreachable through these properties.
 */
package cn.welrefen.demo.utils.preferences

object PreferencesKey {
    const val preferencesName = "Account"

    const val keyToken = "Token"
    const val keyLanguage = "Language"
    const val keyFirst = "first"
    const val cartNum = "CartNum"
    const val keyCurrency = "Currency"

    /**
     * app 使用的语言代码
     */
    const val keyAppLanguageCode = "LanguageCode"

    /**
     * app 使用的 国家
     */
    const val keyAppLanguageCountry = "LanguageCountry"

    /**
     * 是否已登录
     */
    const val keyIsLogin = "IsLogin"

    /**
     * 分享id
     */
    const val keyReferrerId = "ReferrerId"

    /**
     * 首页本地数据
     */
    const val keyHomeData = "HomeData"


}
