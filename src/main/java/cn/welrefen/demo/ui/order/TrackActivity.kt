/*
 * Shows the shipment tracking of one order as a list. initView reads the order id from the intent
 * extras, binds the RecyclerView to TrackAdapter over dataList, asks the view model for the tracks
 * and keeps a loading dialog up until trackData emits. On a success code, handleData flattens
 * every shipment into one TrackHeader row followed by one TrackBody row per trace, rebuilding the
 * same dataList the adapter holds and then refreshing it. Error codes and exceptions thrown while
 * building the rows are shown as short toasts.
 */
package cn.welrefen.demo.ui.order

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.TrackBean
import cn.welrefen.demo.bean.local.TrackBody
import cn.welrefen.demo.bean.local.TrackHeader
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.order.adapter.TrackAdapter
import cn.welrefen.demo.ui.order.vm.OrderListViewModel
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar
import cn.welrefen.demo.widget.decoration.TrackDecoration
import com.chad.library.adapter.base.entity.MultiItemEntity

/**物流详情*/
class TrackActivity : ArchActivity<OrderListViewModel>() {
    /**
     * The adapter keeps this exact list, so it is changed in place and followed by
     * notifyDataSetChanged; assigning a new list here would leave the adapter showing stale rows.
     */
    private val dataList: ArrayList<MultiItemEntity> = arrayListOf()

    private lateinit var adapter: TrackAdapter

    override fun setContentLayout() = R.layout.common_activity_recycler

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.track_info)
        // With no extras the screen keeps only its toolbar: the adapter is never created, no
        // request is made and no observer is registered.
        intent.extras ?: return
        // Bundle.getInt yields 0 when the "id" key is absent.
        val orderId = intent.extras!!.getInt("id")
        adapter = TrackAdapter(dataList)
        findViewById<RecyclerView>(R.id.common_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.common_rv).addItemDecoration(TrackDecoration())
        findViewById<RecyclerView>(R.id.common_rv).adapter = adapter
        viewModel.getTrackInfo(orderId)
        // Dismissed at the top of the observer, so the first emission of any kind ends it.
        showLoadingDialog()
        viewModel.trackData.observe(this, Observer<TrackBean> { data ->
            dismissLoadingDialog()
            if (data!!.errorCode == HttpCode.SUCCESS.code) {
                try {
                    handleData(data)
                } catch (e: Exception) {
                    toastShort(this, e.message)
                }
            } else {
                toastShort(this, data.message)
            }
        })
    }

    private fun handleData(data: TrackBean) {
        // Cleared first so each new emission replaces the rows instead of appending a second copy.
        dataList.clear()
        for (bean in data.tracks) {
            val message = bean.message
            if (message != null) {
                dataList.add(
                    TrackHeader(
                        bean.company_code, bean.company_name,
                        bean.express_no, message
                    )
                )
            } else {
                // A shipment without a message still gets a header, with an empty message text.
                dataList.add(TrackHeader(bean.company_code, bean.company_name, bean.express_no, ""))
            }
            if (bean.traces != null) {
                val size = bean.traces.size
                // mark the first and last trace of each shipment
                for (i in 0 until size) {
                    val item = bean.traces[i]
                    val station = item.station
                    val updateTime = item.time
                    val first = i == 0
                    // For 3 traces, index 0 is first and index 2 is last; a single trace is both
                    // first and last, and an empty list adds only the header.
                    val last = i == bean.traces.size - 1
                    dataList.add(TrackBody(station, updateTime, first, last))
                }
            }
        }
        adapter.notifyDataSetChanged()
    }
}
