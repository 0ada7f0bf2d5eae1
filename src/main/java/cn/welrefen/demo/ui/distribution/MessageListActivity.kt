/*
 * Shows received messages as a vertical list with pull-to-refresh and paged load-more. refresh and
 * loadMore set isRefresh and currentPage before asking the view model for a page. The single
 * observer on messageListData reads isRefresh to either replace or extend dataList, and on failure
 * rolls back the page of a load-more. Tapping a message opens SendMessageActivity with the
 * sender's name and id.
 */
package cn.welrefen.demo.ui.distribution

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.MessageListBean
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.distribution.adapter.MessageListAdapter
import cn.welrefen.demo.ui.distribution.vm.MessageListViewModel
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.decoration.Decoration
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.footer.BallPulseFooter
import kotlinx.android.synthetic.main.activity_abstract.*
import kotlinx.android.synthetic.main.activity_message_list.*

class MessageListActivity : ArchActivity<MessageListViewModel>() {

    private lateinit var adapter: MessageListAdapter
    // Distinguishes which request a result answers, since both kinds of result arrive on
    // messageListData.
    private var isRefresh: Boolean = false
    private val dataList = ArrayList<MessageListBean.DataBean>()
    // Page number of the latest request, starting at 1.
    private var currentPage = 1

    override fun setContentLayout(): Int {
        return R.layout.activity_message_list
    }

    override fun initView() {
        immersiveStyle()
        showToolbar()
        abstract_tool_bar.setTitle(R.string.your_message)

        adapter = MessageListAdapter(dataList)

        message_list_rv.layoutManager = LinearLayoutManager(this)
        message_list_rv.itemAnimator = DefaultItemAnimator()
        message_list_rv.addItemDecoration(
            Decoration(
                0,
                DimensionCompat.dp2px(this, 1f),
                true,
                false
            )
        )
        message_list_rv.adapter = adapter

        message_list_refresh.setRefreshHeader(MaterialHeader(this))
        message_list_refresh.setRefreshFooter(BallPulseFooter(this))

        // Starts the first load as soon as the screen opens; the handler it reaches is the refresh
        // listener set in initListener.
        message_list_refresh.autoRefresh()

    }

    override fun initListener() {
        adapter.setOnItemClickListener { quickAdapter, _, i ->
            val bean= quickAdapter.getItem(i) as MessageListBean.DataBean
            val customer_name = bean.customer_name
            val from_customer_id = bean.from_customer_id

            val bundle = Bundle()
            bundle.putString("firstName", customer_name)
            bundle.putInt("customerId", from_customer_id)
            val intent = Intent(this, SendMessageActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
        }

        // Listeners take no level, so every request differs only by page number.
        message_list_refresh.setOnRefreshListener { refresh() }
        message_list_refresh.setOnLoadMoreListener { loadMore() }

    }

    override fun initLiveDate() {
        viewModel.messageListData.observe(this, Observer {
            if (it.errorCode == HttpCode.SUCCESS.code) {
                if (isRefresh) {
                    doneRefresh(it)
                } else {
                    doneLoadMore(it)
                }
            } else if (it.errorCode != HttpCode.SUCCESS.code) {
                // On failure a load-more gives its page back, e.g. currentPage 4 falls back to 3
                // so the next pull retries page 4; the server message is then shown as a toast.
                if (isRefresh) {
                    message_list_refresh.finishRefresh(false)
                } else {
                    message_list_refresh.finishLoadMore(false)
                    currentPage--
                }
                message_list_refresh.finishRefresh(false)
                toastShort(this, it.message)
            }
        })
    }

    private fun refresh() {
        isRefresh = true
        // Refresh resets to page 1, and its result replaces dataList in doneRefresh.
        currentPage = 1
        viewModel.getRecieveMessage(currentPage)

    }

    private fun loadMore() {
        isRefresh = false
        // Advanced before the call, so a load-more from page 1 requests page 2.
        currentPage++
        viewModel.getRecieveMessage(currentPage)

    }

    private fun doneRefresh(messageListBean: MessageListBean?) {
        if (messageListBean != null) {
            message_list_refresh.finishRefresh()
            // An empty page clears old messages and shows the empty view.
            if (messageListBean.data.isEmpty()) {
                dataList.clear()
                adapter.notifyDataSetChanged()
                message_list_v_empty.show()
            } else {
                message_list_v_empty.hide()
                dataList.clear()
                dataList.addAll(messageListBean.data)
                adapter.notifyDataSetChanged()
            }
        } else {
            message_list_refresh.finishRefresh(false)
        }
    }

    private fun doneLoadMore(messageListBean: MessageListBean?) {
        messageListBean?.let {
            // A non-empty page is appended to dataList; an empty one tells the footer that no more
            // data exists.
            if (it.data.size > 0) {
                message_list_refresh.finishLoadMore()
                dataList.addAll(it.data)
                adapter.notifyDataSetChanged()
            } else {
                message_list_refresh.finishLoadMoreWithNoMoreData()
            }
        } ?: let { message_list_refresh.finishLoadMore(false) }
    }

}
