/*
 * Shows a seller's page. The seller id comes from the launching intent, the view model is asked
 * for details, and a loading dialog is shown until the sellerData observer receives a result. On
 * success, handleData fills the name, description, avatar and a two-column grid of latest
 * products. The header links to the full product list, and each grid item opens product details.
 */
package cn.welrefen.demo.ui.seller

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.SellerDetalsBean
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.product.ProductDetailActivity
import cn.welrefen.demo.ui.product.ProductListActivity
import cn.welrefen.demo.ui.seller.adapter.SellerProductAdapter
import cn.welrefen.demo.utils.loadUri
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.decoration.GridDecoration

import de.hdodenhof.circleimageview.CircleImageView

import java.util.ArrayList

class SellerDetailActivity : ArchActivity<SellerDetailViewModel>() {
    /**
     * Stays 0 when the intent has no extras or no "sellerId" key, since Bundle.getInt defaults to
     * 0.
     */
    private var sellerId = 0

    /**
     * Implement by subclasses.
     * @return a layout id.
     */
    override fun setContentLayout(): Int {
        return R.layout.activity_seller_detail
    }

    override fun initView() {
        immersiveStatus()
        val padding = DimensionCompat.dp2px(this, 8f)
        // The header gets top padding equal to the status bar height, so its content sits below
        // the status bar that immersiveStatus draws over.
        val height = getStatusBarHeight()
        findViewById<LinearLayoutCompat>(R.id.seller_detail_ll_header)
            .setPadding(padding, height, padding, padding)
        // Without extras the activity makes no request and shows no loading dialog, so the page
        // stays unfilled.
        if (intent.extras == null) return
        sellerId = intent.extras!!.getInt("sellerId")
        // mutate() gives this drawable its own state, so the white tint does not spread to other
        // users of the same resource.
        val del = resources.getDrawable(
            R.drawable.ic_nav_back, null
        ).mutate()
        val wrapDrawable = DrawableCompat.wrap(del)
        DrawableCompat.setTint(wrapDrawable, Color.WHITE)
        findViewById<ImageView>(R.id.seller_detail_ic_back).setImageDrawable(wrapDrawable)

        // The result arrives through postValue on a later main-thread pass, so the dismiss in the
        // observer runs after this show.
        viewModel.getSellerDetail(sellerId)
        showLoadingDialog()
    }

    override fun initListener() {
        findViewById<ImageView>(R.id.seller_detail_ic_back)
            .setOnClickListener { finish() }
        findViewById<LinearLayoutCompat>(R.id.seller_detail_ll_all)
            .setOnClickListener {
                startActivity(Intent(
                    this,
                    ProductListActivity::class.java
                ).apply {
                    val bundle = Bundle()
                    // The id is passed on as a String, although it was read here as an Int.
                    bundle.putString("sellerId", sellerId.toString())
                    putExtras(bundle)
                })
            }
    }

    override fun initLiveDate() {
        //商家页面数据
        viewModel.sellerData.observe(this, Observer<SellerDetalsBean> { it ->
            dismissLoadingDialog()
            // Only the success code fills the page; any other code shows the server's message as a
            // toast.
            if (it.errorCode == HttpCode.SUCCESS.code) {
                handleData(it)
            } else {
                this.toastShort(it.message)
            }
        })
    }

    private fun handleData(it: SellerDetalsBean) {
        // A blank name, or a blank description below, both fall back to the same placeholder
        // string.
        if (it.store_name.isBlank()) {
            findViewById<TextView>(R.id.seller_detail_tv_name)
                .text = getText(R.string.non_store_msg)
        } else {
            findViewById<TextView>(R.id.seller_detail_tv_name)
                .text = it.store_name
        }
        if (it.description.isBlank()) {
            findViewById<TextView>(R.id.seller_detail_tv_desc)
                .text = getText(R.string.non_store_msg)
        } else {
            findViewById<TextView>(R.id.seller_detail_tv_desc)
                .text = it.description
        }
        findViewById<CircleImageView>(R.id.seller_detail_img)
            .loadUri(it.avatar)

        // The products are copied into a new list, so the adapter gets its own list and not the
        // bean's.
        val newData = ArrayList<SellerDetalsBean.LatestProductsBean>()
        newData.addAll(it.latest_products)
        val productAdapter = SellerProductAdapter(newData)
        findViewById<RecyclerView>(R.id.seller_detail_rv).apply {
            layoutManager =
                GridLayoutManager(this@SellerDetailActivity, 2)
        }
        findViewById<RecyclerView>(R.id.seller_detail_rv)
            .addItemDecoration(
                GridDecoration(
                    DimensionCompat.dp2px(
                        this,
                        5f
                    )
                )
            )
        findViewById<RecyclerView>(R.id.seller_detail_rv).adapter = productAdapter
        // The clicked item's product id is passed to the detail page with isShow set to false.
        productAdapter.setOnItemClickListener { adapter, view, position ->
            val product = adapter.getItem(position) as SellerDetalsBean.LatestProductsBean
            startActivity(Intent(
                this,
                ProductDetailActivity::class.java
            ).apply {
                val bundle = Bundle()
                bundle.putInt("productId", product.product_id)
                bundle.putBoolean("isShow", false)
                putExtras(bundle)
            })
        }
    }
}
