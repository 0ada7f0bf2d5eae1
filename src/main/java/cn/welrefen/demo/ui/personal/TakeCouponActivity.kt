/*
 * Shows a paged list of coupons with pull-to-refresh and load-more, and lets the user claim a
 * coupon after a confirmation popup. Refresh and load-more both set isRefresh and currentPage
 * before asking the view model for a page. The takeData observer then reads isRefresh to decide
 * whether to replace or append rows and which finish call to make on the refresh layout. A
 * successful claim result calls autoRefresh, which reloads from page 1.
 */
package cn.welrefen.demo.ui.personal

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.CouponBean
import cn.welrefen.demo.bean.cloud.TakeCouponBean
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.personal.adapter.CouponAdapter
import cn.welrefen.demo.ui.personal.vm.TakeCouponViewModel
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar
import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.header.MaterialHeader
import kotlinx.android.synthetic.main.common_activity_recycler.*

class TakeCouponActivity : ArchActivity<TakeCouponViewModel>() {

    // The adapter is built on this list, so rows change only by mutating it in place, each time
    // followed by notifyDataSetChanged.
    private val dataList = ArrayList<CouponBean.CouponsBean>()
    private lateinit var adapter: CouponAdapter
    // The takeData observer serves both request kinds, so this flag, set before each request,
    // tells it whether the pending response came from a refresh or a load-more.
    private var isRefresh = true
    // Last requested page, for example 1 after a refresh and 2 after one load-more; a failed
    // load-more steps it back so the same page is asked for again.
    private var currentPage = 1

    override fun initView() {
        this.immersiveStyle()
        this.showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.coupon)
        adapter = CouponAdapter(dataList)
        common_rv.layoutManager = LinearLayoutManager(this)
        common_rv.adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as CouponBean.CouponsBean
            takeCoupon(bean)
        }
        common_refresh.setEnableRefresh(true)
        common_refresh.setEnableLoadMore(true)
        common_refresh.setRefreshHeader(MaterialHeader(this))
        common_refresh.setOnRefreshListener {
            refreshData()
        }
        common_refresh.setOnLoadMoreListener {
            loadMoreData()
        }
        // The first page is loaded through the refresh listener, which leads to refreshData,
        // rather than by a direct call.
        common_refresh.autoRefresh()
        viewModel.takeData.observe(this, Observer { bean ->
            if (bean!!.errorCode == HttpCode.SUCCESS.code) {
                handleData(bean)
            } else {
                dismissLoadingDialog()
                if (isRefresh) {
                    common_refresh.finishRefresh(false)
                } else {
                    // Undo the increment from loadMoreData so the next load-more retries the page
                    // that failed.
                    currentPage--
                    common_refresh.finishLoadMore(false)
                }
            }
        })
        viewModel.resultData.observe(this, Observer {
            dismissLoadingDialog()
            if (it!!.errorCode == HttpCode.SUCCESS.code) {
                toastShort(this, it.message)
                // Reload from page 1 so the list reflects the claimed coupon.
                common_refresh.autoRefresh()
            } else {
                toastShort(this, it.message)
            }
        })
    }

    private fun refreshData() {
        isRefresh = true
        currentPage = 1
        viewModel.getAllCoupons(currentPage)
        showLoadingDialog()
    }

    private fun loadMoreData() {
        isRefresh = false
        currentPage++
        viewModel.getAllCoupons(currentPage)
        showLoadingDialog()
    }

    private fun handleData(bean: TakeCouponBean) {
        dismissLoadingDialog()
        if (isRefresh) {
            common_refresh.finishRefresh()
            // An empty first page still clears stale rows before the empty view is shown.
            if (bean.data.isEmpty()) {
                common_v_empty.show()
                dataList.clear()
            } else {
                common_v_empty.hide()
                dataList.clear()
                dataList.addAll(bean.data)
            }
            adapter.notifyDataSetChanged()
        } else {
            // An empty later page counts as the end of the list and disables further load-more.
            if (bean.data.isEmpty()) {
                common_refresh.finishLoadMoreWithNoMoreData()
            } else {
                common_refresh.finishLoadMore()
                dataList.addAll(bean.data)
            }
            adapter.notifyDataSetChanged()
        }
    }

    private fun takeCoupon(bean: CouponBean.CouponsBean) {
        XPopup.Builder(this)
            .asConfirm(getString(R.string.coupon), getString(R.string.confirm_take_coupon), {
                viewModel.takeCoupon(bean.coupon_id)
                // The resultData observer dismisses this dialog on both success and failure.
                showLoadingDialog()
            }).show()
    }

    override fun setContentLayout(): Int {
        return R.layout.common_activity_recycler
    }

}
