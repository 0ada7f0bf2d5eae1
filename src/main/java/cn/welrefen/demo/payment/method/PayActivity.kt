/*
 * Shows a PayPal approval page in an AgentWeb view inside the web_content frame, using the url,
 * order_id and paypal_order_id extras. Every link the page opens goes through execute: the cancel
 * scheme closes the screen, the return scheme hides the page and asks the view model to confirm
 * the order with the server, and any other url loads in the same view. When payData delivers the
 * server reply, the activity sets RESULT_OK or RESULT_FIRST_USER and finishes, and PayPalWeb turns
 * that code into a payment callback. Lifecycle calls are forwarded to AgentWeb's web lifecycle.
 */
package cn.welrefen.demo.payment.method

import android.annotation.TargetApi
import android.app.Activity
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.FrameLayout
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar
import com.just.agentweb.AgentWeb
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebViewClient

class PayActivity : ArchActivity<PayPalVieMode>() {
    /**
     * Assigned only inside initView; onResume, onPause and onDestroy read it, so they throw
     * UninitializedPropertyAccessException if initView has not run first.
     */
    private lateinit var agentWeb: AgentWeb
    private var orderId: String? = null
    private var payPalOrderId: String? = null

    override fun initView() {
        immersiveStyle()
        showToolbar()
        // Each block throws only when the intent has no extras at all; a missing key just leaves
        // the field or url null, because getString returns null.
        intent.extras?.let {
            orderId = it.getString("order_id")
        } ?: throw NullPointerException()
        intent.extras?.let {
            payPalOrderId = it.getString("paypal_order_id")
        } ?: throw NullPointerException()
        intent.extras?.let {
            var url = it.getString("url")
            Log.i("打印", "加载web: $url")
            agentWeb = AgentWeb.with(this)
                .setAgentWebParent(
                    findViewById<FrameLayout>(R.id.web_content),
                    ViewGroup.LayoutParams(-1, -1)
                )
                .useDefaultIndicator()
                .setWebViewClient(object : WebViewClient() {
                    // WebView calls this request-based overload on API 24 and later, and the
                    // string overload below on older versions. Both send the url to execute and
                    // return true, so the WebView never navigates by itself.
                    @TargetApi(Build.VERSION_CODES.N)
                    override fun shouldOverrideUrlLoading(
                        view: WebView?,
                        request: WebResourceRequest?
                    ): Boolean {
                        execute(view, "${request?.url}")
                        return true
                    }

                    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                        execute(view, url)
                        return true
                    }
                })
                .setWebChromeClient(object : WebChromeClient() {
                    override fun onReceivedTitle(view: WebView?, title: String?) {
                        super.onReceivedTitle(view, title)
                        title?.let {
                            // An empty title is set when the page has none, so the toolbar does
                            // not keep the previous page's title.
                            findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(it)
                        } ?: findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle("")
                    }
                })
                .createAgentWeb()
                .ready()
                .go(url)
        } ?: throw NullPointerException()
    }

    override fun initLiveDate() {
        // Dismisses the loading dialog that execute showed when the return link was hit.
        viewModel.payData.observe(this) { t ->
            dismissLoadingDialog()
            if (t.errorCode == HttpCode.SUCCESS.code) {
                setResult(Activity.RESULT_OK)
            } else {
                toastShort(this,t.message)
                setResult(Activity.RESULT_FIRST_USER)
            }
            // The result set above reaches PayPalWeb's onResult once the activity finishes.
            finish()
        }
    }

    private fun execute(view: WebView?, url: String?) {
        url?.let {
            // Finishing without setResult leaves the default RESULT_CANCELED, which PayPalWeb
            // reports as a cancel.
            if (it.contains("ocmobile.paypal://cancel")) {
                finish()
            } else if (it.contains("ocmobile.paypal://return")) {
                // Hiding the page stops further interaction while the server confirms both ids.
                val web: FrameLayout = findViewById(R.id.web_content)
                web.visibility = View.GONE
                viewModel.payPalPaySuccess(orderId, payPalOrderId)
                showLoadingDialog()
            } else {
                // Other urls, such as an ordinary https page, are loaded explicitly, because
                // returning true suppresses the WebView's own navigation.
                view?.loadUrl(it)
            }
        }
    }

    override fun setContentLayout(): Int = R.layout.activity_web

    override fun onResume() {
        super.onResume()
        agentWeb.webLifeCycle.onResume()
    }

    override fun onPause() {
        super.onPause()
        agentWeb.webLifeCycle.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // CookieManager is shared by the whole app, so this removes every WebView cookie, not only
        // the payment page's cookies.
        CookieManager.getInstance().removeAllCookies(ValueCallback<Boolean> {})
        agentWeb.webLifeCycle.onDestroy()
    }

}
