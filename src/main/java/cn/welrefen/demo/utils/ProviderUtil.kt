/*
 * Queries the content resolver for an image Uri's data column and returns the first value read, or
 * null.
 */
package cn.welrefen.demo.utils

import android.content.Context
import android.net.Uri
import android.provider.MediaStore

/**
 * FileProvider兼容
 */
object ProviderUtil {

    fun getImageUriPath(context: Context, uri: Uri): String? {
        // 查询数据id或路径 _data列
        val listSb = arrayListOf<String?>()
        // A null cursor or a query with no rows leaves the list empty, so the result is null.
        val cursor = context.contentResolver.query(uri, arrayOf(MediaStore.Images.ImageColumns.DATA), null, null, null)
        cursor?.let { c ->
            while (c.moveToNext()) {
                // Every column of every row is collected, but only the first entry is returned.
                val columnCount = c.columnCount
                for (i in 0 until columnCount) {
                    listSb.add(c.getString(i))
                }
            }
            c.close()
        }

        var imgPath: String? = null
        // 获取本地id或路径
        if (listSb.size > 0) {
            imgPath = listSb[0]
        }
        return imgPath
    }

    fun getImageUriPath(context: Context, uri: String): String? {
         return getImageUriPath(context, Uri.parse(uri))
    }
}
