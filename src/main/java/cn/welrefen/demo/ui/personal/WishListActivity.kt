/*
 * Shows the user's wish-list products with pull-to-refresh and no paging. Tapping a row opens the
 * product detail screen, and a child click deletes that entry. The row position is passed to the
 * view model with the delete request and comes back in deleteWishListData, where the observer
 * removes that index from dataList. initListener uses the adapter, a lateinit field that is
 * created only in initView.
 */
package cn.welrefen.demo.ui.personal

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.WishListBean
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.personal.adapter.WishListAdapter
import cn.welrefen.demo.ui.personal.vm.WishListViewModel
import cn.welrefen.demo.ui.product.ProductDetailActivity
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar
import cn.welrefen.demo.widget.decoration.Decoration
import com.scwang.smartrefresh.header.MaterialHeader
import kotlinx.android.synthetic.main.common_activity_recycler.*

class WishListActivity : ArchActivity<WishListViewModel>() {

    // This is the adapter's backing list, so it is changed in place and then the adapter is
    // notified.
    private val dataList = ArrayList<WishListBean.DataBean>()
    private lateinit var adapter: WishListAdapter

    override fun initView() {
        this.immersiveStyle()
        this.showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.my_wish_list)
        adapter = WishListAdapter(dataList)
        common_rv.layoutManager = LinearLayoutManager(this)
        common_rv.adapter = adapter
        common_refresh.setRefreshHeader(MaterialHeader(this))
        common_refresh.setEnableRefresh(true)
        // The whole list comes from a single getWishList call, so load-more stays off.
        common_refresh.setEnableLoadMore(false)
        common_rv.addItemDecoration(
            Decoration(0, DimensionCompat.dp2px(this, 10F), true, false)
        )
        // The first load runs through the refresh listener, which is registered in initListener.
        common_refresh.autoRefresh()
    }

    override fun initListener() {
        adapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as WishListBean.DataBean
            val bundle = Bundle()
            bundle.putInt("productId", bean.product_id)
            // Sends the product id and isShow set to false as extras to ProductDetailActivity.
            bundle.putBoolean("isShow", false)
            val intent = Intent(this, ProductDetailActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as WishListBean.DataBean
            showLoadingDialog()
            // The position goes along with the delete request so the result can remove the same
            // row.
            viewModel.deleteWishList(bean.product_id, position)
        }
        common_refresh.setOnRefreshListener {
            viewModel.getWishList()
        }
    }

    override fun initLiveDate() {
        viewModel.wishListData.observe(this, Observer { bean ->
            if (bean!!.errorCode == HttpCode.SUCCESS.code) {
                common_refresh.finishRefresh()
                // A successful response replaces the whole list, so an empty result leaves no
                // stale rows behind.
                dataList.clear()
                if (bean.data.isEmpty()) {
                    common_v_empty.show()
                } else {
                    common_v_empty.hide()
                    dataList.addAll(bean.data)
                }
                adapter.notifyDataSetChanged()
            } else {
                common_refresh.finishRefresh(false)
                dismissLoadingDialog()
                toastShort(this, bean.message)
            }
        })
        viewModel.deleteWishListData.observe(this, Observer {
            dismissLoadingDialog()
            if (it!!.errorCode == HttpCode.SUCCESS.code) {
                // Removes the row at the position that came back with the result; for example,
                // deleting row 2 of 5 leaves 4 rows.
                dataList.removeAt(it.position)
                adapter.notifyDataSetChanged()
            }
            // The server message is shown whether the delete succeeded or failed.
            toastShort(this, it.message)
        })
    }

    override fun setContentLayout(): Int {
        return R.layout.common_activity_recycler
    }

}
