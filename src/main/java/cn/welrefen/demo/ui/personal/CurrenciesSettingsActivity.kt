/*
 * Lists the currencies returned for getCurrenciesList. On a tap it stores the chosen code in
 * AppPreferences and restarts MainActivity in a fresh task. currencyList keeps the currency beans
 * and dataList the display items the adapter shows. Both are built in the same order, so a tapped
 * position indexes both lists.
 */
package cn.welrefen.demo.ui.personal

import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.CurrenciesBean
import cn.welrefen.demo.bean.local.OptionsItemBean
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.main.MainActivity
import cn.welrefen.demo.ui.personal.adapter.SettingsAdapter
import cn.welrefen.demo.ui.personal.vm.CurrenciesViewModel
import cn.welrefen.demo.utils.preferences.AppPreferences
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar

/**
 * 货币设置
 */
class CurrenciesSettingsActivity : ArchActivity<CurrenciesViewModel>() {

    private val currencyList = ArrayList<CurrenciesBean.CurrencyBean>()
    private val dataList = mutableListOf<OptionsItemBean>()
    private lateinit var adapter: SettingsAdapter

    override fun setContentLayout(): Int = R.layout.activity_currencies_settings

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.currencies_setting)
        adapter = SettingsAdapter(dataList)
        findViewById<RecyclerView>(R.id.currencies_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.currencies_rv).adapter = adapter
        viewModel.getCurrenciesList()
        // The observer dismisses this dialog whatever the result.
        showLoadingDialog()
    }

    override fun initListener() {
        adapter.setOnItemClickListener { _, _, position ->
            AppPreferences.getInstance().currency = currencyList[position].code
            // 重启首页使货币生效
            val intent = Intent(this, MainActivity::class.java)
            // CLEAR_TASK together with NEW_TASK finishes every activity in the task, this one
            // included, before MainActivity starts.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
    }

    override fun initLiveDate() {
        viewModel.currenciesData.observe(this) {
            dismissLoadingDialog()
            if (it!!.errorCode == HttpCode.SUCCESS.code) {
                currencyList.clear()
                currencyList.addAll(it.currencies)
                dataList.clear()
                // dataList is rebuilt from currencyList after each successful response, so both
                // lists have the same length and order.
                currencyList.forEach { currency -> dataList.add(OptionsItemBean(currency.title, null, currency.code)) }
                adapter.notifyDataSetChanged()
            } else {
                toastShort(this, it.message)
            }
        }
    }
}
