/*
 * Shows a paged list of products that can be searched by keyword and sorted by one of five keys,
 * and opens a product's detail screen when a row is tapped. Every load starts with a
 * ProductListViewModel.getProductList request: a pull-to-refresh (or autoRefresh) calls
 * refreshData, and a load-more calls loadMoreData. The result comes back through the
 * productListData observer, which uses isRefresh to decide whether to replace or append rows in
 * productList, the list the adapter also holds. handleSort and the search box only change sort,
 * order or keyword and then call autoRefresh, so the next request always starts again from page 1.
 */
package cn.welrefen.demo.ui.distribution

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.forEach
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.ProductListBean
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.distribution.adapter.DistributionProductListAdapter
import cn.welrefen.demo.ui.product.ProductDetailActivity
import cn.welrefen.demo.ui.product.ProductListViewModel
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.DistributionSearchToolbar
import cn.welrefen.demo.widget.EmptyView
import cn.welrefen.demo.widget.TitleToolbar
import cn.welrefen.demo.widget.decoration.Decoration
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class DistributionProductsActivity : ArchActivity<ProductListViewModel>() {

    /**
     * Filter values passed unchanged into every getProductList call; of these, only keyword is
     * assigned in this class, from the search box.
     */
    private var sellerId: String? = null
    private var keyword: String? = null
    private var minPrice: Double? = null
    private var maxPrice: Double? = null
    private var stockStatus: String? = null
    private var manufacturer: String? = null
    private var attribute: String? = null
    private var option: String? = null
    private var variant: String? = null
    private var categoryId: Int? = null
    /**
     * Sort key and direction sent with each request; handleSort rewrites both before it triggers a
     * refresh.
     */
    private var sort = "sort_order"
    private var order = "desc"
    /**
     * Remembered direction for each sort item: false maps to "desc" and true to "asc", so
     * returning to an item restores the direction it last had.
     */
    private var normalSort = false
    private var saleSort = false
    private var priceSort = false
    private var ratingSort = false
    private var viewedSort = false
    private lateinit var adapter: DistributionProductListAdapter

    /**
     * The same list object is given to the adapter in initView, so every change here must be
     * followed by a notify call on the adapter.
     */
    private val productList = mutableListOf<ProductListBean.DataBean>()
    /**
     * Page 1 is the first page; refreshData resets it, loadMoreData increments it before sending,
     * and a failed load-more decrements it again.
     */
    private var currentPage = 1
    /**
     * Set by refreshData or loadMoreData before each request, because the response itself does not
     * say which kind of load it answers.
     */
    private var isRefresh = true

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.share_products)
        adapter = DistributionProductListAdapter(productList)
        findViewById<RecyclerView>(R.id.distribution_list_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.distribution_list_rv).addItemDecoration(
            Decoration(0, DimensionCompat.dp2px(this, 1f), true, false)
        )
        findViewById<RecyclerView>(R.id.distribution_list_rv).adapter = adapter
        findViewById<SmartRefreshLayout>(R.id.distribution_list_refresh)
            .setRefreshHeader(MaterialHeader(this))
        findViewById<SmartRefreshLayout>(R.id.distribution_list_refresh).setEnableHeaderTranslationContent(true)

        findViewById<DistributionSearchToolbar>(R.id.distribution_list_v_search)
            .editText
            .hint = getText(R.string.keyword_search_t)
        findViewById<EmptyView>(R.id.distribution_list_v_empty).setText(R.string.product_list_empty)
        // Copies an existing keyword into the search box so the box matches the query that is
        // sent.
        if (!keyword.isNullOrBlank()) {
            findViewById<DistributionSearchToolbar>(R.id.distribution_list_v_search)
                .editText
                .setText(keyword!!)
        }
        findViewById<SmartRefreshLayout>(R.id.distribution_list_refresh).autoRefresh()
        // Selects the default sort item. If its arrow starts hidden, the arrow is shown and order
        // stays "desc" because normalSort is false. handleSort then calls autoRefresh again.
        handleSort(findViewById<LinearLayoutCompat>(R.id.distribution_list_ll_sort_synthesis).id)
    }

    override fun initListener() {
        // All five sort items pass their own view id to handleSort, which finds the tapped item by
        // matching that id.
        findViewById<LinearLayoutCompat>(R.id.distribution_list_ll_sort_synthesis).setOnClickListener {
            handleSort(it.id)
        }
        findViewById<LinearLayoutCompat>(R.id.distribution_list_ll_sort_sales).setOnClickListener {
            handleSort(it.id)
        }
        findViewById<LinearLayoutCompat>(R.id.distribution_list_ll_sort_price).setOnClickListener {
            handleSort(it.id)
        }
        findViewById<LinearLayoutCompat>(R.id.distribution_list_ll_sort_rating).setOnClickListener {
            handleSort(it.id)
        }
        findViewById<LinearLayoutCompat>(R.id.distribution_list_ll_sort_viewed).setOnClickListener {
            handleSort(it.id)
        }

        adapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            val bean = baseQuickAdapter.data[i] as ProductListBean.DataBean
            val bundle = Bundle()
            // The detail screen receives the product id plus an isShow flag set to true.
            bundle.putInt("productId", bean.product_id)
            bundle.putBoolean("isShow", true)
            val intent = Intent(this, ProductDetailActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
        }

        findViewById<SmartRefreshLayout>(R.id.distribution_list_refresh).setOnRefreshListener {
            // Reached by both pull gestures and autoRefresh calls, so every keyword or sort change
            // goes through here.
            refreshData()
        }

        findViewById<SmartRefreshLayout>(R.id.distribution_list_refresh).setOnLoadMoreListener {
            loadMoreData()
        }
        findViewById<DistributionSearchToolbar>(R.id.distribution_list_v_search)
            .editText
            .setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                this@DistributionProductsActivity.hideKeyboard()
                // The keyword is stored before autoRefresh so that refreshData reads the new text.
                this.keyword = v.text.toString()
                findViewById<SmartRefreshLayout>(R.id.distribution_list_refresh).autoRefresh()
            }
            false
        }

        // The menu button does the same as the keyboard search action: it reads the current text,
        // hides the keyboard and reloads from page 1.
        findViewById<DistributionSearchToolbar>(R.id.distribution_list_v_search).setMenuOnClickListener {
            this.keyword = findViewById<DistributionSearchToolbar>(R.id.distribution_list_v_search)
                .editText
                .text.toString()
            this@DistributionProductsActivity.hideKeyboard()
            findViewById<SmartRefreshLayout>(R.id.distribution_list_refresh).autoRefresh()
        }
    }

    override fun initLiveDate() {
        viewModel.productListData.observe(this) {
            // The non-null assertion assumes the ViewModel never posts null. Only an errorCode
            // equal to HttpCode.SUCCESS.code counts as data.
            if (it!!.errorCode == HttpCode.SUCCESS.code) {
                handleData(it)
            } else {
                dismissLoadingDialog()
                this.toastShort(it.message)
                if (isRefresh) {
                    findViewById<SmartRefreshLayout>(R.id.distribution_list_refresh).finishRefresh(false)
                } else {
                    findViewById<SmartRefreshLayout>(R.id.distribution_list_refresh).finishLoadMore(false)
                    // Undoes the increment from loadMoreData so the next load-more asks for the
                    // same page again; for example, a failed page 3 leaves currentPage at 2, and
                    // the retry requests 3.
                    currentPage--
                }
            }
        }
    }

    private fun refreshData() {
        showLoadingDialog()
        // A refresh always restarts at page 1, whatever page had been reached.
        currentPage = 1
        isRefresh = true
        viewModel.getProductList(
            categoryId = categoryId,
            sellerId = sellerId,
            minPrice = minPrice,
            maxPrice = maxPrice,
            stockStatus = stockStatus,
            manufacturer = manufacturer,
            attribute = attribute,
            option = option,
            variant = variant,
            sort = sort,
            order = order,
            is_referrer = true,
            keyword = keyword,
            page = currentPage,
            marketing_discount_id = null,
            width = DimensionCompat.dp2px(this, 100f),
            height = DimensionCompat.dp2px(this, 100f))
    }

    private fun loadMoreData() {
        showLoadingDialog()
        // Incremented before the request; the error path in initLiveDate relies on this to roll
        // back.
        currentPage++
        isRefresh = false
        viewModel.getProductList(
            categoryId = categoryId,
            sellerId = sellerId,
            minPrice = minPrice,
            maxPrice = maxPrice,
            stockStatus = stockStatus,
            manufacturer = manufacturer,
            attribute = attribute,
            option = option,
            variant = variant,
            sort = sort,
            order = order,
            is_referrer = true,
            keyword = keyword,
            page = currentPage,
            marketing_discount_id = null,
            width = DimensionCompat.dp2px(this, 100f),
            height = DimensionCompat.dp2px(this, 100f)
        )
    }

    private fun handleData(bean: ProductListBean) {
        if (isRefresh) {
            if (bean.data.isEmpty()) {
                // An empty first page clears old rows and swaps the list for the empty view, so
                // earlier results are not left behind.
                productList.clear()
                adapter.notifyDataSetChanged()
                findViewById<SmartRefreshLayout>(R.id.distribution_list_refresh).finishRefresh()
                findViewById<EmptyView>(R.id.distribution_list_v_empty).show()
                findViewById<RecyclerView>(R.id.distribution_list_rv).visibility = View.GONE
            } else {
                findViewById<EmptyView>(R.id.distribution_list_v_empty).hide()
                findViewById<RecyclerView>(R.id.distribution_list_rv).visibility = View.VISIBLE
                findViewById<SmartRefreshLayout>(R.id.distribution_list_refresh).finishRefresh()
                // A non-empty refresh replaces the whole list and hides the empty view.
                productList.clear()
                productList.addAll(bean.data)
                adapter.notifyDataSetChanged()
            }
        } else {
            if (bean.data.isEmpty()) {
                // An empty page ends paging: further load-mores are refused until the next
                // refresh. currentPage is not rolled back here.
                findViewById<SmartRefreshLayout>(R.id.distribution_list_refresh).finishLoadMoreWithNoMoreData()
            } else {
                findViewById<SmartRefreshLayout>(R.id.distribution_list_refresh).finishLoadMore()
                // The old size is where the new rows begin; for example, 20 existing rows plus 10
                // new ones gives notifyItemRangeInserted(20, 10).
                val insertStart = productList.size
                productList.addAll(bean.data)
                adapter.notifyItemRangeInserted(insertStart, bean.data.size)
            }
        }
        // Reached on both the refresh and load-more branches, so the dialog shown by refreshData
        // or loadMoreData is always closed on success.
        dismissLoadingDialog()
    }

    private fun handleSort(viewId: Int) {
        // Only the arrow of the tapped sort item stays visible; tapping it again flips the order
        findViewById<LinearLayoutCompat>(R.id.distribution_list_ll_sort).forEach {
            (it as? LinearLayoutCompat)?.forEach { subItem ->
                if (subItem is ImageView) {
                    if (it.id == viewId) {
                        // A visible arrow means this item was already selected, so the tap flips
                        // its direction. A hidden arrow means the item has just been chosen, so it
                        // keeps its remembered direction.
                        val isVisible = subItem.isVisible
                        when (viewId) {
                            R.id.distribution_list_ll_sort_synthesis -> {
                                sort = "sort_order"
                                if (isVisible) {
                                    normalSort = !normalSort
                                    order = if (normalSort) "asc" else "desc"
                                    // rotationXBy is relative, so each flip turns the arrow
                                    // another 180 degrees. This keeps the arrow in step with the
                                    // flag as long as the two change together.
                                    subItem.animate().rotationXBy(180f).start()
                                } else {
                                    subItem.isVisible = true
                                    order = if (normalSort) "asc" else "desc"
                                }
                            }
                            R.id.distribution_list_ll_sort_sales -> {
                                sort = "sales"
                                if (isVisible) {
                                    saleSort = !saleSort
                                    order = if (saleSort) "asc" else "desc"
                                    subItem.animate().rotationXBy(180f).start()
                                } else {
                                    subItem.isVisible = true
                                    order = if (saleSort) "asc" else "desc"
                                }
                            }
                            R.id.distribution_list_ll_sort_price -> {
                                // Example: the first tap on price shows its arrow with "desc". A
                                // second tap sets priceSort true, sends "asc" and rotates the
                                // arrow. If sales is then picked and price is tapped again, it
                                // starts at "asc".
                                sort = "price"
                                if (isVisible) {
                                    priceSort = !priceSort
                                    order = if (priceSort) "asc" else "desc"
                                    subItem.animate().rotationXBy(180f).start()
                                } else {
                                    subItem.isVisible = true
                                    order = if (priceSort) "asc" else "desc"
                                }
                            }
                            R.id.distribution_list_ll_sort_rating -> {
                                sort = "rating"
                                if (isVisible) {
                                    ratingSort = !ratingSort
                                    order = if (ratingSort) "asc" else "desc"
                                    subItem.animate().rotationXBy(180f).start()
                                } else {
                                    subItem.isVisible = true
                                    order = if (ratingSort) "asc" else "desc"
                                }
                            }
                            R.id.distribution_list_ll_sort_viewed -> {
                                sort = "viewed"
                                if (isVisible) {
                                    viewedSort = !viewedSort
                                    order = if (viewedSort) "asc" else "desc"
                                    subItem.animate().rotationXBy(180f).start()
                                } else {
                                    subItem.isVisible = true
                                    order = if (viewedSort) "asc" else "desc"
                                }
                            }
                        }
                    } else {
                        // Hides the arrows of every other item; their direction flags are kept.
                        subItem.isVisible = false
                    }
                }
            }
        }
        // Starts a refresh from page 1 with the new sort and order, through the refresh listener.
        findViewById<SmartRefreshLayout>(R.id.distribution_list_refresh).autoRefresh()
    }

    /**
     * Layout resource the base activity inflates for this screen.
     */
    override fun setContentLayout(): Int = R.layout.activity_distribution_products
}
