/*
 * Shows the page named by the url intent extra in an AgentWeb view that fills the web_content
 * frame, and copies each page title into the toolbar. Every URL the page tries to open is handed
 * to webExecute instead of being loaded by the WebView. The activity forwards resume, pause and
 * destroy to AgentWeb's lifecycle.
 */
package cn.welrefen.demo.ui.web

import android.os.Build
import android.util.Log
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.FrameLayout

import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.utils.LogUtil
import cn.welrefen.demo.utils.webExecute
import cn.welrefen.demo.widget.TitleToolbar

import com.just.agentweb.AgentWeb
import com.just.agentweb.WebChromeClient
import com.just.agentweb.WebViewClient

class WebActivity : ArchActivity<WebViewModel>(){

    private lateinit var agentWeb: AgentWeb

    override fun initView() {
        immersiveStyle()
        showToolbar()
        // The !! throws if the intent carries no extras at all. If the extras lack the url key,
        // the value is null and is still passed to go.
        val webUrl = intent.extras!!.getString("url")
        Log.i("打印", "加载web: $webUrl")
        agentWeb = AgentWeb.with(this)
            .setAgentWebParent(findViewById<FrameLayout>(R.id.web_content), ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            .useDefaultIndicator()
            .setWebViewClient(object : WebViewClient() {
                // The system calls this overload on API 24 and above. Both overloads return true,
                // which stops the WebView from loading any URL itself, so navigation happens only
                // through webExecute.
                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        LogUtil.i("webUrl", "重定向地址7.0+："+request?.url.toString())
                        webExecute(request?.url.toString(), this@WebActivity, view)
                    }
                    return true
                }

                // The system uses this older overload below API 24. Its version check keeps it
                // from handling the URL on newer devices.
                @SuppressWarnings("deprecation")
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    //版本不高于23的时候，没有WebResourceRequest这个参数
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                        LogUtil.i("webUrl", "重定向地址6.0+："+url)
                        webExecute(url.toString(), this@WebActivity, view)
                    }
                    return true
                }

            })
            .setWebChromeClient(object : WebChromeClient() {
                override fun onReceivedTitle(view: WebView?, title: String?) {
                    super.onReceivedTitle(view, title)
                    // A null title clears the toolbar text, so the previous page's title does not
                    // stay on screen.
                    if(title != null){
                        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(title)
                    }else{
                        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle("")
                    }
                }
            })
            .createAgentWeb()
            .ready()
            .go(webUrl)
        val webSettings = agentWeb.agentWebSettings.webSettings
        webSettings.javaScriptEnabled = true
    }

    /**
     * agentWeb is lateinit, so these forwarders need initView to have run first. If it has not,
     * the access throws UninitializedPropertyAccessException.
     */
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
        agentWeb.webLifeCycle.onDestroy()
    }

    override fun setContentLayout(): Int  = R.layout.activity_web

}
