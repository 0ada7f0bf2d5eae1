/*
 * Shows a product's reviews in a pull-to-refresh list that loads one page per request. The factory
 * methods store a product id and two optional filter strings in the arguments, and initView reads
 * them back. Refresh and load-more callbacks set page and isRefresh, then ask the view model for
 * reviews. Results come back through the observed reviewData LiveData and are dropped unless their
 * filter fields match this fragment's. isRefresh, set before each request, decides whether a
 * result replaces or extends dataList and which finish call stops the refresh layout.
 */
package cn.welrefen.demo.ui.product.fragment

import android.os.Bundle
import android.util.Log

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchFragment
import cn.welrefen.demo.bean.cloud.ReviewBean
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.product.ProductDetailViewModel
import cn.welrefen.demo.ui.product.adapter.ReviewAdapter
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.decoration.Decoration

import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.fragment_custom_review.*

class CustomeReviewFragment : ArchFragment<ProductDetailViewModel>(), OnRefreshLoadMoreListener {
    private var productId: Int = 0
    private var filterRatingLevel: String? = null
    private var filter_has_image: String? = null

    // The adapter is built on this same list, so changing it and then notifying the adapter
    // updates the view.
    private val dataList: ArrayList<ReviewBean.DataBean> = arrayListOf()
    private lateinit var adapter: ReviewAdapter
    // Starts at 0; onRefresh sets it to 1, so the first load-more after a refresh asks for page 2.
    private var page = 0
    // Records which kind of request is outstanding, for both handleData and the error branch to
    // read.
    private var isRefresh = true

    override fun setContentLayout() = R.layout.fragment_custom_review

    companion object {
        fun newInstance(): CustomeReviewFragment {
            val fragment = CustomeReviewFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }

        fun newInstance(productId: Int): CustomeReviewFragment {
            val fragment = CustomeReviewFragment()
            val bundle = Bundle()
            bundle.putInt("productId", productId)
            // Bundle(bundle) copies the values into a new Bundle, which becomes the arguments.
            fragment.arguments = Bundle(bundle)
            return fragment
        }

        /**
         * A null filter is stored as null and read back as null, so it only matches responses
         * whose filter field is also null.
         */
        fun newInstance(productId: Int, filterRatingLevel: String?, filter_has_image: String?): CustomeReviewFragment {
            val fragment = CustomeReviewFragment()
            val bundle = Bundle()
            bundle.putInt("productId", productId)
            bundle.putString("filterRatingLevel", filterRatingLevel)
            bundle.putString("filter_has_image", filter_has_image)
            fragment.arguments = Bundle(bundle)
            return fragment
        }
    }

    // autoRefresh starts the refresh animation and calls onRefresh through the listener set in
    // initView. The null check skips this when the layout view does not exist yet.
    override fun setLazyData() {
        // 懒加载
        if (common_review_refresh != null) {
            common_review_refresh.autoRefresh()
        }
    }

    override fun initView() {
        // Without arguments, nothing below runs, so no adapter, listener or first request is set
        // up.
        val loc = arguments ?: return

        productId = loc.getInt("productId")
        filterRatingLevel = loc.getString("filterRatingLevel")
        filter_has_image = loc.getString("filter_has_image")

        adapter = ReviewAdapter(dataList)

        common_review_rv.addItemDecoration(Decoration(ContextCompat.getColor(context!!, R.color.bg_color), DimensionCompat.dp2px(context!!, 10f), true, false))
        common_review_rv.layoutManager = LinearLayoutManager(context)
        common_review_rv.adapter = adapter

        common_review_refresh.setRefreshHeader(MaterialHeader(context))
        common_review_refresh.setEnableRefresh(true)
        common_review_refresh.setEnableLoadMore(true)
        common_review_refresh.setOnRefreshLoadMoreListener(this)

        common_review_v_empty.setText(R.string.no_reviews)

        // 首次请求数据
        if (common_review_refresh != null) {
            common_review_refresh.autoRefresh()
        }
    }

    // A refresh always restarts from page 1, whatever was loaded before.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        isRefresh = true
        page = 1
        viewModel.getAllReviews(productId, page, filterRatingLevel, filter_has_image)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        isRefresh = false
        // The page advances before the request. For example, after a refresh at page 1 this asks
        // for page 2.
        page++
        viewModel.getAllReviews(productId, page, filterRatingLevel, filter_has_image)
    }

    override fun initLiveData() {
        // A failed response stops the refresh or load-more with a failure flag and toasts the
        // server message. A successful one goes to handleData only when both filters match;
        // comparison with == treats two nulls as equal.
        viewModel.reviewData.observe(this, Observer {
            if (it.errorCode == HttpCode.SUCCESS.code) {
                Log.i("打印" , "获取评论: loc.filterRatingLevel= ${filterRatingLevel}  it.filterRatingLevel=${it.filterRatingLevel}" +
                        "  loc.filter_has_image=${filter_has_image}  it.filter_has_image=${it.filter_has_image}")
                // 只处理与当前筛选条件一致的数据
                if (filterRatingLevel == it.filterRatingLevel && filter_has_image == it.filter_has_image) {
                    handleData(it)
                }
            } else {
                if (isRefresh) common_review_refresh.finishRefresh(false) else common_review_refresh.finishLoadMore(false)
                toastShort(context, it.message)
            }
        })
    }

    // On refresh, null data keeps the current list, empty data clears it and shows the empty view,
    // and other data replaces it. On load-more, null data keeps the list, empty data puts the
    // footer into its no-more-data state, and other data is appended.
    private fun handleData(it: ReviewBean) {
        if (isRefresh) {
            // 刷新
            if (it.data == null) {
                // 刷新已有数据失败
                common_review_refresh.finishRefresh(false)
            } else {
                // 刷新已有数据成功
                common_review_refresh.finishRefresh()
                // Clearing before adding makes a refresh replace the list rather than append to
                // it.
                dataList.clear()

                if (it.data!!.isEmpty()) {
                    // 刷新无数据
                    common_review_v_empty.show()
                } else {
                    // 刷新有数据
                    common_review_v_empty.hide()
                    dataList.addAll(it.data!!)
                }

                // This runs for both empty and non-empty results, so a cleared list is also
                // redrawn.
                adapter.notifyDataSetChanged()
            }
        } else {
            // 加载更多
            if (it.data == null) {
                // 加载更多数据请求失败
                common_review_refresh.finishLoadMore(false)
            } else {
                // 加载更多数据请求成功

                if (it.data!!.isEmpty()) {
                    // 没有更多数据
                    common_review_refresh.finishLoadMoreWithNoMoreData()
                } else {
                    // 有更多数据
                    common_review_refresh.finishLoadMore()
                    dataList.addAll(it.data!!)

                    // Only an appended page needs a redraw; an empty page leaves the list
                    // unchanged.
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }
}
