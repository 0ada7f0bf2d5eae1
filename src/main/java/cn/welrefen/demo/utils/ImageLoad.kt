package cn.welrefen.demo.utils

import android.graphics.Bitmap
import android.widget.ImageView

import cn.welrefen.demo.R

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Image loading helpers built on Glide.
 * @loadUri Load ordinary pictures
 * @loadNonePlaceholder Load pictures without placeholder and animation
 * @loadUri(Load function with result)
 */

fun ImageView.loadUri(image: Any?) {
    Glide.with(this).load(image)
        .placeholder(R.drawable.img_place_holder)
        .error(R.drawable.img_place_holder)
        .into(this)
}

/**
 * The extension above compiles to the same static signature, so this Java name avoids a JVM clash.
 */
@JvmName("loadUriInto")
fun loadUri(imageView: ImageView, image: Any?) = imageView.loadUri(image)

/**
 * Loads the picture without placeholder and without animation
 */
fun ImageView.loadNonePlaceholder(image: Any?) {
    // No placeholder, error drawable or fade-in, so the image shows as soon as it is ready.
    Glide.with(this).load(image)
        .dontAnimate()
        .into(this)
}

/**
 * Loading pictures and get loading results
 * @loadResult Loading image results
 */
fun ImageView.loadUri(image: Any?, loadResult: (Bitmap) -> Unit) {
    // loadResult runs only on success, with the loaded bitmap; failures never reach it.
    Glide.with(this)
        .asBitmap()
        .addListener(object : RequestListener<Bitmap> {
            override fun onResourceReady(
                resource: Bitmap,
                model: Any?,
                target: Target<Bitmap>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {
                loadResult.invoke(resource)
                // Returning false lets Glide still set the bitmap, or on failure the error
                // drawable, on the view.
                return false
            }

            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?,
                                      isFirstResource: Boolean): Boolean {
                return false
            }

        })
        .load(image)
        .placeholder(R.drawable.img_place_holder)
        .error(R.drawable.img_place_holder)
        .into(this)
}
