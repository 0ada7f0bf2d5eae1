/*
 * Feeds a title and selected/unselected icon ids to the tab layout.
 */
package cn.welrefen.demo.bean.local

import com.flyco.tablayout.listener.CustomTabEntity

/**
 * Each getter returns its constructor value unchanged.
 */
data class TabEntity(val title: String, val unselectedIcon: Int, val selectedIcon: Int) : CustomTabEntity {
    override fun getTabUnselectedIcon(): Int = unselectedIcon

    override fun getTabSelectedIcon(): Int = selectedIcon

    override fun getTabTitle(): String = title
}
