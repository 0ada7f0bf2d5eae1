/*
 * Shows the progress of one return request. It reads an int "id" from the launching intent and
 * asks the view model for that return's detail. The returnDetailData observer dismisses the
 * loading dialog, then either renders the detail through handleData or toasts the server message.
 * If the intent has no extras, initView returns before any request, so the fields stay empty.
 */
package cn.welrefen.demo.ui.personal

import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.OrderReturnDetailBean
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.personal.adapter.ReturnHistoryAdapter
import cn.welrefen.demo.ui.personal.vm.ReturnProductViewModel
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar

import kotlinx.android.synthetic.main.activity_return_detail.*

/**
 * 退货查看进度
 */
class ReturnDetailActivity : ArchActivity<ReturnProductViewModel>() {

    // handleData appends to this list without clearing it first.
    private val historyList = mutableListOf<OrderReturnDetailBean.HistoriesBean>()
    // Assigned only when the response has histories; it is not read elsewhere in this class.
    private lateinit var adapter: ReturnHistoryAdapter

    /**
     * 获取布局
     */
    override fun setContentLayout() = R.layout.activity_return_detail

    /**
     * 初始化布局
     */
    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.view_progress)
        intent.extras?:return
        // Bundle.getInt yields 0 when the "id" key is absent, and that 0 is still requested.
        val id = intent.extras!!.getInt("id")
        viewModel.getReturnDetail(id)
        // Shown after the request is issued; the observer dismisses it on any response.
        showLoadingDialog()
    }

    /**
     * 设置监听数据
     */
    override fun initLiveDate() {
        viewModel.returnDetailData.observe(this, Observer<OrderReturnDetailBean> { bean ->
            dismissLoadingDialog()
            if (bean!!.getErrorCode() == HttpCode.SUCCESS.code) {
                handleData(bean)
            } else {
                toastShort(this, bean.message)
            }
        })
    }

    private fun handleData(bean: OrderReturnDetailBean) {
        //id
        val id = "${getString(R.string.server_id)}${bean.return_id}"
        return_detail_tv_id.text = id
        //status
        val status = "${getString(R.string.status)}${bean.status_name}"
        return_detail_tv_status.text = status
        //product_name
        return_detail_tv_name.text = bean.product
        //order_id
        val order_id = "${getString(R.string.order_id)}${bean.order_id}"
        return_detail_tv_order_id.text = order_id
        //order_time
        val order_date = String.format(getString(R.string.order_time), bean.date_ordered)
        return_detail_tv_order_date.text = order_date
        //contact
        val contact = "${getString(R.string.contact)}${bean.firstname}${bean.lastname}"
        return_detail_tv_contact.text = contact
        //reason
        val reason = "${getString(R.string.label_return_reason)}${bean.reason_name}"
        return_detail_tv_reason.text = reason
        //apply_date
        val apply_date = "${getString(R.string.label_apply_date)}${bean.date_added}"
        return_detail_tv_review_date.text = apply_date
        //comment
        if (bean.comment.isNullOrBlank()) {
            return_detail_tv_desc.setText(R.string.no_data)
        } else {
            return_detail_tv_desc.text = bean.comment
        }
        //histories
        if (bean.histories.isEmpty()) {
            return_detail_tv_no_history.visibility = View.VISIBLE
        } else {
            historyList.addAll(bean.histories)
            adapter = ReturnHistoryAdapter(historyList)
            return_detail_rv.adapter = adapter
            return_detail_rv.layoutManager = LinearLayoutManager(this)
        }
    }
}
