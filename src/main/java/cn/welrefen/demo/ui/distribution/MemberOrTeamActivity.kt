/*
 * Shows a paged three-column grid of members or teams, chosen by the "type" extra, with
 * pull-to-refresh and load-more. Each refresh or load-more sets isRefresh and currentPage, then
 * asks the view model for a page filtered by a level. A single LiveData observer reads isRefresh
 * to decide whether the result replaces memberOrTeamList or extends it. refreshAndLode binds the
 * level into both refresh-layout listeners, so every filter button calls it before autoRefresh.
 * Tapping a team item opens SendMessageActivity for that customer.
 */
package cn.welrefen.demo.ui.distribution

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.MemberOrTeamBean
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.distribution.adapter.MemberOrTeamAdapter
import cn.welrefen.demo.ui.distribution.vm.MemberOrTeamViewModel
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.decoration.GridDecoration
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.footer.BallPulseFooter
import kotlinx.android.synthetic.main.activity_abstract.*
import kotlinx.android.synthetic.main.activity_member_or_team.*

class MemberOrTeamActivity : ArchActivity<MemberOrTeamViewModel>(), View.OnClickListener {


    // 1 selects members and 2 selects teams; it is read from the extras in initView and also
    // decides whether item clicks do anything.
    private var type = 0
    private lateinit var adapter: MemberOrTeamAdapter
    // Tells the shared observer which request the incoming result answers, since refresh and
    // load-more both write to one LiveData.
    private var isRefresh: Boolean = false
    // Backing list handed to the adapter; it is changed in place and each change is followed by
    // notifyDataSetChanged.
    private val memberOrTeamList = ArrayList<MemberOrTeamBean.DataBean>()
    // One-based page of the latest request; load-more increments it before calling and the failure
    // path steps it back.
    private var currentPage = 1

    override fun setContentLayout(): Int {
        return R.layout.activity_member_or_team
    }

    override fun initView() {
        immersiveStyle()
        showToolbar()
        // With no extras, setup stops here before the list or the refresh layout is configured.
        val extras = intent.extras ?: return
        adapter = MemberOrTeamAdapter(memberOrTeamList)

        val manager = GridLayoutManager(this, 3)
        manager.orientation = RecyclerView.VERTICAL

        member_team_rv.layoutManager = manager
        member_team_rv.itemAnimator = DefaultItemAnimator()
        member_team_rv.addItemDecoration(GridDecoration(
            DimensionCompat.dp2px(this, 1f))
        )
        member_team_rv.adapter = adapter

        member_team_refresh.setRefreshHeader(MaterialHeader(this))
        member_team_refresh.setRefreshFooter(BallPulseFooter(this))

        // getInt yields 0 when the key is absent, which matches neither branch below.
        type = extras.getInt("type")

        // Both types start at level 0, the same level the member_team_all button uses; any other
        // type installs no listeners.
        when (type) {
            1 -> {
                abstract_tool_bar.setTitle(R.string.my_member)
                refreshAndLode(0)
            }

            2 -> {
                abstract_tool_bar.setTitle(R.string.my_team)
                refreshAndLode(0)
            }
        }

        // Runs after refreshAndLode so the automatic refresh reaches a listener bound to a level.
        member_team_refresh.autoRefresh()
        member_team_all.setOnClickListener(this)
        member_team_first.setOnClickListener(this)
        member_team_second.setOnClickListener(this)
        member_team_three.setOnClickListener(this)
    }

    override fun initListener() {
        adapter.setOnItemClickListener { quickAdapter, _, i ->
            if (type == 2) {
                val bean = quickAdapter.getItem(i) as MemberOrTeamBean.DataBean
                val firstname = bean.firstname
                val customer_id = bean.customer_id

                val bundle = Bundle()
                bundle.putString("firstName", firstname)
                bundle.putInt("customerId", customer_id)
                val intent = Intent(this, SendMessageActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }
    }

    override fun initLiveDate() {
        viewModel.memberOrTeamData.observe(this, Observer {
            if (it.errorCode == HttpCode.SUCCESS.code) {
                if (isRefresh) {
                    doneRefresh(it)
                } else {
                    doneLoadMore(it)
                }
            } else if (it.errorCode != HttpCode.SUCCESS.code) {
                // A failed refresh only stops the header; a failed load-more also undoes its
                // increment, e.g. page 3 fails, currentPage returns to 2 and the next load-more
                // asks for 3 again.
                if (isRefresh) {
                    member_team_refresh.finishRefresh(false)
                } else {
                    member_team_refresh.finishLoadMore(false)
                    currentPage--
                }
                member_team_refresh.finishRefresh(false)
                toastShort(this, it.message)
            }
        })
    }

    private fun refresh(level: Int) {
        isRefresh = true
        // A refresh always restarts from page 1, and doneRefresh replaces the whole list with its
        // result.
        currentPage = 1
        if (type == 1) {
            viewModel.getMemberData(currentPage, level)

        } else if (type == 2) {
            viewModel.getTeamData(currentPage, level)

        }
    }

    private fun loadMore(level: Int) {
        isRefresh = false
        // Incremented before the request, so from currentPage 1 the first load-more asks for page
        // 2.
        currentPage++

        if (type == 1) {
            viewModel.getMemberData(currentPage, level)

        } else if (type == 2) {
            viewModel.getTeamData(currentPage, level)

        }
    }

    private fun doneRefresh(memberOrTeamBean: MemberOrTeamBean?) {
        if (memberOrTeamBean != null) {
            member_team_refresh.finishRefresh()
            // An empty first page clears stale rows and shows the empty view in place of the grid.
            if (memberOrTeamBean.data.isEmpty()) {
                memberOrTeamList.clear()
                adapter.notifyDataSetChanged()
                member_team_v_empty.show()
            } else {
                member_team_v_empty.hide()
                memberOrTeamList.clear()
                memberOrTeamList.addAll(memberOrTeamBean.data)
                adapter.notifyDataSetChanged()
            }
        } else {
            member_team_refresh.finishRefresh(false)
        }
    }

    private fun doneLoadMore(memberOrTeamBean: MemberOrTeamBean?) {
        memberOrTeamBean?.let {
            // A non-empty page is appended after the existing rows; an empty page tells the footer
            // there is no more data.
            if (it.data.size > 0) {
                member_team_refresh.finishLoadMore()
                memberOrTeamList.addAll(it.data)
                adapter.notifyDataSetChanged()
            } else {
                member_team_refresh.finishLoadMoreWithNoMoreData()
            }
        } ?: let { member_team_refresh.finishLoadMore(false) }
    }

    override fun onClick(v: View?) {
        // Each filter button rebinds both listeners with its level, from 0 to 3, and then triggers
        // a refresh, so later load-more pages keep that level.
        when (v!!.id) {
            R.id.member_team_all -> {
                refreshAndLode(0)
                member_team_refresh.autoRefresh()
            }

            R.id.member_team_first -> {
                refreshAndLode(1)
                member_team_refresh.autoRefresh()

            }
            R.id.member_team_second -> {
                refreshAndLode(2)
                member_team_refresh.autoRefresh()

            }
            R.id.member_team_three -> {
                refreshAndLode(3)
                member_team_refresh.autoRefresh()

            }
            else -> {

            }
        }

    }

    // These calls replace the previous listeners, and the lambdas capture level, e.g.
    // refreshAndLode(2) makes every following pull and load-more request level 2 until another
    // button is tapped.
    private fun refreshAndLode(level: Int) {
        member_team_refresh.setOnRefreshListener { refresh(level) }
        member_team_refresh.setOnLoadMoreListener { loadMore(level) }

    }

}
