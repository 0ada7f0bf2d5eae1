/*
 * Builds the settings screen: a list of option rows (cache size, language, currency, about, plus a
 * debug row when AppConfig.debug is set) and a logout button. Row clicks are dispatched by
 * comparing each row's title with the same string resources used to build the list, so the two
 * must stay in step. Logout runs through a bottom dialog whose confirm button calls
 * logout(oldToken, newToken), which swaps in a generated token, clears the login flag and the
 * stored account, posts bus events and closes the screen. A second path observes
 * viewModel.tokenData and, on success, restarts MainActivity as a fresh task.
 */
package cn.welrefen.demo.ui.personal

import android.content.Context
import android.content.Intent
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.welrefen.demo.AppConfig
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.TokenBean
import cn.welrefen.demo.bean.local.OptionsItemBean
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.database.DBHelper
import cn.welrefen.demo.enums.Language
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.ui.main.MainActivity
import cn.welrefen.demo.ui.personal.adapter.SettingsAdapter
import cn.welrefen.demo.ui.personal.vm.SettingsViewModel
import cn.welrefen.demo.utils.CacheUtil
import cn.welrefen.demo.utils.TokenUtil
import cn.welrefen.demo.utils.preferences.AppPreferences
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar
import cn.welrefen.demo.widget.decoration.Decoration

import com.pedaily.yc.ycdialoglib.fragment.BottomDialogFragment

class SettingsActivity : ArchActivity<SettingsViewModel>() {
    private lateinit var adapter: SettingsAdapter
    /**
     * Holds the label for the language row; initView replaces this initial value with the title of
     * the Language whose code matches the current locale.
     */
    private var languageTitle = "简体中文"
    override fun setContentLayout() = R.layout.activity_settings
    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.setting)
        // Compares only the language part of the configuration's locale, so region variants of the
        // same language map to the same Language entry.
        val language = Language.values().firstOrNull { it.code == resources.configuration.locale.language }
        languageTitle =  language?.title.toString()

        //获取当前语言 用于显示语言栏
        val dataList = mutableListOf<OptionsItemBean>()
        // The value column shows the Glide cache size as computed when the screen is built; after
        // that it changes only through the clear-cache click.
        dataList.add(OptionsItemBean(getString(R.string.clear_cache), null, CacheUtil.getGlideCacheSize(this)))
        dataList.add(OptionsItemBean(getString(R.string.language_select), null, languageTitle))
        dataList.add(OptionsItemBean(getString(R.string.currencies_setting), null, AppPreferences.getInstance().currency))
        dataList.add(OptionsItemBean(getString(R.string.about_us), null, null))
        // The debug row matches no branch of the click handler, so tapping it does nothing here.
        if (AppConfig.debug) {
            dataList.add(OptionsItemBean("debug", null, null))
        }
        adapter = SettingsAdapter(dataList)
        findViewById<RecyclerView>(R.id.settings_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.settings_rv).adapter = adapter
        findViewById<RecyclerView>(R.id.settings_rv).addItemDecoration(
            Decoration(
                ContextCompat.getColor(this, R.color.line_color_light),
                DimensionCompat.dp2px(this, 0.5f)
            )
        )


    }

    override fun initListener() {
        // Rows are identified by title rather than position, so inserting or reordering rows in
        // initView does not change what a click opens.
        adapter.setOnItemClickListener { adapter, view, position ->
            val optionItem = adapter.getItem(position) as OptionsItemBean
            when (optionItem.title) {
                getString(R.string.clear_cache) -> {
                    // The row text is set to "0.00KB" only when the clear observable emits, and
                    // then the whole list is redrawn to show it.
                    subscribeEvent(CacheUtil.clearImageDiskCache(this).subscribe {
                        optionItem.value = "0.00KB"
                        adapter.notifyDataSetChanged()
                    })
                }

                getString(R.string.language_select) -> {
                    startActivity(Intent(this, LanguageActivity::class.java))
                }
                getString(R.string.currencies_setting) -> {
                    startActivity(Intent(this, CurrenciesSettingsActivity::class.java))
                }
                getString(R.string.about_us) -> {
                    startActivity(Intent(this, AboutUsActivity::class.java))
                }
            }

        }
        findViewById<TextView>(R.id.settings_tv_logout).setOnClickListener {
           showCustomBottomDialog()
        }
    }


    override fun initLiveDate() {
        // On success the new access token is saved before logout(it) restarts the app; on failure
        // the bean's oldToken is written back as the stored token and the server message is shown.
        viewModel.tokenData.observe(this){
            dismissLoadingDialog()
            if (it!!.errorCode == HttpCode.SUCCESS.code){
                AppPreferences.getInstance().token = it.access_token
                logout(it)
            }else{
                AppPreferences.getInstance().token =  it.oldToken
                toastShort(this, it.message)
            }
        }
    }

    /**
     * 退出登录
     */
    fun logout(oldToken: String,newToken:String) {
        // Runs in this order: the new token replaces the stored one, the login flag is cleared,
        // the account row keyed by oldToken is logged out, and Logout and UpdateCart are posted
        // before the activity finishes.
        AppPreferences.getInstance().token = newToken
        AppPreferences.getInstance().isLogin = false
        DBHelper.getRoom().accountDao().logoutUser(oldToken)
        RxBus.post(RxEvents.Logout())
        RxBus.post(RxEvents.UpdateCart())
        finish()
    }

    /**
     * Unlike the two-argument logout, this leaves the stored token as the caller set it and,
     * instead of finishing, launches MainActivity with CLEAR_TASK and NEW_TASK so the activities
     * of the current task are dropped.
     */
    private fun logout(tokenBean: TokenBean) {
        AppPreferences.getInstance().isLogin = false
        DBHelper.getRoom().accountDao().logoutUser(tokenBean.oldToken)
        val intent = Intent(this, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    /**
     * 底部弹窗
     */
    private fun showCustomBottomDialog() {
        val bottomDialog = BottomDialogFragment()
        bottomDialog.setFragmentManager(supportFragmentManager)
        bottomDialog.setLayoutRes(R.layout.item_pop_logout)

        bottomDialog.setViewListener(object : BottomDialogFragment.ViewListener {
            override fun bindView(v: View) {
                val cancelBtn = v.findViewById<TextView>(R.id.cancel_btn)
                cancelBtn.setOnClickListener {
                    bottomDialog.dismissDialogFragment()
                }

                val oDownBtn = v.findViewById<TextView>(R.id.out_btn)
                oDownBtn.setOnClickListener {
                    // The token is read before logout replaces it, so the account is logged out
                    // under the token it was stored with.
                    val token = AppPreferences.getInstance().token
                    logout(token, TokenUtil.generateToken())
                    bottomDialog.dismissDialogFragment()
                }
            }

        })

        bottomDialog.setDimAmount(0.5f)
        bottomDialog.setTag("BottomDialog")
        bottomDialog.setCancelOutside(true)
        // Sets the sheet to a third of the screen height in pixels; for example, 1920 px gives 640
        // px.
        bottomDialog.setHeight(screenHeight / 3)
        bottomDialog.show()
    }

    /**
     * 获取屏幕高度
     */
    private val screenHeight: Int
        get() {
            // Recomputed from the default display's metrics on every read rather than cached.
            val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val metrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(metrics)
            return metrics.heightPixels
        }
}
