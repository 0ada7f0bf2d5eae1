/*
 * Shows the user's group-buying orders as a paged list with pull-to-refresh and load-more.
 * `initView` builds the list and calls `autoRefresh`, and `refresh` or `loadMore` then set
 * `isRefresh` and `currentPage` and request a page from the view model. The single observer in
 * `initLiveDate` uses `isRefresh` to route each reply to `doneRefresh` or `doneLoadMore`, which
 * change `orderList` in place and notify the adapter. `initListener` reads the lateinit adapter,
 * so `initView` must have run before it.
 */
package cn.welrefen.demo.ui.personal

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.OrderBean
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.order.OrderDetailActivity
import cn.welrefen.demo.ui.order.vm.OrderListViewModel
import cn.welrefen.demo.ui.personal.adapter.MyGroupListAdapter
import cn.welrefen.demo.utils.activityResult.ActivityResultTools
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar
import cn.welrefen.demo.widget.decoration.Decoration

import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.footer.BallPulseFooter

import kotlinx.android.synthetic.main.activity_my_group_buy.*

/**
 * 我的拼团订单
 */
class MyGroupBuyActivity : ArchActivity<OrderListViewModel>() {
    // Set just before each request so the shared observer knows whether the reply replaces the
    // list or appends to it.
    private var isRefresh: Boolean = false
    private val orderList = ArrayList<OrderBean.DataBean>()
    private lateinit var adapter: MyGroupListAdapter
    // Page numbers start at 1. `refresh` resets this to 1, and `loadMore` increments it before
    // requesting. A failed load-more decrements it again, so with page 2 shown, a failed request
    // for page 3 leaves it at 2 and the next load-more asks for 3 again.
    private var currentPage = 1

    override fun setContentLayout(): Int {
        return R.layout.activity_my_group_buy
    }

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.my_group)
        // `orderList` is given to the adapter here and is only changed in place afterwards, each
        // change followed by `notifyDataSetChanged`.
        adapter = MyGroupListAdapter(orderList)
        group_order_rv.layoutManager = LinearLayoutManager(this)
        group_order_rv.itemAnimator = DefaultItemAnimator()
        //添加分割线
        group_order_rv.addItemDecoration(
            Decoration(
                ContextCompat.getColor(this, R.color.bg_color),
                DimensionCompat.dp2px(this, 10f), true, false
            )
        )
        group_order_rv.adapter = adapter
        //refresh
        group_order_refresh.setRefreshHeader(MaterialHeader(this))
        group_order_refresh.setRefreshFooter(BallPulseFooter(this))
        // Starts the first load through the refresh listener registered in `initListener`, so the
        // screen opens on page 1.
        group_order_refresh.autoRefresh()
    }

    override fun initListener() {
        //item 跳转逻辑
        adapter.setOnItemClickListener { adapter, view, position ->
            val orderBean = adapter.getItem(position) as OrderBean.DataBean
            val bundle = Bundle()
            bundle.putInt("id", orderBean.order_id)
            // Opens the order detail with the order's `order_id` under "id" and request code 100.
            // A `RESULT_OK` result reloads the list from page 1, so changes made in the detail
            // screen show up.
            ActivityResultTools(this@MyGroupBuyActivity).startForResult(
                Intent(this@MyGroupBuyActivity, OrderDetailActivity::class.java)
                    .putExtras(bundle), 100
            ) { requestCode, resultCode, data ->
                if (resultCode == Activity.RESULT_OK) {
                    //刷新
                    refresh()
                }
            }
        }
        group_order_refresh.setOnRefreshListener { refresh() }
        group_order_refresh.setOnLoadMoreListener { loadMore() }
    }

    override fun initLiveDate() {
        // Every reply arrives here, whether it came from `refresh` or `loadMore`, and `isRefresh`
        // decides which handler gets it.
        viewModel.orderData.observe(this, Observer { orderBean ->
            //请求成功
            if (orderBean.errorCode == HttpCode.SUCCESS.code) {
                if (isRefresh) {
                    doneRefresh(orderBean)
                } else {
                    doneLoadMore(orderBean)
                }
            } else if (orderBean.errorCode != HttpCode.SUCCESS.code) {
                if (isRefresh) {
                    group_order_refresh.finishRefresh(false)
                } else {
                    // Undoes the increment made in `loadMore`, so the failed page is requested
                    // again next time.
                    currentPage--
                    group_order_refresh.finishLoadMore(false)
                }
                group_order_refresh.finishRefresh(false)
                toastShort(this@MyGroupBuyActivity, orderBean.message)
            }
        })
    }


    /**
     * 刷新
     */
    fun refresh() {
        isRefresh = true
        currentPage = 1
        viewModel.getOrderList(null, currentPage, "group_buying")
    }

    /**
     * 加载更多
     */
    private fun loadMore() {
        isRefresh = false
        currentPage++
        viewModel.getOrderList(null, currentPage, "group_buying")
    }

    /**
     * 刷新完成
     */
    private fun doneRefresh(orderBean: OrderBean?) {
        if (orderBean != null) {
            group_order_refresh.finishRefresh()
            // An empty first page clears the old rows and shows the empty view instead of leaving
            // stale orders on screen.
            if (orderBean.getData().isEmpty()) {
                orderList.clear()
                adapter.notifyDataSetChanged()
                group_order_v_empty.show()
            } else {
                group_order_v_empty.hide()
                orderList.clear()
                orderList.addAll(orderBean.getData())
                adapter.notifyDataSetChanged()
            }
        } else {
            group_order_refresh.finishRefresh(false)
        }

    }

    /**
     * 加载更多完成
     */
    private fun doneLoadMore(orderBean: OrderBean?) {
        if (orderBean != null) {
            // An empty page is taken as the end of the list: nothing is appended and the footer is
            // marked as having no more data.
            if (orderBean.getData().size > 0) {
                group_order_refresh.finishLoadMore()
                orderList.addAll(orderBean.getData())
                adapter.notifyDataSetChanged();
            } else {
                group_order_refresh.finishLoadMoreWithNoMoreData()
            }
        } else {
            group_order_refresh.finishLoadMore(false)
        }
    }

}
