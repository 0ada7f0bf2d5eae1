/*
 * Shows the message thread with one member, chosen by the customerId extra, and lets the user send
 * a new message. Messages load in pages through the refresh layout: a pull refresh asks for page 1
 * and replaces the list, and load-more asks for the next page and appends it. A successful send
 * answer on baseData clears the input and starts a refresh, so the thread reloads from page 1.
 */
package cn.welrefen.demo.ui.distribution

import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.MessageListBean
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.distribution.adapter.MessageListAdapter
import cn.welrefen.demo.ui.distribution.vm.SendMessageViewModel
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar
import cn.welrefen.demo.widget.decoration.Decoration
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 给成员发送留言，显示双方的留言
 */
class SendMessageActivity : ArchActivity<SendMessageViewModel>() {

    private lateinit var adapter: MessageListAdapter
    private val dataList = ArrayList<MessageListBean.DataBean>()
    /**
     * This is 0 when the extra is missing, and the value is passed unchanged with every request.
     */
    private var customerId = 0
    /**
     * Holds the page of the latest request; the messageListData observer reads it to choose
     * between replacing and appending, and rolls it back after a failed load-more.
     */
    private var currentPage = 1

    override fun setContentLayout() = R.layout.activity_send_message

    override fun initView() {
        immersiveStyle()
        showToolbar()
        customerId = intent.getIntExtra("customerId", 0)
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(intent.getStringExtra("firstName") ?: "")

        adapter = MessageListAdapter(dataList)
        findViewById<RecyclerView>(R.id.send_message_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.send_message_rv).addItemDecoration(
            Decoration(0, DimensionCompat.dp2px(this, 1f), true, false)
        )
        findViewById<RecyclerView>(R.id.send_message_rv).adapter = adapter
        // The first page is loaded through the refresh listener rather than by a direct request.
        findViewById<SmartRefreshLayout>(R.id.send_message_refresh).autoRefresh()
    }

    override fun initListener() {
        findViewById<SmartRefreshLayout>(R.id.send_message_refresh).setOnRefreshListener {
            currentPage = 1
            viewModel.getMessageData(currentPage, customerId)
        }
        findViewById<SmartRefreshLayout>(R.id.send_message_refresh).setOnLoadMoreListener {
            currentPage++
            viewModel.getMessageData(currentPage, customerId)
        }
        findViewById<TextView>(R.id.send_message_btn).setOnClickListener {
            val text = findViewById<EditText>(R.id.send_message_et).text.toString()
            // Blank or whitespace-only input is not sent, and the field is cleared only after the
            // server reports success.
            if (text.isNotBlank()) viewModel.sendMessage(customerId, text)
        }
    }

    override fun initLiveDate() {
        viewModel.baseData.observe(this, Observer {
            // The server's message is shown for both success and failure.
            toastShort(this, it.message)
            if (it.errorCode == HttpCode.SUCCESS.code) {
                findViewById<EditText>(R.id.send_message_et).setText("")
                findViewById<SmartRefreshLayout>(R.id.send_message_refresh).autoRefresh()
            }
        })
        viewModel.messageListData.observe(this, Observer {
            val refresh = findViewById<SmartRefreshLayout>(R.id.send_message_refresh)
            if (it.errorCode != HttpCode.SUCCESS.code) {
                refresh.finishRefresh(false)
                refresh.finishLoadMore(false)
                // A failed load-more gives back its page, so the next attempt asks for the same
                // page again. For example, if page 3 fails, currentPage returns to 2 and the next
                // load-more asks for 3. Page 1 is never decremented.
                if (currentPage > 1) currentPage--
                toastShort(this, it.message)
                return@Observer
            }
            if (currentPage == 1) dataList.clear()
            dataList.addAll(it.data)
            adapter.notifyDataSetChanged()
            refresh.finishRefresh()
            // An empty page marks the end of the thread and stops further load-more.
            if (it.data.isEmpty()) refresh.finishLoadMoreWithNoMoreData() else refresh.finishLoadMore()
        })
    }
}
