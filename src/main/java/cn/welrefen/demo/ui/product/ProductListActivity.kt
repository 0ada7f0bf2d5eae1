/*
 * Shows a two-column grid of products loaded page by page through the view model, with query
 * values taken from the launching intent, the search box, the sort bar and the filter drawer. A
 * change to any of these ends in autoRefresh on the SmartRefreshLayout. Its refresh listener
 * resets to page 1 and requests data, and its load-more listener asks for the next page. Responses
 * arrive through productListData, where isRefresh decides whether the shared productList is
 * replaced or extended. On failure, a load-more's page increment is undone. The first successful
 * response that carries filters fills the filter drawer through createFilter.
 */
package cn.welrefen.demo.ui.product

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.ProductListBean
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.enums.FilterType
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.product.adapter.ProductListAdapter
import cn.welrefen.demo.ui.product.fragment.FilterFragment
import cn.welrefen.demo.utils.LogUtil
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.EmptyView
import cn.welrefen.demo.widget.SearchToolbar
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Every request reads its query from the mutable fields below, so a field must be set before
 * autoRefresh is called for the new value to be sent.
 */
class ProductListActivity : ArchActivity<ProductListViewModel>() {
    companion object {
        private const val DESC_ORDER = "desc"
        private const val ASC_ORDER = "asc"
    }

    private var minPrice: Double? = null
    private var maxPrice: Double? = null
    private var categoryId: Int? = null
    private var sellerId: String? = null
    private var manufacturer: String? = null
    private var attribute: String? = null
    private var option: String? = null
    private var variant: String? = null
    /**
     * Sent with every request; handleSort overwrites this with one of sort_order, price, sales,
     * rating or viewed.
     */
    private var sort = "sort_order"
    /**
     * Direction sent with sort; handleSort sets it to asc whenever a column is newly selected.
     */
    private var order = "asc"
    private var stockStatus: String? = null
    private var keyword: String? = null
    /**
     * Replaced in initView by Bundle.getInt, which yields 0 when the key is absent and null only
     * when the intent has no extras at all.
     */
    private var marketing_discount_id: Int? = 0
    private var marketing_message: String? = null
    private var title: String? = null
    /**
     * The !! requires the launching intent to carry extras; a missing "show" key reads as false.
     */
    private var show: Boolean = false
    /**
     * One direction flag per sort column: after a flip, true gives asc and false gives desc.
     * Re-selecting a column always starts at asc while its flag keeps its last value, so the next
     * tap's direction depends on earlier toggles.
     */
    private var normalSort: Boolean = true
    private var priceSort: Boolean = true
    private var saleSort: Boolean = true
    private var ratingSort: Boolean = true
    private var viewedSort: Boolean = true
    /**
     * The adapter holds this same list instance, so it is mutated in place and followed by a
     * notify call rather than replaced.
     */
    private val productList: ArrayList<ProductListBean.DataBean> = arrayListOf()
    private lateinit var adapter: ProductListAdapter
    /**
     * Page number of the last request; loadMoreData increments it, and a failed load-more
     * decrements it again.
     */
    private var currentPage = 1
    /**
     * Set by refreshData and loadMoreData and read when the response arrives, to choose between
     * replace and append; only one request's mode is remembered at a time.
     */
    private var isRefresh = true
    /**
     * Stays true until a successful response actually carries filters, so the drawer is built only
     * once.
     */
    private var isFirstRefresh = true

    /**
     * Width of one grid cell in pixels; passed to the adapter and sent as both image size
     * arguments of each request.
     */
    private var imagewidth = 0

    private val filterFragment: FilterFragment = FilterFragment()

    override fun setContentLayout(): Int {
        return R.layout.activity_product_list
    }

