/*
 * Reports and clears Glide's image disk cache. The size is summed from the files under the cache
 * folder and formatted, while clearing is wrapped in an Observable that does nothing until it is
 * subscribed.
 */
package cn.welrefen.demo.utils

import android.content.Context

import com.blankj.utilcode.util.CleanUtils
import com.blankj.utilcode.util.ConvertUtils
import com.bumptech.glide.Glide

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

object CacheUtil {
    /**
     * 图片缓存大小
     */
    fun getGlideCacheSize(context: Context): String {
        return try {
            // This is the default folder name of Glide's internal disk cache. Any failure while
            // walking it yields "0 KB".
            val file = File("${context.cacheDir}/image_manager_disk_cache")
            ConvertUtils.byte2FitMemorySize(file.walk().filter { it.isFile }.sumOf { it.length() }, 2)
        } catch (e: Exception) {
            "0 KB"
        }
    }

    /**
     * 清除图片磁盘缓存
     */
    fun clearImageDiskCache(context: Context): Observable<Unit> {
        return Observable.just(context)
            .map {
                CleanUtils.cleanInternalCache()
                // Glide requires clearDiskCache to run off the main thread, so the work is
                // subscribed on a new thread and the result is observed on the main thread.
                Glide.get(context).clearDiskCache()
            }.subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
