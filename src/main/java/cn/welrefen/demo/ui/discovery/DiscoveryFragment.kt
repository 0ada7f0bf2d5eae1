/*
 * Shows a web page in an AgentWeb view inside a pull-to-refresh layout. initView builds the web
 * view and loads webUrl. Taps on links are intercepted: a URL containing "discovery" loads in
 * place, and any other URL opens WebActivity. Pulling down reloads webUrl, and a finished page
 * load ends the refresh animation. agentWeb is lateinit, and onResume, onPause and onDestroyView
 * use it, so initView must run before those callbacks.
 */
package cn.welrefen.demo.ui.discovery

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.FrameLayout

import androidx.appcompat.widget.LinearLayoutCompat

import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchFragment
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.ui.web.WebActivity
import cn.welrefen.demo.utils.LogUtil
import cn.welrefen.demo.utils.preferences.AppPreferences
import cn.welrefen.demo.widget.CustomWebView

import com.just.agentweb.AgentWeb
import com.just.agentweb.WebViewClient
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout

class DiscoveryFragment : ArchFragment<DiscoveryViewModel>() {

    companion object {
        /**
         * Gives the fragment an empty argument bundle so arguments is non-null.
         */
        fun newInstance(): DiscoveryFragment {
            val fragment = DiscoveryFragment()
            fragment.arguments = Bundle()
            return fragment
        }

        fun newInstance(args: Bundle): DiscoveryFragment {
            val fragment = DiscoveryFragment()
            // Copies the caller's entries into a fresh Bundle rather than keeping the caller's
            // instance.
            fragment.arguments = Bundle(args)
            return fragment
        }
    }

    private lateinit var agentWeb: AgentWeb
    /**
     * Built once when the fragment is constructed, so a later change to the stored language or
     * currency only applies to a new fragment instance.
     */
    private val webUrl: String = "https://www.shop.example/index.php?route=app/discovery&language=" + AppPreferences.getInstance().language + "&currency=" + AppPreferences.getInstance().currency + "&_from=app"

    override fun initFragment() {}

    override fun initView() {
        if (activity is AbstractActivity) {
            // Pads the top by the status bar height so the content starts below it, but only when
            // the host is an AbstractActivity.
            requireView().findViewById<LinearLayoutCompat>(R.id.discovery_main).setPadding(0, (activity as AbstractActivity).getStatusBarHeight(), 0, 0)
        }
        agentWeb = AgentWeb.with(this).setAgentWebParent(requireView().findViewById<FrameLayout>(R.id.discovery_content), ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(Color.TRANSPARENT)
                .setWebView(CustomWebView(requireContext()))
                .setWebViewClient(object : WebViewClient() {
                    // Returning true means the WebView never follows a link itself, and openUrl
                    // decides where each one goes.
                    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest?): Boolean {
                        LogUtil.i("url", request?.url.toString())
                        openUrl(view, request!!.url.toString())
                        return true
                    }

                    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                        super.onReceivedError(view, request, error)
                    }

                    override fun onPageFinished(view: WebView, url: String) {
                        super.onPageFinished(view, url)
                        // Ends the refresh header after any page load, including the first one and
                        // reloads started by a pull.
                        requireView().findViewById<SmartRefreshLayout>(R.id.discovery_refresh).finishRefresh()
                    }
                })
                .createAgentWeb()
                .ready()
                .go(webUrl)

        // The touch listener is attached only after the page first scrolls, and each later scroll
        // change sets it again, replacing the old one.
        if (agentWeb.webCreator.webView is CustomWebView) {
            (agentWeb.webCreator.webView as CustomWebView).setOnSchollChangedListener { scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
                agentWeb.webCreator.webView.setOnTouchListener { v: View?, event: MotionEvent ->
                    // Pull-to-refresh is only enabled while the page is scrolled to the top
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        // With scrollY 0 the refresh layout is enabled; with scrollY 120 it is
                        // disabled, so a downward drag scrolls the page instead of refreshing.
                        requireView().findViewById<SmartRefreshLayout>(R.id.discovery_refresh).isEnabled = agentWeb.webCreator.webView.scrollY <= 0
                    }
                    // Returning false leaves the touch event to the WebView, so scrolling and taps
                    // still work.
                    false
                }
            }
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.discovery_refresh).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.discovery_refresh).setEnableHeaderTranslationContent(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.discovery_refresh).setRefreshHeader(MaterialHeader(requireContext()))
        // A refresh reloads the fixed webUrl, not whichever page is showing.
        requireView().findViewById<SmartRefreshLayout>(R.id.discovery_refresh).setOnRefreshListener { refreshLayout: RefreshLayout? -> agentWeb.urlLoader.loadUrl(webUrl) }

    }

    override fun setLazyData() {}

    override fun setContentLayout(): Int {
        return R.layout.fragment_discovery
    }

    override fun setOnPause() {}

    override fun onResume() {
        // Resumes the web view's timers and JavaScript together with the fragment.
        agentWeb.webLifeCycle.onResume()
        super.onResume()
    }

    override fun onPause() {
        agentWeb.webLifeCycle.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        // The web view belongs to this view hierarchy, so it is destroyed with the view, not with
        // the fragment.
        agentWeb.webLifeCycle.onDestroy()
        super.onDestroyView()
    }

    private fun openUrl(webView: WebView?, url: String) {
        LogUtil.i("web", url)
        // Matches "discovery" anywhere in the URL, including its query string.
        if (url.contains("discovery")) {
            webView?.loadUrl(url)
        } else {
            val bundle = Bundle()
            bundle.putString("url", url)
            // WebActivity receives the target address under the "url" extra.
            requireContext().startActivity(Intent(requireContext(), WebActivity::class.java).apply { putExtras(bundle) })
        }
    }

}
