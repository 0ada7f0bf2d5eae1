/*
 * Wraps typed get and set calls on whatever SharedPreferences a subclass returns from
 * getPreference, so each subclass decides which file its keys live in.
 */
package cn.welrefen.demo.utils.preferences

import android.content.SharedPreferences

abstract class Preferences {
    
     protected fun getInt(key: String, defaultValue: Int): Int {
        return getPreference().getInt(key, defaultValue)
    }
    
    protected fun setInt(key: String, value: Int) {
        // commit writes synchronously and blocks the calling thread until the write ends; its
        // Boolean result is dropped, as in every setter here.
        getPreference().edit().putInt(key, value).commit()
    }
    
    protected fun getLong(key: String, defaultValue: Long): Long {
        return getPreference().getLong(key, defaultValue)
    }
    
    protected fun setLong(key: String, value: Long) {
        getPreference().edit().putLong(key, value).commit()
    }

    protected fun getString(key: String, defaultValue: String): String {
        // The platform return type is nullable, but the default passed here is non-null, so a
        // missing key gives back the default rather than reaching the throw.
        return getPreference().getString(key, defaultValue)?:throw NullPointerException()
    }
    
    protected fun setString(key: String, value: String) {
        getPreference().edit().putString(key, value).commit()
    }
    
    protected fun getString(key: String, defaultValue: Boolean): Boolean {
        return getPreference().getBoolean(key, defaultValue)
    }

    protected fun setBoolean(key: String, value: Boolean) {
        getPreference().edit().putBoolean(key, value).commit()
    }
    
    abstract fun getPreference(): SharedPreferences
}