    /**
     * Reads launch parameters, sizes and wires the grid, places the filter fragment, then selects
     * the default sort, which triggers the first load.
     */
    override fun initView() {
        immersiveStyle()

        keyword = intent?.extras?.getString("keyword")
        // Bundle.getInt returns 0 for a missing key, so categoryId is 0 rather than null whenever
        // extras exist.
        categoryId =intent?.extras?.getInt("categoryId")
        sellerId =intent?.extras?.getString("sellerId")
        manufacturer =intent?.extras?.getString("manufacturer")
        marketing_discount_id = intent?.extras?.getInt("marketing_discount_id")
        marketing_message = intent?.extras?.getString("marketing_message")
        show = intent?.extras?.getBoolean("show")!!
        title = intent?.extras?.getString("title",getString(R.string.text_loading))
        LogUtil.i("sellerId",sellerId.toString())
        findViewById<SearchToolbar>(R.id.product_list_v_search).setTitle(title.toString())
        findViewById<SearchToolbar>(R.id.product_list_v_search).editText.hint = getText(R.string.keyword_search_t)

        // 两列网格：屏幕宽度减去间距后平分，作为图片宽度
        val screenWidth = resources.displayMetrics.widthPixels
        val count = 2 /* 列 */
        val space = 15
        // Integer division truncates; for example, if dp2px returns 90 on a 1080-pixel-wide
        // screen, each image is (1080 - 90) / 2 = 495 px.
        imagewidth = (screenWidth - DimensionCompat.dp2px(this,(space * count).toFloat())) / count


        // Needs imagewidth computed above; the adapter keeps a reference to productList.
        adapter = ProductListAdapter(productList, imagewidth)
        findViewById<RecyclerView>(R.id.product_list_rv).layoutManager = GridLayoutManager(this, count)
        findViewById<RecyclerView>(R.id.product_list_rv).adapter = adapter
        findViewById<EmptyView>(R.id.product_list_v_empty).setText(R.string.product_list_empty)

        if (!keyword.isNullOrBlank()) { // 将传入的关键字填入顶部搜索框
            findViewById<SearchToolbar>(R.id.product_list_v_search).editText.setText(keyword)
        }

        // The locked-closed mode stops swipe gestures from opening the drawer, but openDrawer from
        // the menu icon still works.
        supportFragmentManager.beginTransaction().replace(R.id.product_list_fl_filter, filterFragment).commit()
        findViewById<DrawerLayout>(R.id.product_list_drawer).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        // Calling handleSort here shows the default column's arrow with asc order, and its
        // trailing autoRefresh performs the initial request.
        findViewById<LinearLayoutCompat>(R.id.product_list_ll_sort_synthesis).let {
            handleSort(it.id)
        }
    }

