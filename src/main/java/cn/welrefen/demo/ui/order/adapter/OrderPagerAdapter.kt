/*
 * Serves order pages from two lists matched by index: fragments gives each page and the page
 * count, and titles gives its tab text. titles must be at least as long as fragments, or a title
 * lookup throws.
 */
package cn.welrefen.demo.ui.order.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class OrderPagerAdapter(fm: FragmentManager, private val titles: List<String>, private val fragments: List<Fragment>) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return titles[position]
    }
}
