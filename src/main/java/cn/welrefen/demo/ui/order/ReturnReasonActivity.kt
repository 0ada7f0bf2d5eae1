/*
 * Lets the user pick a return reason from a server-provided list and sends it back to the calling
 * screen. Opening the screen calls autoRefresh, which fires the refresh listener and requests the
 * reasons from the view model. The reasonData observer ends the refresh and, on success, replaces
 * dataList. Tapping a row returns the chosen ReasonsBean as JSON under "result" with RESULT_OK and
 * closes the screen.
 */
package cn.welrefen.demo.ui.order

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.ReturnReasonBean
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.order.adapter.ReasonAdapter
import cn.welrefen.demo.ui.order.vm.ApplyReturnViewModel
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar
import com.google.gson.Gson
import com.scwang.smartrefresh.header.MaterialHeader
import kotlinx.android.synthetic.main.common_activity_recycler.*

/**
 * 退货原因
 */
class ReturnReasonActivity : ArchActivity<ApplyReturnViewModel>() {
    // This list is shared with the adapter, so it is refilled in place and the adapter is notified
    // afterwards.
    private val dataList = ArrayList<ReturnReasonBean.ReasonsBean>()
    private lateinit var adapter: ReasonAdapter
    override fun setContentLayout(): Int {
        return R.layout.common_activity_recycler
    }

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.return_reason)
        adapter = ReasonAdapter(dataList)
        common_rv.layoutManager = LinearLayoutManager(this)
        common_rv.adapter = adapter
        common_refresh.setEnableRefresh(true)
        common_refresh.setRefreshHeader(MaterialHeader(this))
        common_refresh.autoRefresh()

    }

    override fun initListener() {
        common_refresh.setOnRefreshListener {
            //下拉刷新
            refreshData()
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as ReturnReasonBean.ReasonsBean

            val intent = Intent()
            val bundle = Bundle()
            // The caller receives a JSON string, not a bean, and has to parse it back into
            // ReturnReasonBean.ReasonsBean.
            bundle.putString("result", Gson().toJson(item))
            intent.putExtras(bundle)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    // On failure the refresh ends as failed, the server message is toasted and the current list is
    // kept unchanged.
    override fun initLiveDate() {
        viewModel.reasonData.observe(this, Observer {
            if (it.errorCode == HttpCode.SUCCESS.code) {
                common_refresh.finishRefresh()
                handelData(it)
            } else {
                common_refresh.finishRefresh(false)
                toastShort(it.message)
            }
        })
    }

    // Replaces the whole list with the response's reasons, so repeated refreshes do not add
    // duplicates.
    private fun handelData(it: ReturnReasonBean) {
        dataList.clear()
        dataList.addAll(it.reasons)
        adapter.notifyDataSetChanged()

    }

    private fun refreshData() {
        viewModel.getReason()
    }
}
