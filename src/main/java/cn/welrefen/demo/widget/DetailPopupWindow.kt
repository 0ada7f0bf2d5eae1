/*
 * Shows a full-screen image viewer in a popup. The init block stores the URL list, finds the
 * ViewPager in the inflated layout and attaches an adapter that builds one zoomable PhotoView per
 * URL. It then moves to the requested page. A tap on a photo or outside it dismisses the popup.
 */
package cn.welrefen.demo.widget

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.welrefen.demo.R
import cn.welrefen.demo.utils.loadUri

import com.github.chrisbanes.photoview.OnOutsidePhotoTapListener
import com.github.chrisbanes.photoview.PhotoView

import razerdp.basepopup.BasePopupWindow

class DetailPopupWindow(
    context: Activity?, imgUrls: List<String>, position: Int
) : BasePopupWindow(context) {

    /**
     * The init block looks up view_pager in this content, so the content must exist once the
     * superclass constructor has finished.
     */
    override fun onCreateContentView(): View {
        return LayoutInflater.from(context).inflate(R.layout.detail_popup_window, null)
    }

    /**
     * Property initializers run after the superclass constructor, so this empty list is assigned
     * first and then replaced by the constructor argument in init.
     */
    private var imgUrls: List<String> = ArrayList()

    private val viewPage: ViewPager

    init {
        this.imgUrls = imgUrls

        viewPage = findViewById(R.id.view_pager)
        viewPage.adapter = ViewPageHolder()
        viewPage.setCurrentItem(position)
    }

    override fun getShowAnimation(): Animation {
        // An AnimationSet with no child animations, so the popup appears without a visible entry
        // animation.
        return AnimationSet(false)
    }

    inner class ViewPageHolder : PagerAdapter() {

        override fun getCount(): Int {
            return imgUrls.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val mPhotoView = PhotoView(container.context)
            mPhotoView.loadUri(imgUrls[position])
            container.addView(mPhotoView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            mPhotoView.setOnPhotoTapListener { view: ImageView?, x: Float, y: Float -> dismiss() }
            mPhotoView.setOnOutsidePhotoTapListener(OnOutsidePhotoTapListener { dismiss() })
            return mPhotoView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // This cast works because instantiateItem returns the PhotoView itself as the page
            // key, which isViewFromObject also compares by identity.
            container.removeView(`object` as View)
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

    }

}
