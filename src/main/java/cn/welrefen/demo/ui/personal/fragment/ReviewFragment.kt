/*
 * Pages through the products awaiting review or already reviewed, chosen by the "type" argument
 * that newInstance sets. Pull refresh loads page 1 and replaces the list, load-more appends the
 * next page, and the isRefresh flag tells the shared observer which of the two it is answering.
 * Tapping an item opens review details for reviewed products and the rating screen for the others.
 * A rating that returns RESULT_OK reloads the list.
 */
package cn.welrefen.demo.ui.personal.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchFragment
import cn.welrefen.demo.bean.cloud.UnreviewedProductBean
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.personal.RatingActivity
import cn.welrefen.demo.ui.personal.ReviewDetalsActivity
import cn.welrefen.demo.ui.personal.adapter.UnverviewedAdapter
import cn.welrefen.demo.ui.personal.vm.ReviewViewModel
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.decoration.Decoration

import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.fragment_review.*

/**
 * 待评价 / 已评价商品列表
 */
class ReviewFragment : ArchFragment<ReviewViewModel>(), OnRefreshLoadMoreListener {
    // Any value other than "reviewed" is treated as unreviewed. It picks the adapter mode, the
    // LiveData that is observed and the screen opened on tap.
    private var type = "unreviewed"
    private val dataList: ArrayList<UnreviewedProductBean.DataBean> = arrayListOf()
    private lateinit var adapter: UnverviewedAdapter
    private var page = 1
    // Set by the latest refresh or load-more, so the observer knows which spinner to finish and
    // whether to replace or append.
    private var isRefresh = true

    override fun setContentLayout() = R.layout.fragment_review

    companion object {
        fun newInstance(type: String): ReviewFragment {
            val fragment = ReviewFragment()
            val bundle = Bundle()
            bundle.putString("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun setLazyData() {
        // The synthetic view is null until the layout exists, so a lazy call before then does
        // nothing; initView starts its own refresh anyway.
        if (review_refresh != null) {
            review_refresh.autoRefresh()
        }
    }

    override fun initView() {
        // Requires arguments with a non-null "type", as newInstance provides; otherwise this
        // throws.
        type = arguments!!.getString("type")!!
        adapter = UnverviewedAdapter(dataList, type == "reviewed")
        review_rv.addItemDecoration(Decoration(ContextCompat.getColor(context!!, R.color.bg_color), DimensionCompat.dp2px(context!!, 10f), true, false))
        review_rv.layoutManager = LinearLayoutManager(context)
        review_rv.adapter = adapter
        review_refresh.setRefreshHeader(MaterialHeader(context))
        review_refresh.setOnRefreshLoadMoreListener(this)
        review_refresh.autoRefresh()
    }

    override fun initListener() {
        adapter.setOnItemChildClickListener { _, _, position ->
            val item = dataList[position]
            val bundle = Bundle()
            if (type == "reviewed") {
                bundle.putInt("productId", item.product_id)
                bundle.putInt("order_product_id", item.order_product_id)
                launchActivity(ReviewDetalsActivity::class.java, bundle)
            } else {
                // The rating screen gets the product under "id" and the order product under
                // "orderId", unlike the keys used for review details.
                bundle.putInt("id", item.product_id)
                bundle.putInt("orderId", item.order_product_id)
                launchActivityForResult(RatingActivity::class.java, bundle, 100)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            review_refresh.autoRefresh()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        isRefresh = true
        page = 1
        viewModel.getReviewProduct(type, page)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        isRefresh = false
        page++
        viewModel.getReviewProduct(type, page)
    }

    override fun initLiveData() {
        // Relies on type already having been read from arguments; with its initial value, the
        // unreviewed stream would be observed.
        val liveData = if (type == "reviewed") viewModel.reviewedData else viewModel.unreviewdData
        liveData.observe(this, Observer {
            if (it.errorCode == HttpCode.SUCCESS.code) {
                handleData(it)
            } else {
                // Only a failed load-more rolls back its page. For example, if page 3 fails, page
                // returns to 2 and the next load-more asks for 3 again.
                if (!isRefresh) page--
                if (isRefresh) review_refresh.finishRefresh(false) else review_refresh.finishLoadMore(false)
                toastShort(context, it.message)
            }
        })
    }

    private fun handleData(bean: UnreviewedProductBean) {
        // A null data list is handled the same way as an empty one.
        val data = bean.data ?: emptyList()
        if (isRefresh) {
            review_refresh.finishRefresh()
            dataList.clear()
            if (data.isEmpty()) {
                review_v_empty.show()
            } else {
                review_v_empty.hide()
                dataList.addAll(data)
            }
            adapter.notifyDataSetChanged()
        } else if (data.isEmpty()) {
            // An empty load-more page marks the end of the list and leaves the rows already shown
            // unchanged.
            review_refresh.finishLoadMoreWithNoMoreData()
        } else {
            review_refresh.finishLoadMore()
            dataList.addAll(data)
            adapter.notifyDataSetChanged()
        }
    }
}
