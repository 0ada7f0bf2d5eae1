/*
 * Opens an EasyPhotos album picker from a FragmentActivity and hands the chosen Photo list to a
 * caller-supplied lambda. With videoShow true the album shows every media type and captures both
 * kinds without the system camera; otherwise it is image-only with free-style cropping. Tapping a
 * video preview launches VideoPreviewActivity with the file path in the "path" extra, the key that
 * activity reads back.
 */
package com.torronix.pic_video

import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.callback.SelectCallback
import com.huantansheng.easyphotos.callback.VideoPreviewCallback
import com.huantansheng.easyphotos.constant.Type
import com.huantansheng.easyphotos.models.album.entity.Photo

class PicVideoTools(private val activity: FragmentActivity) {
    fun select(
        videoShow: Boolean, count: Int, selectResult: (List<Photo>) -> Unit
    ) {
        // count goes to setCount as the selection limit; the same builder is then configured by
        // whichever branch runs.
        val builder = EasyPhotos.createAlbum(activity, true, GlideEngine).setCount(count)
        if (videoShow) {
            builder.filter(*Type.all())
                .setCapture("ALL")
                .enableSystemCamera(false)
        } else {
            builder.setCapture("IMAGE")
                .setFreeStyleCropEnabled(true)
                .isCrop(true)
        }
        builder.setPuzzleMenu(false)
            .setCleanMenu(false)
            .setVideoPreviewCallback(object : VideoPreviewCallback {
                override fun callback(v: View, path: String, type: String) {
                    val intent = Intent(activity, VideoPreviewActivity::class.java)
                    intent.putExtra("path", path)
                    activity.startActivity(intent)
                }
            }).start(object : SelectCallback() {
                override fun onResult(
                    photos: java.util.ArrayList<Photo>?, paths: ArrayList<String>?, isOriginal: Boolean
                ) {
                    // A null photos list means selectResult is never called at all, so callers get
                    // no signal for that case.
                    if (null != photos) {
                        selectResult(photos)
                    }
                }
            })
    }
}
