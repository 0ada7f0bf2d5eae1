/*
 * Feeds a ViewPager from a fixed list of fragments. getItem returns the stored instance at that
 * position, and the page count is the list size.
 */
package cn.welrefen.demo.ui.product.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class FragmentAdapter(private val fragmetnmanager: FragmentManager, private val listfragment: List<Fragment>) : FragmentPagerAdapter(fragmetnmanager) {


    override fun getItem(position: Int): Fragment {
        return listfragment[position]
    }

    //viewpager中的组件数量
    override fun getCount(): Int {
        return listfragment.size
    }
}
