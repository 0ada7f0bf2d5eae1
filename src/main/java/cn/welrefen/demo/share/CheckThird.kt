/*
 * Reports whether an app with the given package name is installed.
 */
package cn.welrefen.demo.share

import android.content.Context
import android.content.pm.PackageManager

/**
 * 说明: 判断第三方是否存在
 */

object CheckThird {

    fun isPackageExisted(c: Context, targetPackage: String?): Boolean {
        val pm: PackageManager = c.packageManager
        // A null package name skips the lookup and counts as present, so isPackageExisted(c, null)
        // returns true.
        if (targetPackage != null) {
            try {
                pm.getPackageInfo(targetPackage, PackageManager.GET_META_DATA)
            } catch (e: PackageManager.NameNotFoundException) {
                return false
            }
        }
        return true
    }

}
