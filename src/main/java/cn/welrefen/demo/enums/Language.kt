/*
 * Supported languages, each pairing a locale code and country with an API code, currency and
 * display title.
 */
package cn.welrefen.demo.enums

enum class Language(val code: String,
                    val country: String, val apiCode: String, val currency: String, val title: String) {
    ENGLISH("en", "", "en-gb", "USD", "English"),
    CHINESE_SIMPLIFIED("zh", "cn", "zh-cn", "CNY", "简体中文")
}
