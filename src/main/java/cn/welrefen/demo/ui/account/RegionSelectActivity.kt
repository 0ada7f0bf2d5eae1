/*
 * Shows the list of calling codes and returns the one the user taps. A non-empty cached list in
 * StaticData is shown at once, with pull-to-refresh disabled. Otherwise autoRefresh triggers
 * onRefresh, which asks the view model for the settings, and the LiveData observer fills the list.
 * A tap returns RESULT_OK with "regionName" and "regionCode" extras.
 */
package cn.welrefen.demo.ui.account

import android.content.Intent
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import cn.welrefen.demo.R
import cn.welrefen.demo.StaticData
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.SettingsBaseBean
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.account.adapter.SelectRegionAdapter
import cn.welrefen.demo.ui.account.vm.RegionSelectViewModel
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar
import cn.welrefen.demo.widget.decoration.Decoration

import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.common_activity_recycler.*

class RegionSelectActivity : ArchActivity<RegionSelectViewModel>(), OnRefreshListener {

    // This list backs the adapter. It is cleared and refilled in place, followed by
    // notifyDataSetChanged, so the adapter keeps the same list instance.
    private val dataList = ArrayList<SettingsBaseBean.CallingCodesBean>()
    private lateinit var adapter: SelectRegionAdapter

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.region)
        // Leaving without a tap returns a cancel, so the caller keeps its current code.
        setResult(RESULT_CANCELED)

        common_refresh.setEnableRefresh(true)
        common_refresh.setOnRefreshListener(this)
        common_refresh.setRefreshHeader(MaterialHeader(this))

        adapter = SelectRegionAdapter(dataList)
        common_rv.layoutManager = LinearLayoutManager(this)
        common_rv.addItemDecoration(Decoration(ContextCompat.getColor(this,
                R.color.line_color_light), DimensionCompat.dp2px(this, 0.5f)))
        common_rv.adapter = adapter

        if (!StaticData.settingsBaseBean.calling_codes.isNullOrEmpty()) {
            // With a cached list, pull-to-refresh is turned off and no network load happens.
            common_refresh.setEnableRefresh(false)
            dataList.clear()
            dataList.addAll(StaticData.settingsBaseBean.calling_codes)
            adapter.notifyDataSetChanged()
        } else {
            // Shows the refresh header and calls onRefresh to start the first load.
            common_refresh.autoRefresh()
        }
    }

    override fun initListener() {
        //RecyclerView 条目点击时间回调 OnItemClickListener
        adapter.setOnItemClickListener { quickAdapter: BaseQuickAdapter<*, *>, _, position ->
            val data = quickAdapter.getItem(position) as SettingsBaseBean.CallingCodesBean
            val intent = Intent()
            val bundle = Bundle()
            // These keys must match the ones PhoneSignInActivity reads; it uses only "regionCode".
            bundle.putString("regionName", data.name)
            bundle.putString("regionCode", data.code)
            intent.putExtras(bundle)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    override fun initLiveDate() {
        viewModel.settingsBaseData.observe(this, {
            if (it.errorCode == HttpCode.SUCCESS.code) {
                common_refresh.finishRefresh()
                dataList.clear()
                // The fetched codes fill only this list and are not written to StaticData.
                dataList.addAll(it.calling_codes)
                adapter.notifyDataSetChanged()
            } else {
                // On failure the refresh is marked unsuccessful and the previous list stays on
                // screen.
                common_refresh.finishRefresh(false)
                toastShort(it.message)
            }
        })

    }

    override fun setContentLayout() = R.layout.common_activity_recycler

    // This runs both for a user pull and for the autoRefresh in initView.
    override fun onRefresh(refreshLayout: RefreshLayout) = viewModel.getSettingBaseData()

}
