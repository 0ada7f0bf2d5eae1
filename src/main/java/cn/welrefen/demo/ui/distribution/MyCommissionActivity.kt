/*
 * Shows the user's commission as a one-row summary list with the total on top and the transaction
 * list below, both bound to RecyclerViews whose adapters hold this activity's own lists.
 * initLiveDate attaches an observer to commissionData and then starts the request. Each answer
 * either replaces both lists or, when it carries an error code, only shows its message.
 */
package cn.welrefen.demo.ui.distribution

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.CommissionBean
import cn.welrefen.demo.bean.local.TextResBean
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.distribution.adapter.CommissionBottomAdapter
import cn.welrefen.demo.ui.distribution.adapter.CommissionTopAdapter
import cn.welrefen.demo.ui.distribution.vm.CommissionViewModel
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar
import cn.welrefen.demo.widget.decoration.Decoration

/**
 * 我的佣金
 */
class MyCommissionActivity : ArchActivity<CommissionViewModel>() {

    /**
     * The adapters share these lists by reference, so they are cleared and refilled in place and
     * never reassigned.
     */
    private val topList = mutableListOf<TextResBean>()
    private val bottomList = mutableListOf<CommissionBean.TransactionsBean>()
    private lateinit var topAdapter: CommissionTopAdapter
    private lateinit var bottomAdapter: CommissionBottomAdapter

    override fun setContentLayout() = R.layout.activity_my_commission

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.my_commission)

        topAdapter = CommissionTopAdapter(topList)
        findViewById<RecyclerView>(R.id.my_commission_top_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.my_commission_top_rv).adapter = topAdapter

        bottomAdapter = CommissionBottomAdapter(bottomList)
        findViewById<RecyclerView>(R.id.my_commission_bottom_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.my_commission_bottom_rv).addItemDecoration(
            Decoration(0, DimensionCompat.dp2px(this, 1f), true, false)
        )
        findViewById<RecyclerView>(R.id.my_commission_bottom_rv).adapter = bottomAdapter
    }

    override fun initLiveDate() {
        viewModel.commissionData.observe(this, Observer {
            // On success both lists are replaced wholesale, not appended to; on failure the rows
            // already shown stay on screen.
            if (it.errorCode == HttpCode.SUCCESS.code) {
                topList.clear()
                // After a success the top list holds exactly one row: the localized label paired
                // with the total from the answer.
                topList.add(TextResBean(getString(R.string.total_commission), it.total))
                topAdapter.notifyDataSetChanged()
                bottomList.clear()
                bottomList.addAll(it.transactions)
                bottomAdapter.notifyDataSetChanged()
            } else {
                toastShort(this, it.message)
            }
        })
        // This is the only place in the screen that starts the request, so nothing here reloads
        // the data later.
        viewModel.getDistributionProfit()
    }
}
