/*
 * Offers each Language as a row. On a tap it saves that language's code, country and apiCode in
 * AppPreferences, then restarts MainActivity in a cleared task.
 */
package cn.welrefen.demo.ui.personal

import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.local.OptionsItemBean
import cn.welrefen.demo.enums.Language
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.ui.main.MainActivity
import cn.welrefen.demo.ui.personal.adapter.SettingsAdapter
import cn.welrefen.demo.utils.preferences.AppPreferences
import cn.welrefen.demo.widget.TitleToolbar

/**
 * 语言设置
 */
class LanguageActivity : AbstractActivity() {

    /**
     * Nothing is prepared here; this screen extends AbstractActivity directly and has no view
     * model.
     */
    override fun initActivity() {}

    override fun setContentLayout(): Int = R.layout.activity_language

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.language_select)
        // Rows follow Language.values() order, and the click handler reads that order again, so
        // position 0 maps to the first enum constant in both places.
        val adapter = SettingsAdapter(Language.values().map { OptionsItemBean(it.title, null, null) }.toMutableList())
        findViewById<RecyclerView>(R.id.language_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.language_rv).adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val language = Language.values()[position]
            AppPreferences.getInstance().languageCode = language.code
            AppPreferences.getInstance().languageCountry = language.country
            AppPreferences.getInstance().language = language.apiCode
            // 重启首页使语言生效
            val intent = Intent(this, MainActivity::class.java)
            // The two flags together finish every activity in the current task, this one included,
            // before MainActivity starts.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
    }
}
