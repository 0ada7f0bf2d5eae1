/*
 * Shows a full-screen pager of product photos whose URLs arrive as a JSON list in the intent,
 * opening at a given index and keeping the toolbar title at "position/total". Tapping a page
 * closes the screen. Long-pressing asks for storage write permission, then loads that photo with
 * Glide on a background thread, saves it as a timestamped JPEG and toasts on the UI thread.
 */
package cn.welrefen.demo.ui.product

import android.Manifest
import android.annotation.SuppressLint
import androidx.viewpager.widget.ViewPager
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.ui.product.adapter.ImageAdapter
import cn.welrefen.demo.utils.FileUtil
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.PhotoViewPager
import cn.welrefen.demo.widget.TitleToolbar
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tbruyelle.rxpermissions2.RxPermissions

class ProductImageActivity : ArchActivity<ProductDetailViewModel>() {

    private lateinit var adapter: ImageAdapter

    override fun setContentLayout(): Int = R.layout.activity_product_image

    @SuppressLint("CheckResult")
    override fun initView() {
        immersiveStyle()
        showToolbar()
        // Without extras the screen is left empty and the lateinit adapter is never assigned.
        if (intent.extras == null) return
        // The "photo" extra must be a JSON array of strings; the TypeToken keeps the List<String>
        // element type for Gson.
        val dataList = Gson().fromJson<List<String>>(
            intent.extras!!.getString("photo"),
            object : TypeToken<List<String>>() {}.type
        )
        val current = intent.extras!!.getInt("current")
        // The index is zero-based, so current 0 with five photos shows "1/5".
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle("${current + 1}/${dataList.size}")
        adapter = ImageAdapter(this, dataList)
        findViewById<PhotoViewPager>(R.id.photo_pager).setAdapter(adapter)
        // Passing false jumps straight to the page without a scroll animation.
        findViewById<PhotoViewPager>(R.id.photo_pager).setCurrentItem(current, false)
        adapter.setOnItemClickListener { finish() }
        adapter.setOnItemLongClickListener { position ->
            RxPermissions(this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe {
                    if (it) {
                        // Glide's submit().get() blocks until the bitmap is ready, so it runs on a
                        // separate thread.
                        Thread(Runnable {
                            val futureTarget = Glide.with(this)
                                .asBitmap()
                                .load(dataList[position])
                                .submit()
                            // If the load fails the thread just ends, and no toast is shown.
                            val bitmap = try { futureTarget.get() } catch (e: Exception) { return@Runnable }
                            FileUtil.saveImage(bitmap, "${System.currentTimeMillis()}.jpg")
                            // The toast touches the UI, so it is posted back to the main thread.
                            runOnUiThread { toastShort(this, R.string.done) }
                        }).start()
                    }
                }
        }

        findViewById<PhotoViewPager>(R.id.photo_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Keeps the title in step with swipes, using the same one-based "n/total" form.
                findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle("${position + 1}/${dataList.size}")
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
    }
}
