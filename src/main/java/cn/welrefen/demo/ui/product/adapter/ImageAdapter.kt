/*
 * Pages through a list of image URLs in a ViewPager. It builds a zoomable PhotoView for each page
 * on demand and removes it when the pager discards the page. The click and long-click callbacks
 * are optional, receive the page position, and are read at tap time, so they can be set after
 * pages exist.
 */
package cn.welrefen.demo.ui.product.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

import com.bumptech.glide.Glide
import com.lxj.xpopup.photoview.PhotoView

class ImageAdapter(private val mContext: Context, private val dataList: List<String>) : PagerAdapter() {

    private var onItemClickListener: ((position: Int) -> Unit)? = null
    private var onItemLongClickListener: ((position: Int) -> Unit)? = null

    fun setOnItemClickListener(onItemClickListener: (position: Int) -> Unit) {
        this.onItemClickListener = onItemClickListener
    }

    fun setOnItemLongClickListener(onItemLongClickListener: (position: Int) -> Unit) {
        this.onItemLongClickListener = onItemLongClickListener
    }

    /**
     * instantiateItem returns the PhotoView itself as the page key, so a page matches only its own
     * view.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun getCount(): Int {
        return dataList.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val s = dataList[position]
        val photoView = PhotoView(mContext)
        Glide.with(mContext).load(s).into(photoView)
        photoView.setOnClickListener {
            onItemClickListener?.invoke(position)
        }

        photoView.setOnLongClickListener {
            onItemLongClickListener?.invoke(position)

            // Returning true consumes the long press so it is not also handled as a click.
            return@setOnLongClickListener true
        }
        container.addView(photoView)
        return photoView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    /**
     * POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, so the images
     * reload from the current list.
     */
    override fun getItemPosition(obj: Any): Int {
        // 这样才能刷新 每次都重新加载图片
        return POSITION_NONE
    }
}
