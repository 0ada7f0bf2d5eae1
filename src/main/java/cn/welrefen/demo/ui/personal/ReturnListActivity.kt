/*
 * Shows the user's return orders in a pull-to-refresh list and opens a return's detail page from
 * its button. initView binds the adapter to dataList and starts an automatic refresh, which
 * reaches the OnRefreshListener set in initListener and asks the view model for the list. The
 * returnListData observer in initLiveDate receives each response. A success goes to handleData,
 * which replaces the whole list, while any other error code ends the refresh as failed and shows
 * the server message.
 */
package cn.welrefen.demo.ui.personal

import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.OrderReturnBean
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.personal.adapter.ReturnAdapter
import cn.welrefen.demo.ui.personal.vm.ReturnProductViewModel
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar
import cn.welrefen.demo.widget.decoration.Decoration

import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.common_activity_recycler.*

/**
 * 退货列表
 */
class ReturnListActivity : ArchActivity<ReturnProductViewModel>() {

    private lateinit var adapter: ReturnAdapter
    // Filled only by handleData, which clears it and refills it from each successful response
    // before notifying the adapter.
    private val dataList = arrayListOf<OrderReturnBean.OrderReturnsBean>()
    override fun setContentLayout(): Int {
        return R.layout.common_activity_recycler
    }

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.my_return)
        common_refresh.setEnableRefresh(true)
        common_refresh.setRefreshHeader(MaterialHeader(this))
        adapter = ReturnAdapter(dataList)
        common_rv.layoutManager = LinearLayoutManager(this)
        common_rv.adapter = adapter
        common_rv.addItemDecoration(
                Decoration(0,
                        DimensionCompat.dp2px(
                                this,
                                10f
                        ), true, false)
        )
        // Plays the refresh header and fires the OnRefreshListener, so the first load uses the
        // same path as a manual pull.
        common_refresh.autoRefresh()
    }

    override fun initListener() {
        common_refresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshData()
            }
        })

        // Only taps on the item_return_tv_btn child view act; other child clicks fall through the
        // when and do nothing.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as OrderReturnBean.OrderReturnsBean
            when (view.id) {
                R.id.item_return_tv_btn -> {
                    startActivity(
                            Intent(this, ReturnDetailActivity::class.java).apply {
                                putExtras(Bundle().apply {
                                    // The selected row's return_id is passed under the key "id".
                                    putInt("id", bean.return_id)
                                })
                            }
                    )
                }
            }
        }
    }

    override fun initLiveDate() {
        viewModel.returnListData.observe(this, Observer {
            if (it.errorCode == HttpCode.SUCCESS.code) {
                handleData(it)
            } else {
                // On failure the current rows stay as they were, and only the refresh indicator is
                // closed as failed.
                common_refresh.finishRefresh(false)
                toastShort(this, it.message)
            }
        })
    }

    private fun refreshData(){
        viewModel.getReturnList()
    }

    private fun handleData(bean: OrderReturnBean) {
        common_refresh.finishRefresh()
        // Each success replaces the list rather than appending. For example, a response with 0
        // returns clears all old rows and shows the empty view.
        dataList.clear()
        if (bean.order_returns.isEmpty()) {
            common_v_empty.show()
        } else {
            common_v_empty.hide()
            dataList.addAll(bean.order_returns)
        }
        // Called in both branches so that rows from an earlier load also disappear when the new
        // result is empty.
        adapter.notifyDataSetChanged()
    }
}
