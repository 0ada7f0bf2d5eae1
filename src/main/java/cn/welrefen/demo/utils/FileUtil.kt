/*
 * File helpers for images: saving bitmaps as JPEG under a fixed external-storage folder, turning a
 * picked file Uri into a MediaStore content Uri, creating a temp file for camera output, and
 * summing folder sizes. The two saveImage overloads share rootPath. Failures are caught inside
 * each method, which then returns its fallback value (null, the original Uri or a partial size)
 * instead of throwing.
 */
package cn.welrefen.demo.utils

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object FileUtil {
    /**
     * Fixed folder under the external storage root. getRootPath and the two-argument saveImage
     * both use it.
     */
    private val rootPath = Environment.getExternalStorageDirectory().absolutePath +
            File.separator + "OpenCart"

    fun getRootPath() = rootPath

    fun saveFile(file: File) {
        // Creates the path, with any missing parents, as a directory rather than as a file.
        file.mkdirs()
    }

    fun saveImage(bitmap: Bitmap, fileName: String) {
        saveImage(bitmap, rootPath, fileName)
    }

    fun saveImage(bitmap: Bitmap, path: String, fileName: String) {
        var re = path
        val dir = File(re)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val newFile = File(re, fileName)
        try {
            val fos = BufferedOutputStream(FileOutputStream(newFile))
            // Writes JPEG at quality 80. FileOutputStream truncates an existing file of the same
            // name, so a repeated fileName overwrites it.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos)
            fos.flush()
            fos.close()
        } catch (e: Exception) {
            LogUtil.d("fileError", e.message)
        }
    }

    fun getUri(context: Context, intent: Intent): Uri? {
        var uri = intent.data
        val type = intent.type
        // Only file-scheme image Uris are converted. Anything else, including a null data Uri, is
        // returned unchanged.
        if (uri != null && type != null && uri.scheme == "file" && type.contains("image/")) {       //选择图片
            var filePath: String? = uri.encodedPath
            if (filePath != null) {
                filePath = Uri.decode(filePath)
                val cr = context.contentResolver
                val cursor = cr.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(
                        MediaStore.Images.ImageColumns._ID
                    )
                    , "(" + MediaStore.Images.Media.DATA + "=?)", arrayOf(filePath), null
                )

                // Stays 0 when no MediaStore row has this path, so the original Uri is kept. If
                // several rows match, the last _ID read wins.
                var id = 0
                if (cursor != null) {
                    cursor.moveToFirst()
                    while (!cursor.isAfterLast) {
                        id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID))
                        cursor.moveToNext()
                    }
                    cursor.close()
                }

                if (id != 0) {
                    uri = Uri.parse("content://media/external/images/media/$id")
                }
            }
        }
        return uri
    }

    fun createImageFile(context: Context): File? {
        // 创建图片文件名称
        val timeStamp = System.currentTimeMillis().toString()
        val imageFileName = "camera_" + timeStamp
        // 获取指定路径
        var storageDir: File? = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        var image: File? = null
        try {
            // createTempFile inserts a generated string between the prefix and the suffix, so
            // names stay unique. With a null storageDir it falls back to the system temp
            // directory.
            image = File.createTempFile(
                imageFileName,  /* 文件前缀 */
                ".jpg",         /* 文件后缀 */
                storageDir      /* 文件存储路径 */
            )
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return image
    }

    /**
     * 计算文件或文件夹大小
     */
    fun getFolderSize(file: File): Long {
        var size: Long = 0
        try {
            // For a plain file, listFiles returns null and the call throws; the exception is
            // caught, so the result is 0. An error part way through returns the sum so far.
            file.listFiles().forEach {
                size += if (it.isDirectory) {
                    getFolderSize(it)
                } else {
                    it.length()
                }
            }
        } catch (e: Exception) {

        }
        return size
    }

}
