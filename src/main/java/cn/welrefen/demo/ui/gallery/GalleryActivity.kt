/*
 * Shows the device's images in a three-column grid once the user grants storage read permission.
 * Only a granted request calls getImageUri; a denial leaves the grid empty. The permission
 * subscription is handed to subscribeEvent. Each list the view model posts to imageUriData becomes
 * a new GalleryImgAdapter that replaces the grid's adapter.
 */
package cn.welrefen.demo.ui.gallery

import android.Manifest

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity

import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.functions.Consumer

class GalleryActivity : ArchActivity<GalleryViewModel>() {

    override fun initView() {
        val permissions = RxPermissions(this)
        val subscribe = permissions.request(Manifest.permission.READ_EXTERNAL_STORAGE)
            .subscribe(Consumer {
                when (it) {
                    true -> viewModel.getImageUri()
                    false -> {}
                }
            })
        subscribeEvent(subscribe)

        findViewById<RecyclerView>(R.id.gallery_img_recycler).layoutManager =
            GridLayoutManager(this, 3)

        // Each emission builds a whole new adapter rather than updating the data of the existing
        // one.
        viewModel.imageUriData.observe(this, Observer { uriList ->
            findViewById<RecyclerView>(R.id.gallery_img_recycler).adapter = GalleryImgAdapter(
                uriList!!
            )
        })
    }

    override fun setContentLayout(): Int = R.layout.activity_gallery

}
