/*
 * Shows a two-pane category browser: a tab list of top-level categories and a three-column grid of
 * sections built from the selected tab's children. initView creates both adapters and computes
 * imagewidth, so it must run before initListener and initLiveData, which use them. When the view
 * model delivers a successful, non-empty result, the tabs are filled and tab 0 is selected. A tab
 * click rebuilds the grid after 300 ms and sets pull-down and pull-up to move to the neighbouring
 * tabs. Tapping any grid cell opens ProductListActivity with a "categoryId" extra.
 */
package cn.welrefen.demo.ui.category

import android.content.Intent
import android.os.Bundle

import androidx.core.app.ActivityOptionsCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchFragment
import cn.welrefen.demo.bean.cloud.CategoryBean
import cn.welrefen.demo.bean.local.CategorySection
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.main.SearchActivity
import cn.welrefen.demo.ui.product.ProductListActivity

import com.blankj.utilcode.util.BarUtils

import kotlinx.android.synthetic.main.fragment_category_new.*

/**
 *商品分类new页面
 */
class CategoryNewFragment : ArchFragment<CategoryViewModel>() {


    // Backing list of tabAdapter, cleared and refilled on each successful response; tab click
    // positions index into it.
    val tabData: ArrayList<CategoryBean.CategoriesBean> = ArrayList()
    // Flat list of header and body sections backing contentAdapter; it is changed in place, so
    // each change is followed by notifyDataSetChanged.
    val newCategoryList: ArrayList<CategorySection> = ArrayList()

    private var imagewidth = 0//产品和分类图片宽度
    private lateinit var tabAdapter: CategoryTabAdapter

    private lateinit var contentAdapter: CategorySectionAdapter

    override fun setContentLayout(): Int {
        return R.layout.fragment_category_new
    }

    override fun initView() {
        //计算每个分类图片宽度,一行展示三个
        imagewidth = (activity!!.windowManager.defaultDisplay.width - DimensionCompat.dp2px(context!!, 40f)) / 3

        // Top padding equal to the status bar height keeps the content below the status bar.
        ll_content.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0)

        tabAdapter = CategoryTabAdapter(tabData)
        rv_tab.adapter = tabAdapter


        contentAdapter = CategorySectionAdapter(newCategoryList, imagewidth)
        // Span count 3 matches the divide by 3 used for imagewidth.
        rv_content.layoutManager = GridLayoutManager(context, 3)
        rv_content.adapter = contentAdapter

    }

    override fun initListener() {
        tv_search.setOnClickListener { view ->
            activity?.run {
                if (view.transitionName.isNullOrEmpty()) {
                    startActivity(Intent(this, SearchActivity::class.java))
                } else {
                    val extras = ActivityOptionsCompat.makeSceneTransitionAnimation(this, view, view.transitionName).toBundle()
                    this.startActivity(Intent(this, SearchActivity::class.java), extras)
                }
            }
        }

        // A gesture is enabled only when there is a neighbouring tab to move to. With 4 tabs, a
        // click on position 2 enables both, with the footer naming tab 3 and the header naming tab
        // 1. With a single tab, both are disabled.
        tabAdapter.setOnItemClickListener { adapter, view, position ->
            if (position == 0 && tabData.size > 1) {//第一个
                refresh_page.setEnableRefresh(false)//禁用下拉刷新
                refresh_page.setEnableLoadMore(true)
                tv_footer.text = "上拉加载" + tabData[position + 1].name
            } else if (position == tabData.size - 1 && tabData.size > 1) {//最后一个
                refresh_page.setEnableRefresh(true)
                refresh_page.setEnableLoadMore(false)//禁用上拉加载
                tv_header.text = "下拉加载" + tabData[position - 1].name
            } else if (tabData.size > 1) {
                refresh_page.setEnableRefresh(true)
                refresh_page.setEnableLoadMore(true)
                tv_footer.text = "上拉加载" + tabData[position + 1].name
                tv_header.text = "下拉加载" + tabData[position - 1].name
            } else {
                refresh_page.setEnableRefresh(false)//禁用下拉刷新
                refresh_page.setEnableLoadMore(false)//禁用上拉加载
            }
            // Empties the grid at once so the old tab's sections are not shown during the delay.
            newCategoryList.clear()
            contentAdapter.notifyDataSetChanged()

            // Ends any refresh or load-more still in progress without delay.
            refresh_page.finishLoadMore(0)
            refresh_page.finishRefresh(0)

            // Each second-level child adds a header with its name and id, then one body item per
            // third-level child, or itself as one body item when it has none. For example,
            // children A [a1, a2] and B [] give A-header, a1, a2, B-header, B.
            rv_content.postDelayed(Runnable {
                newCategoryList.clear()
                tabData[position].children.run {
                    forEach {
                        val name = it.name
                        val category_id = it.category_id
                        newCategoryList.add(CategorySection(true, name, category_id))
                        if (it.children.isEmpty()) {
                            newCategoryList.add(CategorySection(it))
                        } else {
                            it.children.run {
                                forEach {
                                    newCategoryList.add(CategorySection(it))
                                }
                            }
                        }
                    }
                }
                contentAdapter.notifyDataSetChanged()
                rv_content.smoothScrollToPosition(0)
            }, 300)

        }

        // A header passes the id stored in the section, and a body item passes its bean's
        // category_id.
        contentAdapter.setOnItemClickListener { adapter, view, position ->
            val sectionCategory = adapter.getItem(position) as CategorySection
            if (sectionCategory.isHeader) {
                val bundle = Bundle()
                bundle.putInt("categoryId",sectionCategory.categoryId)
                context!!.run {
                    this.startActivity(Intent(this, ProductListActivity::class.java).apply { putExtras(bundle) })
                }
            } else {
                val category = sectionCategory.t
                val bundle = Bundle()
                bundle.putInt("categoryId", category.category_id)
                context!!.run {
                    this.startActivity(Intent(this, ProductListActivity::class.java).apply { putExtras(bundle) })
                }
            }
        }


        // Pulling down at the top calls previousPage and pulling up at the bottom calls
        // nextPosition; the header and footer labels name those tabs.
        refresh_page.setOnRefreshListener { tabAdapter.previousPage() }
        refresh_page.setOnLoadMoreListener { tabAdapter.nextPosition() }
    }

    override fun initLiveData() {
        // The request is made with imagewidth as both width and height, so initView must have run
        // first.
        viewModel.getAllCategory(imagewidth, imagewidth)
        showLoadingDialog()
        viewModel.categoryData.observe(this, Observer { category ->
            dismissLoadingDialog()
            if (category.errorCode == HttpCode.SUCCESS.code) {//请求成功
                // Failed or empty results leave the current tabs and grid unchanged.
                if (category.categories.size > 0) {//数据大于0
                    tabData.clear()
                    tabData.addAll(category.categories)//一级分类集合
                    tabAdapter.notifyDataSetChanged()

                    //默认第一个选中
                    tabAdapter.selPosition(0)

                    //二级跟三级分类刷新
                    contentAdapter.notifyDataSetChanged()

                }
            }
        })
    }

    companion object {
        /**
         * Creates the fragment with an empty arguments bundle.
         */
        fun newInstance(): CategoryNewFragment = CategoryNewFragment().apply {
            arguments = Bundle()
        }
    }

}
