/*
 * Shows a paged list of distribution orders with pull-to-refresh and load-more. refresh and
 * loadMore set the isRefresh flag and currentPage, then ask the view model for that page. The
 * observed result is routed by isRefresh to doneRefresh or doneLoadMore. Both edit dataList in
 * place, and the adapter displays that list.
 */
package cn.welrefen.demo.ui.distribution

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.DistributionOrderBean
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.distribution.adapter.DistributionOrderAdapter
import cn.welrefen.demo.ui.distribution.vm.DistributionOrderViewModel
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar
import cn.welrefen.demo.widget.decoration.Decoration
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.footer.BallPulseFooter
import kotlinx.android.synthetic.main.activity_distribution_order.*

/**
 * 分销订单列表页面
 */
class DistributionOrderActivity : ArchActivity<DistributionOrderViewModel>() {

    private lateinit var adapter: DistributionOrderAdapter
    // The adapter is built on this same list, so it is only ever cleared or appended to and then
    // followed by notifyDataSetChanged.
    private val dataList = ArrayList<DistributionOrderBean.DataBean>()

    // Paging starts at 1. For example, after a refresh, two load-mores request pages 2 and 3; if
    // page 3 fails, the counter drops back to 2, so the next load-more asks for page 3 again.
    private var currentPage: Int = 1
    // Tells the observer which request a result answers; a single flag means the most recent
    // refresh or loadMore decides the routing.
    private var isRefresh = false

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.distribution_orders)

        adapter = DistributionOrderAdapter(dataList)
        distribution_order_rv.layoutManager = LinearLayoutManager(this)
        distribution_order_rv.itemAnimator = DefaultItemAnimator()
        distribution_order_rv.addItemDecoration(
            Decoration(
                0,
                DimensionCompat.dp2px(this, 10f),
                true,
                false
            )
        )
        distribution_order_rv.adapter = adapter

        // 设置Header
        distribution_order_refresh.setRefreshHeader(MaterialHeader(this))
        // 设置Footer
        distribution_order_refresh.setRefreshFooter(BallPulseFooter(this))
        //触发自动刷新
        distribution_order_refresh.autoRefresh()
    }

    override fun initListener() {
        distribution_order_refresh.setOnRefreshListener {
            refresh()
        }

        distribution_order_refresh.setOnLoadMoreListener {
            loadMore()
        }
    }

    override fun initLiveDate() {
        viewModel.distributionOrderBean.observe(this, Observer {
            // The !! throws if the view model emits null.
            if (it!!.errorCode == HttpCode.SUCCESS.code) {
                if (isRefresh) {
                    doneRefresh(it)
                } else {
                    doneLoadMore(it)
                }
            } else if (it.errorCode != HttpCode.SUCCESS.code) {
                if (isRefresh) {
                    distribution_order_refresh.finishRefresh(false)
                } else {
                    distribution_order_refresh.finishLoadMore(false)
                    // Undoes the increment made in loadMore, since the page was not loaded.
                    currentPage--
                }
                // Runs for both kinds of request, so a failed load-more also stops the refresh
                // indicator.
                distribution_order_refresh.finishRefresh(false)
                toastShort(this, it.message)
            }
        })
    }

    private fun refresh() {
        isRefresh = true
        currentPage = 1
        viewModel.getDistributionOrderData(currentPage)
    }

    private fun loadMore() {
        isRefresh = false
        currentPage++
        viewModel.getDistributionOrderData(currentPage)
    }

    private fun doneRefresh(distributionOrderBean: DistributionOrderBean?) {
        if (distributionOrderBean != null) {
            distribution_order_refresh.finishRefresh()
            // An empty first page clears the old rows and shows the empty view instead of keeping
            // stale data.
            if (distributionOrderBean.data.isEmpty()) {
                dataList.clear()
                adapter.notifyDataSetChanged()
                distribution_order_v_empty.show()
            } else {
                distribution_order_v_empty.hide()
                dataList.clear()
                dataList.addAll(distributionOrderBean.data)
                adapter.notifyDataSetChanged()
            }
        } else {
            distribution_order_refresh.finishRefresh(false)
        }
    }

    private fun doneLoadMore(distributionOrderBean: DistributionOrderBean?) {
        if (distributionOrderBean != null) {
            // An empty page ends paging, and the footer switches to its no-more-data state.
            if (distributionOrderBean.data.size > 0) {
                distribution_order_refresh.finishLoadMore()
                dataList.addAll(distributionOrderBean.data)
                adapter.notifyDataSetChanged()
            } else {
                // Nothing is appended here, and currentPage keeps the number of the empty page.
                distribution_order_refresh.finishLoadMoreWithNoMoreData()
            }
        } else {
            distribution_order_refresh.finishLoadMore(false)
        }
    }

    // Supplies the layout whose views the synthetic properties above refer to.
    override fun setContentLayout(): Int {
        return R.layout.activity_distribution_order
    }

}
