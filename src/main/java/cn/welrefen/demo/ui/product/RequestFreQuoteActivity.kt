/*
 * Loads quote subjects into a list, lets the user pick one, and submits name, email, message and
 * the chosen subject for a product. initLiveDate starts the subject fetch and observes both
 * ViewModel streams. The toolbar menu checks the input before it calls postSubject. Each request
 * shows the loading dialog, and the matching observer dismisses it.
 */
package cn.welrefen.demo.ui.product

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.product.adapter.ProductSubjectsAdapter
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.EmptyView

import kotlinx.android.synthetic.main.activity_abstract.*
import kotlinx.android.synthetic.main.activity_request_fre_quote.*

class RequestFreQuoteActivity : ArchActivity<RequestFreQuoViewModel>() {
    private val subjectsAdapter = ProductSubjectsAdapter()
    // Set only by tapping a list item and null until then, which blocks submission.
    private var subjectsText: String? = null
    private var productId: Int = 0

    override fun setContentLayout(): Int = R.layout.activity_request_fre_quote

    override fun initView() {
        immersiveStyle()
        showToolbar()
        // Is 0 when the activity has no extras, and Bundle.getInt also gives 0 for a missing key.
        productId = intent.extras?.getInt("product_id") ?: 0
        abstract_tool_bar.setTitle(getString(R.string.text_info_metion))
        abstract_tool_bar.setMenuText(getString(R.string.submit))
        rv_subjects.layoutManager = LinearLayoutManager(this)
        rv_subjects.adapter = subjectsAdapter

    }

    override fun initListener() {
        subjectsAdapter.setOnItemClickListener { adapter, view, position ->
            subjectsText = subjectsAdapter.data[position]
        }

        abstract_tool_bar.setMenuOnClickListener {
            val name = et_name.text.toString()
            val email = et_email.text.toString()
            val message = et_message.text.toString()
            if (name.isEmpty()) {
                toastShort(this, getString(R.string.input_your_name))
                return@setMenuOnClickListener
            }
            if (email.isEmpty()) {
                toastShort(this, getString(R.string.input_email_address))
                return@setMenuOnClickListener
            }
            // The subject must be picked from the list, but the message is never checked and may
            // be sent empty.
            if (subjectsText.isNullOrBlank()) {
                toastShort(this, getString(R.string.text_subject_empyy))
                return@setMenuOnClickListener
            }
            viewModel.postSubject(productId,subjectsText,name, email, message)
            showLoadingDialog()
        }
    }

    override fun initLiveDate() {
        viewModel.getSubjects()
        showLoadingDialog()
        viewModel.subjectsData.observe(this, Observer {
            dismissLoadingDialog()
            // On a non-success code the adapter keeps whatever data it already holds.
            if (it.errorCode == HttpCode.SUCCESS.code) {
                subjectsAdapter.replaceData(it.subjects ?: ArrayList())
            }
            // Runs when nothing has loaded, for example after a failed first fetch, and tapping
            // the empty view retries the fetch.
            if (subjectsAdapter.data.isNullOrEmpty()) {
                subjectsAdapter.emptyView = EmptyView(this).apply {
                    setText(getString(R.string.net_err_click))
                    setOnClickListener {
                        viewModel.getSubjects()
                        showLoadingDialog()
                    }
                }
            }
        })
        viewModel.subjectRequestData.observe(this, Observer {
            dismissLoadingDialog()
            toastShort(this, it.message)
            // The message is shown either way, but the screen closes only on success, so the user
            // can retry after an error.
            if (it.errorCode == HttpCode.SUCCESS.code) {
                finish()
            }
        })

    }
}
