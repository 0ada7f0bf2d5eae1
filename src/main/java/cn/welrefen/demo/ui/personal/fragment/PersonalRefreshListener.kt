/*
 * Pull-to-refresh handler for the personal grid fragment, which reloads user info only after the
 * login check passes.
 */
package cn.welrefen.demo.ui.personal.fragment

import cn.welrefen.demo.R
import cn.welrefen.demo.utils.checkLogin

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * 下拉刷新
 */
internal class PersonalRefreshListener(private val fragment: PersonalGridFragment) : OnRefreshListener {
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // 用户登录验证 登录成功后再获取用户信息
        val checkLogin = checkLogin(fragment.context!!) {
            fragment.viewModel.getUserInfo(true)
        }
        // If the login check fails, the refresh indicator is stopped here so it does not keep
        // spinning; this needs the fragment's view to exist.
        if (!checkLogin) fragment.view!!.findViewById<SmartRefreshLayout>(R.id.f_personal_refresh).finishRefresh()

    }
}
