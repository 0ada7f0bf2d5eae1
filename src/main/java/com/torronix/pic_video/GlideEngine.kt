/*
 * Implements EasyPhotos' ImageEngine by loading each photo Uri into the given ImageView with
 * Glide.
 */
package com.torronix.pic_video

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.huantansheng.easyphotos.engine.ImageEngine

object GlideEngine : ImageEngine {
    override fun loadPhoto(context: Context, uri: Uri, imageView: ImageView) {
        Glide.with(context).load(uri).into(imageView)
    }
}
