/*
 * Lists reviews for one product and order product, with pull-to-refresh and paged load-more. The
 * activity is its own OnRefreshLoadMoreListener: onRefresh resets page to 1, onLoadMore moves to
 * the next page, and both call getAllReviews with the same ids. isRefresh records which kind of
 * request is in flight, so the reviewData observer and handleData know whether to replace the list
 * or append to it, and which finish call to use. The review button opens RatingActivity for a
 * result, and a RESULT_OK answer reloads the list from page 1.
 */
package cn.welrefen.demo.ui.personal

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.ReviewBean
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.personal.vm.ReviewDetalsViewModel
import cn.welrefen.demo.ui.product.adapter.ReviewAdapter
import cn.welrefen.demo.utils.activityResult.ActivityResultFragment
import cn.welrefen.demo.utils.activityResult.ActivityResultTools
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar
import cn.welrefen.demo.widget.decoration.Decoration

import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.common_activity_recycler.*

/**
 * 评论详情页面
 */
class ReviewDetalsActivity:ArchActivity<ReviewDetalsViewModel>(),OnRefreshLoadMoreListener{

    private lateinit var adapter:ReviewAdapter
    private val dataList = arrayListOf<ReviewBean.DataBean>()
    // Sent as the rating filter on every request, and nothing in this class assigns it, so it
    // stays null.
    private var filterRatingLevel: String? = null
    // Stays 0 until the first refresh sets it to 1, and each load-more then asks for 2, 3 and so
    // on.
    private var page: Int = 0
    private var productId = 0
    private var orderProductId:Int? = 0
    // Set by onRefresh and onLoadMore before each request and read when the response arrives.
    private var isRefresh = true

    override fun setContentLayout(): Int {
        return R.layout.common_activity_recycler
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        isRefresh = false
        // The page is advanced before the request. If it fails, the observer steps it back, so
        // after a failed page 3 the next load-more asks for 3 again.
        page++
        viewModel.getAllReviews(productId,page,filterRatingLevel,null,orderProductId)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        isRefresh = true
        page = 1
        viewModel.getAllReviews(productId,page,filterRatingLevel,null,orderProductId)
    }

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.order_review)
        // The ids come from the extras, so with no extras the setup and automatic load below do
        // not run.
        if (intent.extras == null)return
        // The result stays RESULT_CANCELED unless something else sets it, and nothing in this
        // class does.
        this.setResult(RESULT_CANCELED)
        productId = intent.extras!!.getInt("productId")
        // Bundle.getInt gives 0 when a key is absent, so a missing id is sent as 0.
        orderProductId = intent.extras!!.getInt("order_product_id")
        adapter = ReviewAdapter(dataList)
        common_rv.addItemDecoration(
                Decoration(
                        ContextCompat.getColor(this,R.color.bg_color),
                        DimensionCompat.dp2px(this,10f),true,false
                )
        )
        common_rv.layoutManager = LinearLayoutManager(this)
        common_rv.adapter = adapter
        common_refresh.setRefreshHeader(MaterialHeader(this))
        common_refresh.setEnableRefresh(true)
        common_refresh.setEnableLoadMore(true)
        common_refresh.setOnRefreshLoadMoreListener(this)
        common_v_empty.setText(R.string.no_reviews)
        // Fires onRefresh, which loads page 1.
        common_refresh.autoRefresh()
    }

    override fun initListener() {
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as ReviewBean.DataBean
            when (view.id) {
                R.id.review_btn -> {
                    val bundle = Bundle().apply {
                        putInt("id",bean.product_id)
                        putInt("orderId",bean.order_product_id)
                    }
                    // Request code 100 is both sent and checked in onResult. Only RESULT_OK from
                    // RatingActivity reloads the list, through autoRefresh, from page 1.
                    ActivityResultTools(this).startForResult(
                            Intent(this, RatingActivity::class.java).apply { putExtras(bundle) },
                            100,
                            object : ActivityResultFragment.OnResult{
                            override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
                                if (requestCode == 100){
                                    if (resultCode == Activity.RESULT_OK){
                                        common_refresh.autoRefresh()
                                    }
                                }
                            }

                        }
                    )
                }
            }
        }
    }

    override fun initLiveDate() {
        viewModel.reviewData.observe(this, Observer {
            when (it.errorCode) {
                HttpCode.SUCCESS.code -> {
                    handleData(it)
                }
                else -> {
                    // The failed request type decides which indicator is closed. Rows already
                    // shown are kept in both cases.
                    if (isRefresh) {
                        common_refresh.finishRefresh(false)
                    } else {
                        page--
                        common_refresh.finishLoadMore(false)
                    }
                    toastShort(this,it.message)
                }
            }
        })
    }

    private fun handleData(bean: ReviewBean) {
        val data = bean.data
        // For a refresh, null data counts as a failure and leaves the old rows, while an empty
        // list clears them and shows the no_reviews text.
        if (isRefresh){
            if (data == null) {
                common_refresh.finishRefresh(false)
                return
            }
            common_refresh.finishRefresh()
            dataList.clear()
            if (data.isEmpty()) {
                common_v_empty.show()
            } else {
                common_v_empty.hide()
                dataList.addAll(data)
            }
            adapter.notifyDataSetChanged()
        }else{
            // For load-more, null data only closes the indicator as failed, and page keeps its
            // advanced value.
            if (data == null) {
                common_refresh.finishLoadMore(false)
                return
            }
            if (data.isEmpty()) {
                // An empty page is treated as the end. For example, if page 4 returns no items,
                // load-more stops with a no-more-data footer and nothing is appended.
                common_refresh.finishLoadMoreWithNoMoreData()
            } else {
                common_refresh.finishLoadMore()
                dataList.addAll(data)
                adapter.notifyDataSetChanged()
            }
        }
    }
}
