/*
 * Shows a pull-to-refresh list of distribution topics and opens a tapped topic in WebActivity. A
 * pull, or the automatic refresh at startup, asks the view model for topics. The results arrive
 * through its LiveData. The observer either refills dataList and notifies the adapter, or ends the
 * refresh as failed and shows the server message.
 */
package cn.welrefen.demo.ui.distribution

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.DistributionTopicsBean
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.distribution.adapter.DistributionTopicsAdapter
import cn.welrefen.demo.ui.distribution.vm.DistributionTopicsViewModel
import cn.welrefen.demo.ui.web.WebActivity
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.EmptyView
import cn.welrefen.demo.widget.TitleToolbar
import cn.welrefen.demo.widget.decoration.Decoration
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * description：分销专题
 */
class DistributionTopicsActivity : ArchActivity<DistributionTopicsViewModel>() {

    private lateinit var adapter: DistributionTopicsAdapter
    /**
     * The adapter is built from this list, so refreshData changes it in place and never replaces
     * it.
     */
    private val dataList = arrayListOf<DistributionTopicsBean.DataBean>()

    /**
     * The %s is filled with the tapped item's information_id; for example, an id of 7 fills it
     * with 7.
     */
    private val url = "https://shop.example/index.php?route=app/information&information_id=%s"

    override fun setContentLayout() = R.layout.activity_custom

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.distribution_topics)

        adapter = DistributionTopicsAdapter(dataList)
        findViewById<RecyclerView>(R.id.distribution_topics_rv).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.distribution_topics_rv)
            .addItemDecoration(
                Decoration(
                    0,
                    DimensionCompat.dp2px(this, 1f),
                    true,
                    false
                )
            )
        findViewById<RecyclerView>(R.id.distribution_topics_rv).adapter = adapter

        findViewById<SmartRefreshLayout>(R.id.distribution_topics_refresh).setRefreshHeader(
            MaterialHeader(this)
        )
        // Only pull-down refresh is used, because each response replaces the whole list.
        findViewById<SmartRefreshLayout>(R.id.distribution_topics_refresh).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.distribution_topics_refresh).setEnableHeaderTranslationContent(
            true
        )
        // Shows the header and fires the refresh listener from initListener, so the first load
        // starts without a manual pull.
        findViewById<SmartRefreshLayout>(R.id.distribution_topics_refresh).autoRefresh()

    }

    override fun initListener() {
        findViewById<SmartRefreshLayout>(R.id.distribution_topics_refresh).setOnRefreshListener {
            viewModel.getDistributionTopics()
        }
        // Reads the item back from the adapter by position and passes the filled-in address to
        // WebActivity under the "url" extra.
        adapter.setOnItemClickListener { quickAdapter, _, position ->
            val item = quickAdapter.getItem(position) as DistributionTopicsBean.DataBean
            val bundle = Bundle()
            bundle.putString("url", String.format(url, item.information_id))
            val intent = Intent(this, WebActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

    override fun initLiveDate() {
        viewModel.distributionTopicsData.observe(this, Observer {
            // Only an errorCode equal to HttpCode.SUCCESS counts as success. Any other code marks
            // the refresh failed and leaves the previous rows on screen.
            if (it!!.errorCode == HttpCode.SUCCESS.code) {
                refreshData(it)
            } else {
                findViewById<SmartRefreshLayout>(R.id.distribution_topics_refresh).finishRefresh(
                    false
                )
                toastShort(it.message)
            }
        })
    }

    /**
     * Ends the refresh as successful, then replaces the rows. Empty data still clears the old rows
     * and shows the empty view. Both paths notify the adapter, so no stale items remain.
     */
    private fun refreshData(bean: DistributionTopicsBean) {
        findViewById<SmartRefreshLayout>(R.id.distribution_topics_refresh).finishRefresh()
        this.dataList.clear()
        when {
            bean.data.isEmpty() -> findViewById<EmptyView>(R.id.distribution_topics_v_empty).show()
            else -> {
                findViewById<EmptyView>(R.id.distribution_topics_v_empty).hide()
                this.dataList.addAll(bean.data)
            }
        }
        adapter.notifyDataSetChanged()
    }

}