    /**
     * All five sort columns go through handleSort, which identifies the column by the clicked
     * view's id.
     */
    override fun initListener() {
        findViewById<LinearLayoutCompat>(R.id.product_list_ll_sort_synthesis).setOnClickListener {
            handleSort(it.id)
        }
        findViewById<LinearLayoutCompat>(R.id.product_list_ll_sort_sales).setOnClickListener {
            handleSort(it.id)
        }
        findViewById<LinearLayoutCompat>(R.id.product_list_ll_sort_price).setOnClickListener {
            handleSort(it.id)
        }
        findViewById<LinearLayoutCompat>(R.id.product_list_ll_sort_rating).setOnClickListener {
            handleSort(it.id)
        }
        findViewById<LinearLayoutCompat>(R.id.product_list_ll_sort_viewed).setOnClickListener {
            handleSort(it.id)
        }

        // The keyword is stored before autoRefresh so that refreshData sends it; returning false
        // leaves the editor action unconsumed.
        findViewById<SearchToolbar>(R.id.product_list_v_search).editText.setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard()
                keyword = v.text.toString()
                findViewById<SmartRefreshLayout>(R.id.product_list_refresh).autoRefresh()
            }
            false
        }
        findViewById<SearchToolbar>(R.id.product_list_v_search).setOnActionBarCloseListener {
            onBackPressed()
        }

        findViewById<SearchToolbar>(R.id.product_list_v_search).setMenuIcon(R.drawable.ic_filter){
            // 打开筛选条件
            findViewById<DrawerLayout>(R.id.product_list_drawer).openDrawer(GravityCompat.END)
        }

        // Every refresh path (search, sort, filter, pull) ends here, so page and mode are reset in
        // one place.
        findViewById<SmartRefreshLayout>(R.id.product_list_refresh).setOnRefreshListener {
            refreshData()
        }
        findViewById<SmartRefreshLayout>(R.id.product_list_refresh).setOnLoadMoreListener {
            loadMoreData()
        }
        // Opens the detail screen with the product id and the first image; isShow is always false
        // from this list.
        adapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data[position] as ProductListBean.DataBean
            val bundle = Bundle()
            bundle.putInt("productId", item.product_id)
            bundle.putBoolean("isShow",false)
            bundle.putString("firstImage",item.image)
            //判断是否存在Shared Element
            if (view.transitionName.isNullOrEmpty()) {
                //不存在共享元素，则进行正常跳转
                val intent = Intent(this, ProductDetailActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
            } else {
                // Uses the tapped view and its transitionName as the shared element, so the detail
                // screen can animate the image across.
                val compat = ActivityOptionsCompat.makeSceneTransitionAnimation(this,view,view.transitionName).toBundle()
                val intent = Intent(this, ProductDetailActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent, compat)
            }
        }
    }

    /**
     * Success either replaces or extends the list; failure shows the error and closes whichever
     * SmartRefresh indicator is running.
     */
    override fun initLiveDate() {
        viewModel.productListData.observe(this) { bean ->
            if (bean.errorCode == HttpCode.SUCCESS.code) {
                handleData(bean)

                // 初始化筛选条件
                if (isFirstRefresh) {
                    bean.filters?.let {
                        viewModel.createFilter(it)
                        isFirstRefresh = false
                    }
                }
            } else {
                // The loading dialog is dismissed here because handleData, which normally
                // dismisses it, is not called on failure.
                dismissLoadingDialog()
                findViewById<SearchToolbar>(R.id.product_list_v_search).setTitle(getString(R.string.text_call_err))
                toastShort(this@ProductListActivity, bean.message)
                // 隐藏SmartRefresh的刷新操作
                if (isRefresh) {
                    findViewById<SmartRefreshLayout>(R.id.product_list_refresh).finishRefresh(false)
                } else {
                    // Undoes the increment from loadMoreData, so the next load-more asks for the
                    // same page again instead of skipping it.
                    currentPage--
                    findViewById<SmartRefreshLayout>(R.id.product_list_refresh).finishLoadMore(false)
                }
            }
        }

        // The result map is keyed by FilterType names; a key missing from the map sets that field
        // to null and drops it from the next request, and the price and stock fields are left
        // unchanged.
        viewModel.filterResult.observe(this) {
            manufacturer = it?.get(FilterType.MANUFACTURER.name)
            attribute = it?.get(FilterType.ATTRIBUTE.name)
            option = it?.get(FilterType.OPTION.name)
            variant = it?.get(FilterType.VARIANT.name)
            findViewById<DrawerLayout>(R.id.product_list_drawer).closeDrawers()
            findViewById<SmartRefreshLayout>(R.id.product_list_refresh).autoRefresh()
        }
    }

    /**
     * Back closes an open end drawer first and finishes otherwise; the ACTION_DOWN event is
     * consumed in both cases, so the default back handling does not run.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event!!.action == KeyEvent.ACTION_DOWN) {
                if (findViewById<DrawerLayout>(R.id.product_list_drawer).isDrawerOpen(Gravity.END)) {
                    findViewById<DrawerLayout>(R.id.product_list_drawer).closeDrawers()
                } else {
                    finish()
                }
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 刷新
     */
    private fun refreshData() {
        // A refresh always restarts at page 1, and the response replaces the whole list.
        currentPage = 1
        isRefresh = true
        viewModel.getProductList(
            categoryId,
            sellerId,
            minPrice,
            maxPrice,
            stockStatus,
            manufacturer,
            attribute,
            option,
            variant,
            sort,
            order,
            null,
            keyword,
            currentPage,
            marketing_discount_id,
            imagewidth,
            imagewidth
        )
    }

    /**
     * 加载更多
     */
    private fun loadMoreData() {
        // Incremented before the request; on failure, the productListData observer decrements it.
        currentPage += 1
        isRefresh = false
        viewModel.getProductList(
            categoryId,
            sellerId,
            minPrice,
            maxPrice,
            stockStatus,
            manufacturer,
            attribute,
            option,
            variant,
            sort,
            order,
            null,
            keyword,
            currentPage,
            marketing_discount_id,
            imagewidth,
            imagewidth
        )

    }

    /**
     * The title falls back to a generic string when the response has no category name, and a
     * refresh with no items later overrides it with the empty-result title.
     */
    private fun handleData(bean: ProductListBean) {
        // 设置标题
        if (bean.category_name.isNullOrBlank()) {
            findViewById<SearchToolbar>(R.id.product_list_v_search).setTitle(getString(R.string.products))
        } else {
            findViewById<SearchToolbar>(R.id.product_list_v_search).setTitle(bean.category_name)
        }

        // 根据下列条件对列表进行处理
        when {
            isRefresh -> {
                // 刷新
                if (bean.data.isEmpty()) {
                    productList.clear()
                    findViewById<SearchToolbar>(R.id.product_list_v_search).setTitle(getString(R.string.text_product_null))
                    adapter.notifyDataSetChanged()
                    findViewById<SmartRefreshLayout>(R.id.product_list_refresh).finishRefresh()
                    findViewById<EmptyView>(R.id.product_list_v_empty).show()
                    findViewById<RecyclerView>(R.id.product_list_rv).visibility = View.GONE
                } else {
                    findViewById<EmptyView>(R.id.product_list_v_empty).hide()
                    findViewById<RecyclerView>(R.id.product_list_rv).visibility = View.VISIBLE
                    findViewById<SmartRefreshLayout>(R.id.product_list_refresh).finishRefresh()
                    // Clear and addAll keep the same list instance that the adapter holds.
                    productList.clear()
                    productList.addAll(bean.data)
                    adapter.notifyDataSetChanged()
                }
            }
            // isRefresh and !isRefresh are exhaustive, so exactly one branch runs.
            !isRefresh -> {
                // 加载更多
                if (bean.data.isEmpty()) {
                    // An empty page is taken as the end of the data, so the footer switches to its
                    // no-more-data state.
                    findViewById<SmartRefreshLayout>(R.id.product_list_refresh).finishLoadMoreWithNoMoreData()
                } else {
                    findViewById<SmartRefreshLayout>(R.id.product_list_refresh).finishLoadMore()
                    productList.addAll(bean.data)
                    // The insert position is the old size: with 20 items and a 10-item page, the
                    // size becomes 30 and the call is (20, 10).
                    adapter.notifyItemRangeInserted(productList.size - bean.data.size, bean.data.size)
                }
            }
        }
        // Runs for both refresh and load-more once the list has been updated.
        dismissLoadingDialog()
    }

    /**
     * Walks the LinearLayoutCompat children of the sort bar and handles each ImageView inside
     * them, ending with a reload. Arrow visibility marks the active column: a visible arrow on the
     * tapped column means it was already active.
     */
    private fun handleSort(viewId: Int) {
        for (i in 0 until findViewById<LinearLayoutCompat>(R.id.product_list_ll_sort).childCount) {
            val childAt = findViewById<LinearLayoutCompat>(R.id.product_list_ll_sort).getChildAt(i)
            if (childAt is LinearLayoutCompat) {
                for (j in 0 until childAt.childCount) {
                    val children = childAt.getChildAt(j)
                    if (children is ImageView) {
                        if (childAt.id == viewId) { // 点击的是当前的view，需要进行升序和降序显示
                            // A visible arrow means this column was already selected, so the tap
                            // flips direction; otherwise the column becomes active at asc and its
                            // arrow is shown.
                            val state = children.visibility == View.VISIBLE


                            /**
                             * sort：排序字段（sort_order、price、sales、rating、viewed）
                             * order：asc 或 desc
                             */
                            when (childAt.id) {
                                // Trace on the default column: the first call shows the arrow with
                                // asc; the next tap flips normalSort to false, giving desc; the
                                // tap after that gives asc again.
                                R.id.product_list_ll_sort_synthesis -> { // 综合还原默认
                                    sort = "sort_order"
                                    if (state) {
                                        normalSort = !normalSort
                                        order = if (normalSort) {
                                            ASC_ORDER
                                        } else {
                                            DESC_ORDER
                                        }
                                        // Each flip rotates the arrow by a further 180 degrees, so
                                        // its orientation alternates with the order.
                                        children.animate().rotationXBy(180F).start()
                                    } else {
                                        order = "asc"
                                        children.visibility = View.VISIBLE
                                    }
                                }
                                R.id.product_list_ll_sort_price -> {
                                    sort = "price"
                                    if (state) {
                                        priceSort = !priceSort
                                        order = if (priceSort) {
                                            ASC_ORDER
                                        } else {
                                            DESC_ORDER
                                        }
                                        children.animate().rotationXBy(180F).start()
                                    } else {
                                        order = "asc"
                                        children.visibility = View.VISIBLE
                                    }
                                }
                                R.id.product_list_ll_sort_sales -> {
                                    sort = "sales"
                                    if (state) {
                                        saleSort = !saleSort
                                        order = if (saleSort) {
                                            ASC_ORDER
                                        } else {
                                            DESC_ORDER
                                        }
                                        children.animate().rotationXBy(180F).start()
                                    } else {
                                        order = "asc"
                                        children.visibility = View.VISIBLE
                                    }
                                }
                                R.id.product_list_ll_sort_rating -> {
                                    sort = "rating"
                                    if (state) {
                                        ratingSort = !ratingSort
                                        order = if (ratingSort) {
                                            ASC_ORDER
                                        } else { DESC_ORDER }
                                        children.animate().rotationXBy(180F).start()
                                    } else {
                                        order = "asc"
                                        children.visibility = View.VISIBLE
                                    }
                                }
                                R.id.product_list_ll_sort_viewed -> {
                                    sort = "viewed"
                                    if (state) {
                                        viewedSort = !viewedSort
                                        order = if (viewedSort) {
                                            ASC_ORDER
                                        } else {
                                            DESC_ORDER
                                        }
                                        children.animate().rotationXBy(180F).start()
                                    } else {
                                        order = "asc"
                                        children.visibility = View.VISIBLE
                                    }
                                }
                                else -> { }
                            }
                        } else { // 点击非当前view，则隐藏所有箭头
                            // Hiding the arrows of the other columns makes the next tap on any of
                            // them count as a new selection.
                            children.setVisibility(View.GONE)
                        }
                    }
                }
            }
        }
        // Runs on every call, including the one from initView, so any sort change reloads from
        // page 1.
        findViewById<SmartRefreshLayout>(R.id.product_list_refresh).autoRefresh()
    }
}
