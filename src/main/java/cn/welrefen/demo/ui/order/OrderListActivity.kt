/*
 * Tabbed container for the order lists: all, unpaid, paid, shipped and completed. Each status page
 * gets the "current" extra, and the screen opens on the tab index given by the "page" extra.
 * Fragments and titles are paired by list position through OrderPagerAdapter.
 */
package cn.welrefen.demo.ui.order

import android.os.Bundle
import androidx.fragment.app.Fragment
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.ui.order.adapter.OrderPagerAdapter
import cn.welrefen.demo.ui.order.vm.OrderListViewModel
import cn.welrefen.demo.utils.LogUtil
import cn.welrefen.demo.widget.TitleToolbar
import kotlinx.android.synthetic.main.activity_order_list.*

/**
 * 订单列表容器
 */
class OrderListActivity : ArchActivity<OrderListViewModel>() {
    // The index here matches titleList and the "page" extra: 0 is all orders, 1 is unpaid, and so
    // on up to 4.
    private val fragmentList: ArrayList<Fragment> = ArrayList()
    private var defaultPage = 0

    // Empty and without a super call, so nothing is written to outState.
    override fun onSaveInstanceState(outState: Bundle) {
    }

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.orders)

        // With no extras, no fragments or adapter are created and the pager stays empty.
        intent.extras ?: return
        defaultPage = intent!!.extras!!.getInt("page")
        val current = intent!!.extras!!.getString("current")
        LogUtil.d("orderPosition", defaultPage.toString())

        fragmentList.add(OrderListFragment.newInstance())
        fragmentList.add(OrderListFragment.newInstance("unpaid", current))
        // The "paid" list sits under the non_shipped title, and "completed" below sits under
        // assemble_time_yes.
        fragmentList.add(OrderListFragment.newInstance("paid", current))
        fragmentList.add(OrderListFragment.newInstance("shipped", current))
        fragmentList.add(OrderListFragment.newInstance("completed", current))

        val titleList: MutableList<String> = ArrayList()
        titleList.add(getString(R.string.all_order))
        titleList.add(getString(R.string.unpaid))
        titleList.add(getString(R.string.non_shipped))
        titleList.add(getString(R.string.shipped))
        titleList.add(getString(R.string.assemble_time_yes))

        order_list_tab_layout.setupWithViewPager(order_list_pager)
        val fmAdapter = OrderPagerAdapter(supportFragmentManager, titleList, fragmentList)
        order_list_pager.adapter = fmAdapter
        // With five pages, a limit of 5 keeps every page's fragment alive once it has been
        // created.
        order_list_pager.offscreenPageLimit = 5
        // Tabs exist only after the adapter is set. An out-of-range page, such as 7, makes
        // getTabAt return null, so the first tab stays selected.
        val tab = order_list_tab_layout.getTabAt(defaultPage)
        tab?.select()
    }

    override fun setContentLayout(): Int = R.layout.activity_order_list
}
