/*
 * Shows a paged, pull-to-refresh list of orders for one status value, loaded through the view
 * model and delivered by LiveData. refresh() and loadMore() set isRefresh and currentPage before
 * calling getOrderList. When the response arrives, the orderData observer reads isRefresh to
 * decide whether the page replaces orderList or is appended to it. Responses whose params differ
 * from this fragment's status are ignored. Row taps and most row buttons open OrderDetailActivity
 * with request code 100, and an OK result reloads the list. Confirming an order goes through
 * completeOrder and reloads the list on success.
 */
package cn.welrefen.demo.ui.order

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchFragment
import cn.welrefen.demo.bean.cloud.OrderBean
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.order.adapter.OrderListAdapter
import cn.welrefen.demo.ui.order.vm.OrderListViewModel
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.decoration.Decoration
import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.footer.BallPulseFooter
import com.scwang.smartrefresh.header.MaterialHeader
import kotlinx.android.synthetic.main.fragment_order_list.*

/**
 * 订单列表
 */
class OrderListFragment : ArchFragment<OrderListViewModel>() {
    private lateinit var adapter: OrderListAdapter
    // Status passed with every list and complete request and compared against the params echoed in
    // responses; it is null when the fragment comes from the no-argument newInstance.
    private var status: String? = null
    private val orderList = ArrayList<OrderBean.DataBean>()
    // Written by refresh() or loadMore() just before a request and read only when the response is
    // observed, so it reflects the most recently started request.
    private var isRefresh = false
    // One-based page number; it is incremented before a load-more request and decremented again
    // when that request fails, so the next attempt asks for the same page.
    private var currentPage = 1
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 100 matches every launchActivityForResult call in initListener; autoRefresh fires
        // the refresh listener, so the list restarts at page 1.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            //刷新
            f_order_refresh.autoRefresh()
        }
    }

    override fun setContentLayout(): Int {
        return R.layout.fragment_order_list
    }


    override fun initView() {
        val tag = arguments?.getString("current")
        status = arguments?.getString("status")
        // The adapter keeps a reference to orderList, so the list is updated by mutating orderList
        // and then calling notifyDataSetChanged.
        adapter = OrderListAdapter(orderList)
        f_order_rv.layoutManager = LinearLayoutManager(context!!)
        f_order_rv.itemAnimator = DefaultItemAnimator()
        f_order_rv.addItemDecoration(
            Decoration(
                ContextCompat.getColor(context!!, R.color.bg_color),
                DimensionCompat.dp2px(context!!, 10f), true, false
            )
        )
        f_order_rv.adapter = adapter
        f_order_refresh.setRefreshHeader(MaterialHeader(context!!))
        f_order_refresh.setRefreshFooter(BallPulseFooter(context!!))
        // Only the page whose status equals the current tag loads at once, and the rest load when
        // shown through setUserVisibleHint; with the no-argument newInstance both are null, so it
        // loads.
        if (tag == status) {
            f_order_refresh.autoRefresh()
        }

    }

    override fun initListener() {
        adapter.setOnItemClickListener { _, _, position ->
            val dataBean = adapter.getItem(position) as OrderBean.DataBean
            val bundle = Bundle()
            bundle.putInt("id", dataBean.order_id)
            launchActivityForResult(OrderDetailActivity::class.java, bundle, 100)
        }
        // The id is already in the bundle here; the cancel, pay and view buttons all open the
        // detail screen exactly as a row tap does.
        adapter.setOnItemChildClickListener { _, view, position ->
            val dataBean = adapter.getItem(position) as OrderBean.DataBean
            val bundle = Bundle()
            bundle.putInt("id", dataBean.order_id)
            when (view.id) {
                R.id.item_order_btn_cancel -> {
                    bundle.putInt("id", dataBean.order_id)
                    launchActivityForResult(OrderDetailActivity::class.java, bundle, 100)

                }
                R.id.item_order_btn_confirm -> {
                    confirmOrder(dataBean.order_id)
                }
                R.id.item_order_btn_pay -> {
                    bundle.putInt("id", dataBean.order_id)
                    launchActivityForResult(OrderDetailActivity::class.java, bundle, 100)
                }
                R.id.item_order_btn_track -> {
                    // Track is started without a request code, so returning from it does not
                    // reload the list.
                    val context = context!!
                    val intent = Intent(context, TrackActivity::class.java)
                    intent.putExtras(bundle)
                    context.startActivity(intent)
                }
                R.id.item_order_btn_view -> {
                    bundle.putInt("id", dataBean.order_id)
                    launchActivityForResult(OrderDetailActivity::class.java, bundle, 100)

                }

            }
        }
        f_order_refresh.setOnRefreshListener {
            //下拉刷新
            refresh()
        }
        f_order_refresh.setOnLoadMoreListener {
            //加载更多
            loadMore()
        }
    }

    private fun cancelOrder(orderId: Int) {

    }

    override fun initLiveData() {
        // Success either replaces or appends depending on isRefresh; on failure a load-more rolls
        // currentPage back, and the server message is toasted.
        viewModel.orderData.observe(this, Observer {
            if (it.errorCode == HttpCode.SUCCESS.code) {
                if (status == it.params) {
                    if (isRefresh) {
                        doneRefresh(it)
                    } else {
                        doneLoadMore(it)
                    }
                }
            } else {
                if (status == it.params) {
                    if (isRefresh) {
                        f_order_refresh.finishRefresh(false)
                    } else {
                        currentPage--
                        f_order_refresh.finishLoadMore(false)
                    }
                    f_order_refresh.finishRefresh(false)
                    context!!.toastShort(it.message)
                }
            }
        })
        // The loading dialog shown by confirmOrder is always dismissed here; the list reloads only
        // when the request succeeded and customParams matches this fragment's status.
        viewModel.completeData.observe(this, Observer {
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code && status == it.customParams) {
                context.toastShort(it.message)
                f_order_refresh.autoRefresh()
            } else {
                context.toastShort(it.message)
            }
        })


    }

    // When the empty view is visible the method returns, so a page known to be empty is not
    // reloaded on every show. The null checks cover the hint arriving before the view exists.
    // Otherwise a visible page with no orders loads itself.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (f_order_v_empty != null) {
            if (f_order_v_empty.visibility == View.VISIBLE) {
                return
            }
        }
        if (userVisibleHint && orderList.size == 0 && f_order_refresh != null) {
            f_order_refresh.autoRefresh()
        }

    }

    // The OK callback sends completeOrder with this status and shows a loading dialog; the result
    // comes back through the completeData observer.
    private fun confirmOrder(orderId: Int) {
        XPopup.Builder(context).asConfirm(getString(R.string.complete_order),
            getString(R.string.confirm_complete_order),
            getString(R.string.cancel),
            getString(R.string.ok),
            {
                //okCallback
                viewModel.completeOrder(status, orderId)
                showLoadingDialog()
            },
            {
                //cancelCallback
            }, false
        ).show()
    }

    private fun refresh() {
        isRefresh = true
        currentPage = 1
        viewModel.getOrderList(status, currentPage, null)
    }

    // For example, from page 2 this requests page 3; if page 3 fails, the observer or doneLoadMore
    // sets currentPage back to 2.
    private fun loadMore() {
        isRefresh = false
        currentPage++
        viewModel.getOrderList(status, currentPage, null)
    }

    private fun filterData(orderBean: OrderBean): List<OrderBean.DataBean> {
        return if (status == null) {
            orderBean.data
        } else {
            val filter = orderBean.data.filter {
                it.order_status_code == status
            }
            filter
        }
    }

    // A successful empty response clears the list and shows the empty view, which then stops
    // setUserVisibleHint from reloading; a null bean ends the refresh as failed.
    private fun doneRefresh(orderBean: OrderBean?) {
        if (orderBean != null) {
            f_order_refresh.finishRefresh()
            if (orderBean.data.isEmpty()) {
                orderList.clear()
                adapter.notifyDataSetChanged()
                f_order_v_empty.show()
            } else {
                f_order_v_empty.hide()
                orderList.clear()
                orderList.addAll(orderBean.data)
                adapter.notifyDataSetChanged()
            }
        } else {
            f_order_refresh.finishRefresh(false)
        }
    }

    // An empty page marks the footer as having no more data and leaves currentPage on that empty
    // page number; a null bean rolls the page back.
    private fun doneLoadMore(orderBean: OrderBean?) {
        if (orderBean != null) {
            if (orderBean.data.size > 0) {
                f_order_refresh.finishLoadMore()
                orderList.addAll(orderBean.data)
                adapter.notifyDataSetChanged()
            } else {
                f_order_refresh.finishLoadMoreWithNoMoreData()
            }
        } else {
            currentPage--
            f_order_refresh.finishLoadMore(false)
        }
    }

    companion object {
        /**
         * The arguments are empty, so status and the current tag are both null and requests go out
         * with a null status.
         */
        fun newInstance(): OrderListFragment {
            val fragment = OrderListFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }

        fun newInstance(status: String, current: String?): OrderListFragment {
            val fragment = OrderListFragment()
            val bundle = Bundle()
            bundle.putString("status", status)
            bundle.putString("current", current)
            // The arguments receive a copy of the bundle holding status and the optional current
            // tag that initView compares.
            fragment.arguments = Bundle(bundle)
            return fragment
        }
    }
}
