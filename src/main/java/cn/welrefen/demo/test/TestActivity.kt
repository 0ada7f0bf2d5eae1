/*
 * A test screen that shows the welcome layout and, when the logo image is tapped, generates a
 * token and logs it with its length under the "token" tag.
 */
package cn.welrefen.demo.test

import android.widget.ImageView
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.utils.LogUtil
import cn.welrefen.demo.utils.TokenUtil

class TestActivity: ArchActivity<TestViewModel>() {

    override fun initActivity() {
        super.initActivity()
    }

    override fun setContentLayout(): Int {
        return R.layout.activity_welcome
    }

    override fun initView() {

        findViewById<ImageView>(R.id.welcome_img_logo).setOnClickListener {
            val string = TokenUtil.generateToken()
            LogUtil.d("token", "token:${string}\nlength:${string.length}")
        }
    }
}
