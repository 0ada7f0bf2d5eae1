/*
 * Lists the user's coupons with pull to refresh, and the toolbar menu opens TakeCouponActivity.
 * Each refresh, including the automatic one in onResume, calls getAllCoupons. The observer then
 * ends the refresh and replaces the contents of dataList, which the adapter shares, before
 * notifying it. An empty result shows the empty view instead.
 */
package cn.welrefen.demo.ui.personal

import android.content.Intent

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager

import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.CouponBean
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.personal.adapter.CouponAdapter
import cn.welrefen.demo.ui.personal.vm.CouponViewModel
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar

import com.scwang.smartrefresh.header.MaterialHeader

import kotlinx.android.synthetic.main.common_activity_recycler.*

/**
 * 我的优惠券
 */
class CouponActivity : ArchActivity<CouponViewModel>() {

    // The adapter is built on this same list, so changes made here appear after
    // notifyDataSetChanged.
    private val dataList = ArrayList<CouponBean.CouponsBean>()
    private lateinit var adapter: CouponAdapter

    override fun setContentLayout(): Int = R.layout.common_activity_recycler

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.coupon)
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setMenuText(R.string.take_coupon)
        adapter = CouponAdapter(dataList)
        common_rv.layoutManager = LinearLayoutManager(this)
        common_rv.adapter = adapter
        common_refresh.setRefreshHeader(MaterialHeader(this))
        // Load-more is off, so a refresh is the only way coupons are requested.
        common_refresh.setEnableLoadMore(false)
    }

    override fun initListener() {
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setMenuOnClickListener {
            startActivity(Intent(this, TakeCouponActivity::class.java))
        }
        common_refresh.setOnRefreshListener {
            viewModel.getAllCoupons()
        }
    }

    // 每次回到页面时刷新(领取优惠券后返回)
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // autoRefresh starts the refresh animation and fires the listener set in initListener,
        // which requests the coupons.
        common_refresh.autoRefresh()
    }

    override fun initLiveDate() {
        viewModel.couponData.observe(this) {
            if (it!!.errorCode == HttpCode.SUCCESS.code) {
                common_refresh.finishRefresh()
                // The list is cleared before the empty check, so an empty response also removes
                // the coupons shown before.
                dataList.clear()
                if (it.coupons.isEmpty()) {
                    common_v_empty.show()
                } else {
                    common_v_empty.hide()
                    dataList.addAll(it.coupons)
                }
                adapter.notifyDataSetChanged()
            } else {
                // Passing false marks the refresh as failed, and dataList keeps what it showed
                // before.
                common_refresh.finishRefresh(false)
                toastShort(this, it.message)
            }
        }
    }
}
