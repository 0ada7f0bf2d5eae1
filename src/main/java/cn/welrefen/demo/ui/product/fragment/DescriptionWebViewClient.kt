/*
 * Keeps each link navigation inside the WebView. Once the page at baseUrl finishes loading, it
 * loads detailWebUrl into the WebView it holds.
 */
package cn.welrefen.demo.ui.product.fragment

import android.util.Log
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class DescriptionWebViewClient(
    private val web: WebView,
    private val baseUrl: String,
    private val detailWebUrl: String
) : WebViewClient() {
    /**
     * Both overloads load the URL themselves and return true, so the WebView handles every
     * navigation and no external app is asked to.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest): Boolean {
        view?.loadUrl(request.url.toString())
        return true
    }
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        view.loadUrl(url)
        return true
    }

    override fun onPageFinished(view: WebView, url: String) {
        Log.i("打印", "加载结束: height=" + view.height + " url=" + url)
        // once the first page has finished loading, switch to the detail page
        if (url == baseUrl) {
            // This loads into the WebView passed to the constructor, not the callback's view
            // parameter.
            web.loadUrl(detailWebUrl);
        }
    }
}
