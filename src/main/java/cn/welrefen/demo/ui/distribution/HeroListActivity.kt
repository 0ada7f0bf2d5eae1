/*
 * Shows the hero list with pull-to-refresh, and there is no item click. Each pull, including the
 * automatic one at startup, calls HeroListViewModel.getHeroLists. The heroListData observer either
 * rebuilds dataList and notifies the adapter, or ends the refresh as failed and shows the server
 * message.
 */
package cn.welrefen.demo.ui.distribution

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.HeroListBankBean
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.distribution.adapter.HeroListAdapter
import cn.welrefen.demo.ui.distribution.vm.HeroListViewModel
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.EmptyView
import cn.welrefen.demo.widget.TitleToolbar
import cn.welrefen.demo.widget.decoration.Decoration
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * description：英雄榜
 */
class HeroListActivity : ArchActivity<HeroListViewModel>() {

    private lateinit var adapter: HeroListAdapter
    /**
     * The adapter shares this list. refreshData clears it and refills it in place before
     * notifying.
     */
    private val dataList = arrayListOf<HeroListBankBean.DataBean>()

    override fun setContentLayout() = R.layout.activity_hero_list

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.hero_list)

        adapter = HeroListAdapter(dataList)
        findViewById<RecyclerView>(R.id.hero_rv).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.hero_rv)
            .addItemDecoration(
                Decoration(
                    0,
                    DimensionCompat.dp2px(this, 1f),
                    true,
                    false
                )
            )
        // Scroll gestures in this list are not dispatched to a nested-scrolling parent.
        findViewById<RecyclerView>(R.id.hero_rv).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.hero_rv).adapter = adapter

        findViewById<SmartRefreshLayout>(R.id.hero_refresh).setRefreshHeader(
            MaterialHeader(this)
        )
        findViewById<SmartRefreshLayout>(R.id.hero_refresh).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.hero_refresh).setEnableHeaderTranslationContent(
            true
        )
        // Starts the first load through the refresh listener set in initListener.
        findViewById<SmartRefreshLayout>(R.id.hero_refresh).autoRefresh()
    }

    override fun initListener() {
        findViewById<SmartRefreshLayout>(R.id.hero_refresh).setOnRefreshListener {
            viewModel.getHeroLists()
        }
    }

    override fun initLiveDate() {
        viewModel.heroListData.observe(this, Observer {
            // Any errorCode other than HttpCode.SUCCESS marks the refresh failed and leaves the
            // current rows unchanged.
            if (it!!.errorCode == HttpCode.SUCCESS.code) {
                refreshData(it)
            } else {
                findViewById<SmartRefreshLayout>(R.id.hero_refresh).finishRefresh(
                    false
                )
                toastShort(it.message)
            }
        })
    }

    /**
     * The refresh ends as successful before the rows change. Empty data clears the list and shows
     * the empty view. Otherwise the view is hidden and the new rows are copied in. The adapter is
     * notified in both cases.
     */
    private fun refreshData(bean: HeroListBankBean) {
        findViewById<SmartRefreshLayout>(R.id.hero_refresh).finishRefresh()
        this.dataList.clear()
        when {
            bean.data.isEmpty() -> findViewById<EmptyView>(R.id.hero_v_empty).show()
            else -> {
                findViewById<EmptyView>(R.id.hero_v_empty).hide()
                this.dataList.addAll(bean.data)
            }
        }
        adapter.notifyDataSetChanged()
    }

}
