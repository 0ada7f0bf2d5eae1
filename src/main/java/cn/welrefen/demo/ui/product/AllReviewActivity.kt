/*
 * Shows a product's reviews in a paged list with pull-to-refresh, load-more and rating or image
 * filter tabs. The product id comes from the intent. The automatic first refresh, each pull-down
 * and each tab change request page 1; load-more requests the next page. All requests go through
 * ProductDetailViewModel, and the answers come back through reviewData to handleData. The shared
 * isRefresh flag, set before every request, decides whether a response replaces or extends the
 * list and which SmartRefreshLayout finish call ends the request.
 */
package cn.welrefen.demo.ui.product

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.ReviewBean
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.product.adapter.ReviewAdapter
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.EmptyView
import cn.welrefen.demo.widget.TitleToolbar
import cn.welrefen.demo.widget.decoration.Decoration

import com.google.android.material.tabs.TabLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

/**
 * 全部评论
 */
class AllReviewActivity : ArchActivity<ProductDetailViewModel>(), OnRefreshLoadMoreListener {

    /**
     * The adapter holds this same list, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private val dataList: ArrayList<ReviewBean.DataBean> = arrayListOf()
    private lateinit var adapter: ReviewAdapter
    /**
     * Both filters are sent with every request, null meaning no filter; only the tab listener
     * changes them, and at most one is non-null.
     */
    private var filterRatingLevel: String? = null
    private var filter_has_image: String? = null
    private var productId: Int = 0
    /**
     * Starts at 0; the automatic refresh in initView sets it to 1 before the first request.
     */
    private var page: Int = 0

    /**
     * Tells the observer whether the pending response belongs to a refresh (replace the list) or a
     * load-more (append to it).
     */
    private var isRefresh = true

    override fun setContentLayout(): Int = R.layout.activity_all_review

    override fun initView() {
        immersiveStyle()
        showToolbar()

        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.review)

        intent.extras ?: return
        productId = intent.extras!!.getInt("productId")

        adapter = ReviewAdapter(dataList)
        findViewById<RecyclerView>(R.id.common_review_rv).apply {
            addItemDecoration(
                Decoration(
                    ContextCompat.getColor(this@AllReviewActivity, R.color.bg_color),
                    DimensionCompat.dp2px(this@AllReviewActivity, 10f),
                    isDrawFirstLine = true,
                    isDrawLastLine = false
                )
            )
        }.adapter = adapter

        findViewById<SmartRefreshLayout>(R.id.common_review_refresh).setOnRefreshLoadMoreListener(this)
        findViewById<EmptyView>(R.id.common_review_v_empty).setText(R.string.no_reviews)
        // autoRefresh runs onRefresh, which loads page 1 with the current filters.
        findViewById<SmartRefreshLayout>(R.id.common_review_refresh)?.autoRefresh()
    }

    override fun initListener() {
        findViewById<TabLayout>(R.id.all_review_tab_layout).addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // Tab positions map to filters: 0 all, 1 good, 2 fair, 3 poor, 4 only reviews
                    // with images.
                    when (tab?.position) {
                        0 -> {
                            filterRatingLevel = null
                            filter_has_image = null
                        }
                        1 -> {
                            filterRatingLevel = "good"
                            filter_has_image = null
                        }
                        2 -> {
                            filterRatingLevel = "fair"
                            filter_has_image = null
                        }
                        3 -> {
                            filterRatingLevel = "poor"
                            filter_has_image = null
                        }
                        4 -> {
                            filterRatingLevel = null
                            filter_has_image = "1"
                        }
                    }
                    isRefresh = true
                    isRefresh = true
                    // A tab change restarts paging at page 1 under the new filter. A loading
                    // dialog is shown instead of the pull animation, and the observer dismisses
                    // it.
                    page = 1
                    viewModel.getAllReviews(productId, page, filterRatingLevel, filter_has_image)
                    showLoadingDialog()
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {}

                override fun onTabReselected(tab: TabLayout.Tab?) {}

            }
        )
    }

    override fun initLiveDate() {
        viewModel.reviewData.observe(this, Observer {
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                handleData(it)
            } else {
                // A failed refresh ends the refresh animation as failed. A failed load-more steps
                // the page back, so if page 3 fails, page returns to 2 and the next load-more asks
                // for 3 again.
                if (isRefresh) {
                    findViewById<SmartRefreshLayout>(R.id.common_review_refresh).finishRefresh(false)
                } else {
                    page--
                    findViewById<SmartRefreshLayout>(R.id.common_review_refresh).finishLoadMore(false)
                }
                toastShort(this, it.message)
            }
        })
    }

    private fun handleData(it: ReviewBean) {
        if (isRefresh) {
            // A refresh with null data counts as a failure, and the current list is kept.
            val data = it.data ?: return run {
                findViewById<SmartRefreshLayout>(R.id.common_review_refresh).finishRefresh(false)
            }
            findViewById<SmartRefreshLayout>(R.id.common_review_refresh).finishRefresh()
            // A successful refresh replaces the whole list; an empty first page shows the empty
            // view instead.
            dataList.clear()
            if (data.isEmpty()) {
                findViewById<EmptyView>(R.id.common_review_v_empty).show()
            } else {
                findViewById<EmptyView>(R.id.common_review_v_empty).hide()
                dataList.addAll(data)
            }
            adapter.notifyDataSetChanged()
        } else {
            val data = it.data ?: return run {
                findViewById<SmartRefreshLayout>(R.id.common_review_refresh).finishLoadMore(false)
            }
            // An empty later page means there are no more reviews, so load-more is turned off.
            // page keeps the incremented value.
            if (data.isEmpty()) {
                findViewById<SmartRefreshLayout>(R.id.common_review_refresh).finishLoadMoreWithNoMoreData()
            } else {
                findViewById<SmartRefreshLayout>(R.id.common_review_refresh).finishLoadMore()
                dataList.addAll(data)
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // isRefresh must be set before the request so the observer treats the response as an
        // append.
        isRefresh = false
        page += 1
        viewModel.getAllReviews(productId, page, filterRatingLevel, filter_has_image)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        isRefresh = true
        page = 1
        viewModel.getAllReviews(productId, page, filterRatingLevel, filter_has_image)
    }

}
