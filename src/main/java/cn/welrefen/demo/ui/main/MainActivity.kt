/*
 * Hosts five tab fragments under a bottom CommonTabLayout. initView builds the tab entries,
 * creates the fragments in the same order so a tab position indexes fragmentList, shows the first
 * one and subscribes to UpdateCart events to refresh the cart badge. switchFragment keeps every
 * fragment it has added attached and only hides or shows them, with currentFragment tracking the
 * visible one. The back key must be pressed twice within three seconds to exit.
 */
package cn.welrefen.demo.ui.main

import android.os.Bundle
import android.view.KeyEvent

import androidx.fragment.app.Fragment

import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.database.DBHelper
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.ui.cart.fragment.CartMultiFragment
import cn.welrefen.demo.ui.category.CategoryNewFragment
import cn.welrefen.demo.ui.discovery.DiscoveryFragment
import cn.welrefen.demo.ui.personal.fragment.PersonalGridFragment
import cn.welrefen.demo.utils.LogUtil
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.utils.preferences.AppPreferences

import com.flyco.tablayout.CommonTabLayout
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener

import java.util.Locale

/**
 * Description: 底部导航栏
 */
class MainActivity : ArchActivity<MainViewModel>() {

    /**
     * Index i holds the fragment for tab i; tab callbacks, switchFragment(index) and the badge
     * index in showCartNumber all rely on this order.
     */
    private val fragmentList = arrayListOf<Fragment>()
    /**
     * Null until the first switchFragment call; afterwards always the fragment last shown.
     */
    private var currentFragment: Fragment? = null
    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always show the toast.
     */
    private var exitTime: Long = 0

