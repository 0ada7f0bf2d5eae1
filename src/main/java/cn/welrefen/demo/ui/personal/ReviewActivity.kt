/*
 * Shows two ReviewFragment pages, built with "unreviewed" and "reviewed", in a ViewPager linked to
 * a tab strip. Each tab title is matched to its page by position.
 */
package cn.welrefen.demo.ui.personal

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter

import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.ui.personal.fragment.ReviewFragment
import cn.welrefen.demo.ui.personal.vm.ReviewViewModel
import cn.welrefen.demo.widget.TitleToolbar

import kotlinx.android.synthetic.main.activity_review.*

/**
 * 评论页面
 */
class ReviewActivity:ArchActivity<ReviewViewModel>() {

    private val fragmentList = arrayListOf<Fragment>()

    override fun setContentLayout(): Int {
        return R.layout.activity_review
    }

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.non_review_products)
        // Position 0 is the unreviewed page and position 1 the reviewed page, and the titles added
        // below must keep the same order.
        fragmentList.add(ReviewFragment.newInstance("unreviewed"))
        fragmentList.add(ReviewFragment.newInstance("reviewed"))

        val adapter = object :FragmentPagerAdapter(supportFragmentManager){
            override fun getItem(position: Int): Fragment {
                return fragmentList[position]
            }
            override fun getCount(): Int {
                return fragmentList.size
            }
        }
        // With a limit of 2 and only two pages, both fragments are kept alive when the user
        // switches tabs.
        review_pager.offscreenPageLimit = 2
        review_pager.adapter = adapter
        val list = arrayListOf<String>()
        list.add(getString(R.string.non_review))
        list.add(getString(R.string.reviewed))
        // Title index i labels fragmentList[i], so non_review names the "unreviewed" page.
        review_tab.setViewPager(review_pager,list.toTypedArray())

    }
}
