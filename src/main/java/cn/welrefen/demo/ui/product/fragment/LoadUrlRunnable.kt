/*
 * Packages a WebView load of a fixed URL as a Runnable.
 */
package cn.welrefen.demo.ui.product.fragment

import android.webkit.WebView

class LoadUrlRunnable(private val web: WebView, private val url: String) : Runnable {

    override fun run() {
        web.loadUrl(this.url)
    }
}