    override fun initView() {
        // These locale values are only logged and do not affect the UI.
        val language = Locale.getDefault().language
        val chinese = Locale.getDefault().displayLanguage
        val country = Locale.getDefault().country
        val chineseCountry = Locale.getDefault().displayCountry
        LogUtil.i(
            "language",
            "Language:$language $chinese\nCountry:$country $chineseCountry\nPreference:${AppPreferences.getInstance().languageCode}"
        )

        //设置底部导航栏
        val mTabEntityList = ArrayList<CustomTabEntity>()
        // Tab order is home, discovery, category, cart, me, giving positions 0 to 4.
        mTabEntityList.add(
            TabEntity(
                getString(R.string.home),
                R.drawable.ic_tab_home_selected,
                R.drawable.ic_tab_home_unselected
            )
        )
        mTabEntityList.add(
            TabEntity(
                getString(R.string.discovery),
                R.drawable.ic_tab_discovery_selected,
                R.drawable.ic_tab_discovery_unselected
            )
        )
        mTabEntityList.add(
            TabEntity(
                getString(R.string.category),
                R.drawable.ic_tab_category_selected,
                R.drawable.ic_tab_category_unselected
            )
        )
        mTabEntityList.add(
            TabEntity(
                getString(R.string.cart),
                R.drawable.ic_tab_cart_selected,
                R.drawable.ic_tab_cart_unselected
            )
        )
        mTabEntityList.add(
            TabEntity(
                getString(R.string.me),
                R.drawable.ic_tab_me_selected,
                R.drawable.ic_tab_me_unselected
            )
        )
        findViewById<CommonTabLayout>(R.id.main_tab_layout).setTabData(mTabEntityList)
        //底部导航栏的监听事件
        findViewById<CommonTabLayout>(R.id.main_tab_layout).setOnTabSelectListener(object :
            OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // The listener is set before fragmentList is filled, so out-of-range positions are
                // ignored instead of throwing.
                if (position >= fragmentList.size) return
                switchFragment(fragmentList[position])
            }

            override fun onTabReselect(position: Int) {
            }
        })

        //添加fragment数据
        fragmentList.add(MainFragment.newInstance())
        // Same order as the tab entries above, so the cart fragment sits at index 3.
        fragmentList.add(DiscoveryFragment.newInstance())
        fragmentList.add(CategoryNewFragment.newInstance())
        fragmentList.add(CartMultiFragment.newInstance())
        fragmentList.add(PersonalGridFragment.newInstance())
        // Shows the home fragment first; currentFragment is still null, so nothing is hidden.
        switchFragment(fragmentList[0])

        // Any UpdateCart event posted on RxBus refreshes the badge; the subscription is handed to
        // subscribeEvent.
        subscribeEvent(RxBus.receive(RxEvents.UpdateCart::class.java).subscribe {
            showCartNumber()
        })

        //查看购物车商品数量
        showCartNumber()
    }

    /**
     * Does not call super, so the activity writes nothing into outState, fragment state included.
     */
    override fun onSaveInstanceState(outState: Bundle) {}

    /**
     * Worked example: first press at 10,000 ms gives 10,000 − 0 > 3000, so the toast shows and
     * exitTime becomes 10,000; a press at 12,000 gives 2000, which finishes the activity, while
     * one at 14,000 gives 4000 and shows the toast again.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event!!.action == KeyEvent.ACTION_DOWN) {
                if (System.currentTimeMillis() - exitTime > 3000L) {
                    toastShort(
                        this,
                        getString(R.string.press_back_again_exit) + getString(R.string.app_name)
                    )
                    exitTime = System.currentTimeMillis()
                } else {
                    finish()
                }
                // Only the key-down of the back key is consumed here; its key-up and all other
                // keys go to super.
                return true
            }
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun setContentLayout(): Int = R.layout.activity_main

    //显示购物车图标
    fun showCartNumber() {
        // Scans for the CartMultiFragment so the badge index follows fragmentList order rather
        // than a fixed number.
        fragmentList.forEachIndexed { index, fragment ->
            if (fragment is CartMultiFragment) {
                try {
                    // A logged-in user's count comes from the stored login account's cart_num
                    // (null counts as 0); a guest's count comes from preferences.
                    if (isLogin()) {
                        val number = DBHelper.getRoom().accountDao().loginUser?.cart_num?.toInt() ?: 0
                        // A count of 0 hides the badge rather than showing a zero.
                        if (number == 0) {
                            findViewById<CommonTabLayout>(R.id.main_tab_layout).hideMsg(index)
                        } else {
                            findViewById<CommonTabLayout>(R.id.main_tab_layout).showMsg(
                                index,
                                number
                            )
                            // Shifts the badge left by 20 and down by 5 so it sits over the tab
                            // icon.
                            findViewById<CommonTabLayout>(R.id.main_tab_layout).setMsgMargin(
                                index,
                                -20f,
                                5f
                            )
                        }
                    } else {
                        val number = AppPreferences.getInstance().cartNum.toInt()
                        if (number == 0) {
                            findViewById<CommonTabLayout>(R.id.main_tab_layout).hideMsg(index)
                        } else {
                            findViewById<CommonTabLayout>(R.id.main_tab_layout).showMsg(
                                index,
                                number
                            )
                            findViewById<CommonTabLayout>(R.id.main_tab_layout).setMsgMargin(
                                index,
                                -20f,
                                5f
                            )
                        }
                    }
                } catch (e: Exception) {
                    // Any exception while reading or converting the count hides the badge instead
                    // of crashing.
                    findViewById<CommonTabLayout>(R.id.main_tab_layout).hideMsg(index)
                }
            }
        }
    }

    //切换(显示/隐藏)不同的Fragment
    private fun switchFragment(targetFragment: Fragment) {
        immersiveStatus()
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // First visit: hide the visible fragment, if any, then add the target tagged with its
        // class name; later visits only toggle visibility, so each fragment keeps its views and
        // state.
        if (!targetFragment.isAdded) {
            if (currentFragment != null) {
                transaction.hide(currentFragment!!)
            }
            // commitAllowingStateLoss lets the switch go through even after the activity's state
            // has been saved, when commit would throw.
            transaction.add(
                R.id.main_content,
                targetFragment,
                targetFragment::class.java.name
            )
                .commitAllowingStateLoss()
        } else {
            // An added fragment has been through this method, so currentFragment was set at that
            // point.
            transaction.hide(currentFragment!!).show(targetFragment)
                .commitAllowingStateLoss()
        }
        currentFragment = targetFragment
    }

    //底部导航栏的切换page with index
    fun switchFragment(index: Int) {
        switchFragment(fragmentList[index])
        findViewById<CommonTabLayout>(R.id.main_tab_layout).currentTab = index
    }


    //底部导航栏的信息
    inner class TabEntity(
        val title: String,
        private val selectedIcon: Int,
        private val unSelectedIcon: Int
    ) : CustomTabEntity {
        /**
         * Supplies the title and the two drawable ids the tab layout swaps between for selected
         * and unselected states.
         */
        override fun getTabTitle(): String = title
        override fun getTabSelectedIcon(): Int = selectedIcon
        override fun getTabUnselectedIcon(): Int = unSelectedIcon
    }

}
