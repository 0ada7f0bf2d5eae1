/*
 * Builds the home screen by hand: each home answer clears a LinearLayout and inflates banners,
 * titled product sections and categories into it. Each row opens product details or a category's
 * product list. A pull refresh reloads the same data, and the refresh indicator stops on every
 * answer, success or not. A scan result returned for request code 596 is passed to webExecute when
 * it is an http(s) URL and is shown in a dialog otherwise.
 */
package cn.welrefen.demo.ui.main

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer

import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchFragment
import cn.welrefen.demo.bean.cloud.HomeBean
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.ui.product.ProductDetailActivity
import cn.welrefen.demo.ui.product.ProductListActivity
import cn.welrefen.demo.utils.loadUri
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.utils.webExecute

import com.pedaily.yc.ycdialoglib.fragment.CustomDialogFragment

import kotlinx.android.synthetic.main.fragment_main.*

/**
 * 首页
 */
class MainFragment : ArchFragment<MainViewModel>() {

    override fun setContentLayout(): Int = R.layout.fragment_main

    override fun initView() {
        // Content is moved below the status bar only when the host is an AbstractActivity; other
        // hosts get no padding change.
        if (activity is AbstractActivity) {
            main_ll_root.setPadding(0, (activity as AbstractActivity).getStatusBarHeight(), 0, 0)
        }
        main_img_scan.setOnClickListener(ScanClickListener(this))
        // Home data is not paged here, so load-more is turned off and only pull refresh reloads
        // it.
        main_refresh.setEnableLoadMore(false)
    }

    override fun initListener() {
        main_tv_search.setOnClickListener { launchActivity(SearchActivity::class.java) }
        main_refresh.setOnRefreshListener { viewModel.getHomeData(false) }
    }

    override fun initLiveData() {
        viewModel.homeData.observe(this, Observer {
            main_refresh.finishRefresh()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                showHome(it)
            } else {
                toastShort(context, it.message)
            }
        })
        viewModel.getHomeData()
    }

    private fun showHome(home: HomeBean) {
        // Each answer rebuilds the whole content from scratch, so a refresh never duplicates rows.
        main_ll_content.removeAllViews()
        home.banners?.forEach {
            addItem(it.image, it.title, null) { openProduct(it.product_id) }
        }
        home.sections?.forEach { section ->
            addTitle(section.title)
            section.products?.forEach { addItem(it.image, it.name, it.price_format) { openProduct(it.product_id) } }
        }
        // The category heading is added only when there is at least one category. A null or empty
        // list adds neither a heading nor any rows.
        if (!home.categories.isNullOrEmpty()) addTitle(getString(R.string.category))
        home.categories?.forEach {
            addItem(it.image, it.name, null) {
                launchActivity(ProductListActivity::class.java, Bundle().apply { putInt("categoryId", it.category_id) })
            }
        }
    }

    private fun addTitle(title: String?) {
        main_ll_content.addView(TextView(context).apply {
            text = title
            textSize = 17f
            setTypeface(typeface, Typeface.BOLD)
            setPadding(24, 24, 24, 8)
        })
    }

    private fun addItem(image: String?, name: String?, price: String?, click: () -> Unit) {
        // Inflating against the container without attaching gives the row the container's layout
        // params before addView adds it.
        val item = layoutInflater.inflate(R.layout.item_main_product, main_ll_content, false)
        item.findViewById<ImageView>(R.id.item_main_img).loadUri(image)
        item.findViewById<TextView>(R.id.item_main_tv_name).text = name
        // Banners and categories pass null here, which leaves the price view empty.
        item.findViewById<TextView>(R.id.item_main_tv_price).text = price
        item.setOnClickListener { click() }
        main_ll_content.addView(item)
    }

    private fun openProduct(productId: Int) {
        launchActivity(ProductDetailActivity::class.java, Bundle().apply { putInt("productId", productId) })
    }

    //扫码结果
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK answers for request 596 are handled, and a missing SCAN_RESULT extra ends
        // the method quietly.
        if (requestCode == 596 && resultCode == Activity.RESULT_OK) {
            val result = data?.getStringExtra("SCAN_RESULT") ?: return
            if (URLUtil.isNetworkUrl(result)) {
                webExecute(result, activity as AbstractActivity, null)
            } else {
                showDialog(result)
            }
        }
    }

    private fun showDialog(content: String) {
        CustomDialogFragment
            .create(childFragmentManager)
            .setTitle(getString(R.string.dialog_tips))
            .setContent(content)
            .setOkContent(getString(R.string.ok))
            .setOkListener(DismissDialogClickListener)
            .show()
    }

    companion object {
        fun newInstance(): MainFragment = MainFragment().apply {
            arguments = Bundle()
        }
    }
}
