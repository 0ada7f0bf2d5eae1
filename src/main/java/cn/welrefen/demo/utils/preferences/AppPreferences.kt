/*
 * Exposes typed settings stored in one private SharedPreferences file, whose name comes from
 * PreferencesKey. Each getter reads through the base class helpers with a default value. Each
 * setter writes the new value and commits it at once. Callers reach the object through the
 * companion instance, which is created lazily. Every access fetches the preference file again from
 * App.instance, so the application object must already exist before any property is touched.
 */
package cn.welrefen.demo.utils.preferences

import android.content.Context
import android.content.SharedPreferences

import cn.welrefen.demo.App
import cn.welrefen.demo.StaticData

class AppPreferences : Preferences() {

    companion object {
        private var instance: AppPreferences? = null

        /**
         * Creates the instance on the first call and returns that same object on every later call.
         */
        fun getInstance(): AppPreferences {
            if (instance == null) {
                instance = AppPreferences()
            }
            instance?.let {
                return it
            } ?: run {
                throw NullPointerException()
            }
        }
    }

    override fun getPreference(): SharedPreferences {
        // Called on every read and write, so this object holds no SharedPreferences reference of
        // its own.
        return App.instance.getSharedPreferences(PreferencesKey.preferencesName, Context.MODE_PRIVATE)
    }

    var token: String
        get() = getString(PreferencesKey.keyToken, "")
        set(value) = setString(PreferencesKey.keyToken, value)

    var language: String
        get() = getString(PreferencesKey.keyLanguage, "")
        set(value) = setString(PreferencesKey.keyLanguage, value)

    /**
     * Read through the Boolean overload named getString, so it returns false until a value has
     * been saved.
     */
    var first: Boolean
        get() = getString(PreferencesKey.keyFirst, false)
        set(value) = setBoolean(PreferencesKey.keyFirst, value)

    var cartNum: Long
        get() = getLong(PreferencesKey.cartNum, 0)
        set(value) = setLong(PreferencesKey.cartNum, value)

    /**
     * Falls back to the server's default currency, or "CNY" when that is blank
     */
    var currency: String
        get() {
            // This default is only used while no currency is stored; once the setter has saved a
            // value, the server setting no longer affects the result.
            val defaultCurrency = if (StaticData.settingsBaseBean.default_currency.isNullOrBlank()) "CNY" else StaticData.settingsBaseBean.default_currency
            return getString(PreferencesKey.keyCurrency, defaultCurrency)
        }
        set(value) = setString(PreferencesKey.keyCurrency, value)

    /**
     * app 使用的语言代码
     */
    var languageCode: String
        get() = getString(PreferencesKey.keyAppLanguageCode, "")
        set(value) = setString(PreferencesKey.keyAppLanguageCode, value)

    /**
     * app 使用的 国家
     */
    var languageCountry: String
        get() = getString(PreferencesKey.keyAppLanguageCountry, "")
        set(value) = setString(PreferencesKey.keyAppLanguageCountry, value)

    /**
     * 是否已登录
     */
    var isLogin: Boolean
        get() = getString(PreferencesKey.keyIsLogin, false)
        set(value) = setBoolean(PreferencesKey.keyIsLogin, value)

    /**
     * 分享id
     */
    var referrerId: Int
        get() = getInt(PreferencesKey.keyReferrerId, 0)
        set(value) = setInt(PreferencesKey.keyReferrerId, value)

    /**
     * 首页本地数据
     */
    var homeData: String
        get() = getString(PreferencesKey.keyHomeData, "")
        set(value) = setString(PreferencesKey.keyHomeData, value)
}
