/*
 * Shows one image in a PhotoView inside a BasePopupWindow, and dismisses the popup when the user
 * taps the photo or outside it.
 */
package cn.welrefen.demo.widget

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.widget.ImageView

import cn.welrefen.demo.R
import cn.welrefen.demo.utils.loadUri

import com.github.chrisbanes.photoview.OnOutsidePhotoTapListener
import com.github.chrisbanes.photoview.PhotoView

import razerdp.basepopup.BasePopupWindow

/**
 * @Describe 评价图片大图预览
 */
class PopupWindow(
    context: Activity?, imageUrl: String, position: Int
) : BasePopupWindow(context) {

    override fun onCreateContentView(): View {
        return LayoutInflater.from(context).inflate(R.layout.popup_window, null)
    }

    init {
        // Finds the view by id, so the content view from onCreateContentView must already be in
        // place when this initializer runs.
        val photoView = findViewById<PhotoView>(R.id.popup_window_photo_view)
        photoView.loadUri(imageUrl)
        photoView.setOnPhotoTapListener { view: ImageView?, x: Float, y: Float -> dismiss() }
        photoView.setOnOutsidePhotoTapListener(OnOutsidePhotoTapListener { dismiss() })
    }

    override fun getShowAnimation(): Animation {
        // An AnimationSet with no animations in it, so the popup appears without a visible
        // animation.
        return AnimationSet(false)
    }
}
