/*
 * Lets the user write or edit an order comment and attaches it to the checkout. A comment passed
 * in the "comment" extra fills the field first. The button sends the text to updateCheckout with
 * the type "comment". The checkoutData observer then either returns the updated checkout as JSON
 * under "update" with RESULT_OK and closes, or shows the server message and keeps the screen open.
 */
package cn.welrefen.demo.ui.cart

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import androidx.lifecycle.Observer
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.CheckoutBean
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.cart.vm.CommentViewModel
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar
import com.google.gson.Gson

/**
 * 提交评论
 */
class CommentActivity : ArchActivity<CommentViewModel>() {
    override fun setContentLayout(): Int {
        return R.layout.activity_comment
    }

    override fun initView() {
        immersiveStyle()
        showToolbar()

        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.order_comment)
        // Turning off single-line mode and horizontal scrolling lets long comments wrap over
        // several lines instead of scrolling sideways.
        findViewById<EditText>(R.id.comment_et).setSingleLine(false)
        findViewById<EditText>(R.id.comment_et).setHorizontallyScrolling(false)

        if (intent.extras == null) return
        // The "" default keeps comment non-null when the key is missing, and a blank value leaves
        // the field empty.
        val comment: String = intent.extras!!.getString("comment", "")
        if (comment.isNotBlank()) {
            findViewById<EditText>(R.id.comment_et).setText(comment)
        }

    }

    override fun initListener() {
        findViewById<Button>(R.id.comment_btn_ok).setOnClickListener {
            val comment = findViewById<EditText>(R.id.comment_et).text.toString()
            // Blank or whitespace-only text is not sent; the field shows an error and takes focus
            // instead.
            if (comment.isNotBlank()) {
                val groupBuying = intent.extras!!.getString("groupBuying")
                // getInt returns 0 when "bargainId" was not put in the extras.
                val bargainId = intent.extras!!.getInt("bargainId")
                viewModel.updateCheckout("comment", comment, groupBuying, bargainId)
                showLoadingDialog()
            } else {
                findViewById<EditText>(R.id.comment_et).error = getString(R.string.input_comment)
                findViewById<EditText>(R.id.comment_et).requestFocus()
            }
        }
    }

    override fun initLiveDate() {
        viewModel.checkoutData.observe(this, Observer<CheckoutBean> {
            dismissLoadingDialog()
            if (it!!.errorCode == HttpCode.SUCCESS.code) {
                toastShort(this, R.string.commit_success)
                Intent().let { intent ->
                    Bundle().let { bundle ->
                        bundle.putString("update", Gson().toJson(it))
                        intent.putExtras(bundle)
                        setResult(RESULT_OK, intent)
                        finish()
                    }
                }
            } else {
                toastShort(this, it.message)
            }
        })
    }

}
