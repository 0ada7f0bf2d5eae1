/*
 * Reads the file paths of external-storage images from MediaStore, newest first by date taken,
 * turns each into a file Uri and publishes the list through imageUriData. getImageUri wraps the
 * blocking query in an Observable that emits one list and passes it to rxSubscribe. postValue
 * delivers the list whatever thread the subscriber runs on.
 */
package cn.welrefen.demo.ui.gallery

import android.annotation.SuppressLint
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.App
import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.rx.rxSubscribe
import cn.welrefen.demo.utils.LogUtil

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Consumer

import java.io.File

class GalleryViewModel : BaseViewModel() {

    val imageUriData = MutableLiveData<ArrayList<Uri>>()

    fun getImageUri() {
        val observable = Observable.create(ObservableOnSubscribe<ArrayList<Uri>> {
            // Emits a single list per call to getImageUri.
            it.onNext(getImage())
        })
        rxSubscribe(this, observable, Consumer {
            imageUriData.postValue(it)
        })
    }

    @SuppressLint("Recycle")
    private fun getImage(): ArrayList<Uri> {
        var cursor: Cursor? = null
        val imageUriList = ArrayList<Uri>()
        try {
            // Only the DATA (file path) and DATE_TAKEN columns are requested; the sort clause puts
            // the newest photo first.
            cursor = MediaStore.Images.Media.query(
                App.instance.contentResolver,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN),
                "",
                null,
                "${MediaStore.Images.Media.DATE_TAKEN} DESC"
            )
            // A null cursor leaves the list empty, so observers get an empty grid instead of an
            // error.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    val path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))
                    imageUriList.add(Uri.fromFile(File(path)))
                }
            }
        } catch (e: Exception) {
            // A failure part way through the cursor keeps the rows already added; the finally
            // block returns that partial list.
            LogUtil.wtf(e.message!!)
        } finally {
            // Always hand back what was collected, even if logging failed
            cursor?.close()
            return imageUriList
        }
    }

}
