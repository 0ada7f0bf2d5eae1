/*
 * Routes a link string to a screen. The first matching marker picks a native activity, with ids
 * passed in a Bundle. A home route reloads the given WebView, and anything else opens WebActivity
 * with the link under "url". Checks run in order, so a string holding several markers goes to the
 * earliest branch.
 */
package cn.welrefen.demo.utils

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.ui.manufacturer.ManufacturerListActivity
import cn.welrefen.demo.ui.personal.SignActivity
import cn.welrefen.demo.ui.product.ProductDetailActivity
import cn.welrefen.demo.ui.product.ProductListActivity
import cn.welrefen.demo.ui.web.WebActivity

fun String.webExecute(a: AbstractActivity, webView: WebView?) {
    fun gotoWebActivity(url: String) {
        val bundle = Bundle().apply {
            putString("url", url)
        }
        a.startActivity(Intent(a, WebActivity::class.java).apply {
            putExtras(bundle)
        })
    }
    when {
        // 分类数据
        this.contains("category_id:") -> {
            val categoryId = substring(this.lastIndexOf(":") + 1)
            LogUtil.i("categoryId", "分类地址数据：$categoryId")
            val bundle = Bundle().apply {
                putInt("categoryId", categoryId.toInt())
            }
            a.startActivity(Intent(a, ProductListActivity::class.java).apply {
                putExtras(bundle)
            })
        }

        // 商品数据
        this.contains("product_id:") -> {
            val productId = substring(this.lastIndexOf(":") + 1)
            LogUtil.i("productId", "商品详情地址数据：$productId")
            val bundle = Bundle().apply {
                putInt("productId", productId.toInt())
                // Both product branches pass isShow as false.
                putBoolean("isShow", false)
            }
            a.startActivity(Intent(a, ProductDetailActivity::class.java).apply {
                putExtras(bundle)
            })
        }
        // Query-string form, checked after the colon form; a missing or blank product_id falls
        // back to opening the link as a web page.
        this.contains("product_id=") -> {
            val productId = Uri.parse(this).getQueryParameter("product_id")
            if (!productId.isNullOrBlank()) {
                val bundle = Bundle().apply {
                    putInt("productId", productId.toInt())
                    putBoolean("isShow", false)
                }
                a.startActivity(Intent(a, ProductDetailActivity::class.java).apply {
                    putExtras(bundle)
                })
            } else {
                gotoWebActivity(this)
            }
        }

        // 品牌
        this.contains("manufacturer_list") -> {
            a.startActivity(Intent(a, ManufacturerListActivity::class.java))
        }

        // 文章
        this.contains("information_id") -> {
            val informationId = Uri.parse(this).getQueryParameter("information_id")
            // An absent information_id is rendered as "null" in the built URL.
            gotoWebActivity("https://shop.example/?route=app/information&information_id=$informationId")
        }

        // 签到
        this.contains("checkin/index") -> {
            a.startActivity(Intent(a, SignActivity::class.java))
        }

        this.contains("route=app/home") -> {
            // Does nothing when no WebView is given.
            webView?.loadUrl(this)
        }

        // 其它数据
        else -> {
            gotoWebActivity(this)
        }
    }
}

/**
 * Java-facing entry point taking the link as an ordinary argument.
 */
@JvmName("webExecuteUrl")
fun webExecute(url: String, a: AbstractActivity, webView: WebView?) = url.webExecute(a, webView)
