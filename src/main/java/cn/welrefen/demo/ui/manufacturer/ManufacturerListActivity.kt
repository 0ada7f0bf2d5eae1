/*
 * Shows manufacturers in a three-column grid with pull-to-refresh and paged load-more, and opens
 * ProductListActivity for a tapped brand. onRefresh and onLoadMore set page and isRefresh before
 * asking ManufacturerViewModel for a page. The observer in initLiveDate reads isRefresh to know
 * which kind of request a result answers. Refresh replaces dataList and load-more appends to it.
 * Because the adapter holds that same list, changes appear after notifyDataSetChanged.
 */
package cn.welrefen.demo.ui.manufacturer

import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.ManufacturerBean
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.manufacturer.vm.ManufacturerViewModel
import cn.welrefen.demo.ui.product.ProductListActivity
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar
import cn.welrefen.demo.widget.decoration.GridDecoration

import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.common_activity_recycler.*

class ManufacturerListActivity : ArchActivity<ManufacturerViewModel>(), OnRefreshLoadMoreListener {

    // Pages start at 1. onLoadMore increments before requesting and a failed load-more decrements,
    // so page stays at the last page that loaded.
    private var page = 1
    // One flag covers both kinds of request, so it describes whichever request was started last.
    private var isRefresh = true
    // Given to the adapter in initView and mutated in place rather than replaced, so the adapter
    // keeps showing its contents.
    private val dataList: MutableList<ManufacturerBean.DataBean> = mutableListOf()
    private lateinit var adapter: ManufacturerAdapter

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.brand_list)
        common_refresh.setRefreshHeader(MaterialHeader(this))
        common_refresh.setEnableRefresh(true) //启用刷新
        common_refresh.setEnableLoadMore(true) //启用加载更多
        common_refresh.setOnRefreshLoadMoreListener(this) //刷新监听
        adapter = ManufacturerAdapter(dataList)
        common_rv.layoutManager = GridLayoutManager(this, 3)
        common_rv.addItemDecoration(GridDecoration(DimensionCompat.dp2px(this, 5f)))
        common_rv.adapter = adapter
        // Starts the first load through the refresh listener, which means onRefresh with page 1.
        common_refresh.autoRefresh() //自动刷新
    }

    override fun initListener() {
        adapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as ManufacturerBean.DataBean
            val bundle = Bundle()
            // Extras are passed as strings, so the numeric id is converted with toString.
            bundle.putString("manufacturer", item.manufacturer_id.toString())
            bundle.putString("title", item.name)
            startActivity(Intent(this, ProductListActivity::class.java).putExtras(bundle))
        }
    }

    override fun initLiveDate() {
        viewModel.manufacturerData.observe(this, Observer {
            if (it.errorCode == HttpCode.SUCCESS.code) {
                handleData(it)
            } else {
                if (isRefresh) {
                    common_refresh.finishRefresh(false)
                } else {
                    // Undoes the increment from onLoadMore so the next load-more retries the same
                    // page. For example, if page 3 fails, page goes back to 2 and the next attempt
                    // requests 3 again.
                    page--
                    common_refresh.finishLoadMore(false)
                }
                toastShort(it.message)
            }
        })
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        isRefresh = true
        viewModel.getManufacturers(page)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page++
        isRefresh = false
        viewModel.getManufacturers(page)
    }

    private fun handleData(manufacturerBean: ManufacturerBean) {
        // A refresh result replaces the list even when it is empty.
        if (isRefresh) {
            common_refresh.finishRefresh()
            dataList.clear()
            dataList.addAll(manufacturerBean.data)
            adapter.notifyDataSetChanged()
        } else {
            // An empty page ends paging: the layout is marked as having no more data instead of
            // appending nothing.
            if (manufacturerBean.data.isEmpty()) {
                common_refresh.finishLoadMoreWithNoMoreData()
            } else {
                common_refresh.finishLoadMore()
                dataList.addAll(manufacturerBean.data)
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun setContentLayout() = R.layout.common_activity_recycler
}
