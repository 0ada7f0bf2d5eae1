/*
 * Shows the user's balance and a paged list of withdrawal records. Pull-to-refresh asks for page 1
 * and replaces the list, and load-more asks for the next page and appends to it. Both go through
 * one ViewModel call, and one LiveData observer receives every response. It uses the isRefresh
 * flag, set by whichever request fired last, to pass each response to doneRefresh or doneLoadMore.
 * The toolbar menu opens the withdrawal screen and refreshes the list when that screen returns
 * RESULT_OK.
 */
package cn.welrefen.demo.ui.personal

import android.app.Activity
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.WithDrawBean
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.distribution.CashWithdrawalActivity
import cn.welrefen.demo.ui.personal.adapter.MyWithDrawAdapter
import cn.welrefen.demo.ui.personal.vm.MyWithDrawViewModel
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.utils.activityResult.ActivityResultFragment
import cn.welrefen.demo.utils.activityResult.ActivityResultTools
import cn.welrefen.demo.widget.TitleToolbar
import cn.welrefen.demo.widget.decoration.Decoration
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.footer.BallPulseFooter
import kotlinx.android.synthetic.main.activity_withdrawal.*

/**
 * 我的分销提现记录
 */
class MyWithdrawalActivity : ArchActivity<MyWithDrawViewModel>() {

    private lateinit var adapter: MyWithDrawAdapter
    private var isRefresh = false
    // The adapter is built on this same list, so it is changed in place and then notified, never
    // reassigned.
    private val dataList = ArrayList<WithDrawBean.DataBean>()
    // Page 1 after a refresh, and raised before each load-more request. A failed load-more lowers
    // it again, so if page 3 fails it goes back to 2 and the next load-more asks for 3 again.
    private var currentPage = 1

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.cash_withdrawal)
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setMenuText(R.string.withdraw)
        adapter = MyWithDrawAdapter(dataList)
        my_balance_rv.layoutManager = LinearLayoutManager(this)
        my_balance_rv.itemAnimator = DefaultItemAnimator()
        my_balance_rv.addItemDecoration(
            Decoration(
                ContextCompat.getColor(this, R.color.bg_color),
                DimensionCompat.dp2px(this, 10f),
                true,
                false
            )
        )
        my_balance_rv.adapter = adapter
        my_balance_srl.setRefreshHeader(MaterialHeader(this))
        my_balance_srl.setRefreshFooter(BallPulseFooter(this))
        // Starts a refresh as soon as the screen opens, so the first page arrives through the
        // refresh listener set in initListener.
        my_balance_srl.autoRefresh()
    }


    override fun initListener() {
        my_balance_srl.setOnRefreshListener {
            refresh()
        }
        my_balance_srl.setOnLoadMoreListener {
            loadMore()
        }

        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setMenuOnClickListener {
            //提现
            ActivityResultTools(this).startForResult(
                Intent(this, CashWithdrawalActivity::class.java),
                1,
                object : ActivityResultFragment.OnResult {
                    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
                        // Request code 1 matches the one passed to startForResult. Only a
                        // successful withdrawal reloads from page 1, which brings in the new
                        // balance and record.
                        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
                            //刷新数据
                            my_balance_srl.autoRefresh()
                        }
                    }
                }
            )
        }
    }


    override fun initLiveDate() {
        viewModel.withDrawBean.observe(this, object : Observer<WithDrawBean> {
            override fun onChanged(bean: WithDrawBean?) {
                // On success the balance text is updated first, whichever kind of request it was.
                if (bean!!.errorCode == HttpCode.SUCCESS.code) {
                    my_balance_tv.text = bean.balance
                    if (isRefresh) {
                        doneRefresh(bean)
                    } else {
                        doneLoadMore(bean)
                    }
                } else if (bean.errorCode != HttpCode.SUCCESS.code) {
                    if (isRefresh) {
                        my_balance_srl.finishRefresh(false)
                    } else {
                        // Undoes the increment made in loadMore, so the page that failed is
                        // requested again.
                        currentPage--
                        my_balance_srl.finishLoadMore(false)
                    }
                    my_balance_srl.finishRefresh(false)
                    toastShort(this@MyWithdrawalActivity, bean.message)
                }
            }
        })
    }


    private fun refresh() {
        // Set before the request, so the observer treats the response as a replacement of the
        // list.
        isRefresh = true
        currentPage = 1
        viewModel.getBlanceList(currentPage)
    }

    private fun loadMore() {
        isRefresh = false
        currentPage++
        viewModel.getBlanceList(currentPage)
    }

    /**
     * 刷新
     */
    private fun doneRefresh(bean: WithDrawBean?) {
        if (bean != null) {
            my_balance_srl.finishRefresh()
            // An empty first page clears the list, so no old records stay visible.
            if (bean.data.isEmpty()) {
                dataList.clear()
                adapter.notifyDataSetChanged()
            } else {
                dataList.clear()
                dataList.addAll(bean.data)
                adapter.notifyDataSetChanged()
            }
        }else{
            my_balance_srl.finishRefresh(false)
        }
    }

    /**
     * 加载
     */
    private fun doneLoadMore(bean: WithDrawBean?) {
        if (bean != null) {
            // An empty page ends paging with the no-more-data footer. The page counter is not
            // lowered in this case.
            if (bean.data.size > 0) {
                my_balance_srl.finishLoadMore()
                dataList.addAll(bean.data)
                adapter.notifyDataSetChanged()
            } else {
                my_balance_srl.finishLoadMoreWithNoMoreData()
            }
        }else{
            my_balance_srl.finishLoadMore(false)
        }

    }


    // The base class inflates this layout, which holds the views used above.
    override fun setContentLayout(): Int {
        return R.layout.activity_withdrawal
    }
}
