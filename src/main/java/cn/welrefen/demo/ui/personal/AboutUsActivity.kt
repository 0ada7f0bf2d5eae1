package cn.welrefen.demo.ui.personal

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import cn.welrefen.demo.AppConfig
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.ui.personal.adapter.AboutUsViewModel
import cn.welrefen.demo.ui.web.WebActivity
import cn.welrefen.demo.widget.TitleToolbar
import java.util.Calendar

class AboutUsActivity : ArchActivity<AboutUsViewModel>() {

    override fun setContentLayout(): Int = R.layout.activity_about_us

    @SuppressLint("SetTextI18n")
    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.about_us)
        // The build number comes from AppConfig, while the version text in front of it is fixed
        // here.
        findViewById<TextView>(R.id.about_us_tv_version).text = "v1.1.0 - (${AppConfig.buildNumber})"

        // 隐私协议
        findViewById<TextView>(R.id.tv_policy).setOnClickListener {
            // The page address is passed to WebActivity under the "url" key in the intent extras.
            val bundle = Bundle()
            bundle.putString("url", "https://www.shop.example/privacy")
            val intent = Intent(this@AboutUsActivity, WebActivity::class.java)
            intent.putExtras(bundle)
            this@AboutUsActivity.startActivity(intent)
        }

        // 显示版权日期
        findViewById<TextView>(R.id.tv_date).text = String.format(getString(R.string.copyright) + "%d", Calendar.getInstance().get(Calendar.YEAR))
    }
}
