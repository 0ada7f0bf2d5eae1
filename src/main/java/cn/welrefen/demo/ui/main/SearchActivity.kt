/*
 * Search screen that asks SearchViewModel for keyword suggestions and shows them in a keyword
 * view. A tapped keyword, or text submitted from the keyboard, opens ProductListActivity with that
 * text under the "keyword" extra. When the settings response carries an errorCode other than
 * HttpCode.SUCCESS, only a toast with its message is shown.
 */
package cn.welrefen.demo.ui.main

import android.os.Bundle
import android.view.inputmethod.EditorInfo

import androidx.lifecycle.Observer

import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.SettingsBean
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.product.ProductListActivity
import cn.welrefen.demo.utils.toastShort

import com.blankj.utilcode.util.KeyboardUtils

import android.content.Intent

import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : ArchActivity<SearchViewModel>() {
    override fun initView() {
        immersiveStyle()
        search_toolbar.setHint(R.string.keyword_search)
        viewModel.getKeywords()
        // Focus and the soft keyboard are requested 800 ms later on the edit text's queue, not
        // during view setup.
        search_toolbar.editText.postDelayed({
            search_toolbar.editText.requestFocus()
            KeyboardUtils.showSoftInput(this)
        }, 800)
    }

    override fun initListener() {
        search_toolbar.editText.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Text is passed as typed, so an empty query still opens the product list.
                gotoProductList(v.text.toString())
            }
            // Returning true consumes every editor action, not only search, so other IME actions
            // have no effect here.
            true
        }

        search_toolbar.setMenuText(R.string.cancel) {
            onBackPressed()
        }

        search_v_keywords.setOnItemClickListener { _, item ->
            gotoProductList(item)
        }
    }

    override fun initLiveDate() {
        viewModel.keywordsData.observe(this, Observer<SettingsBean> {
            if (it.errorCode == HttpCode.SUCCESS.code) {
                search_v_keywords.setData(it.app_keywords)
            } else {
                toastShort(it.message)
            }
        })
    }

    private fun gotoProductList(text: String) {
        val bundle = Bundle()
        bundle.putString("keyword", text)
        val intent = Intent(this, ProductListActivity::class.java)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun setContentLayout() = R.layout.activity_search
}
