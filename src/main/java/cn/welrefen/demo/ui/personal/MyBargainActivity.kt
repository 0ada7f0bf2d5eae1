/*
 * Lists the user's bargains under a pull-to-refresh layout and opens a product detail screen when
 * a row is tapped. Each load goes through the refresh layout: autoRefresh in initView and any
 * pull-down both fire the refresh listener, which asks the view model for the list. The
 * bargainListData observer ends the refresh animation. On success it refills dataList, the list
 * the adapter holds, and switches the empty view on or off. On failure the refresh is marked as
 * failed, a toast shows the message, and the old rows stay on screen.
 */
package cn.welrefen.demo.ui.personal

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.BargainListBean
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.personal.adapter.MyBargainAdapter
import cn.welrefen.demo.ui.personal.vm.MyBargainModel
import cn.welrefen.demo.ui.product.ProductDetailActivity
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.EmptyView
import cn.welrefen.demo.widget.TitleToolbar
import cn.welrefen.demo.widget.decoration.Decoration

import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class MyBargainActivity : ArchActivity<MyBargainModel>() {
    private lateinit var adapter: MyBargainAdapter
    private val dataList = ArrayList<BargainListBean.BargainsBean>()
    override fun setContentLayout(): Int {
        return R.layout.common_activity_recycler
    }

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.my_bargain)
        adapter = MyBargainAdapter(dataList)
        findViewById<RecyclerView>(R.id.common_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.common_rv).adapter = adapter

        findViewById<SmartRefreshLayout>(R.id.common_refresh).setRefreshHeader(MaterialHeader(this))
        findViewById<SmartRefreshLayout>(R.id.common_refresh).setEnableRefresh(true)
        // Load-more is off, so every request replaces the whole list rather than paging.
        findViewById<SmartRefreshLayout>(R.id.common_refresh).setEnableLoadMore(false)
        findViewById<RecyclerView>(R.id.common_rv).addItemDecoration(
            Decoration(
                0, DimensionCompat.dp2px(this, 0.5f), true, false
            )
        )
        // Starts the first load through the refresh listener, so the first load and a pull-down
        // refresh take the same path.
        findViewById<SmartRefreshLayout>(R.id.common_refresh).autoRefresh()
    }

    override fun initListener() {
        // The lambda's adapter parameter shadows the field, and getItem returns an untyped item
        // that is cast to a BargainsBean.
        adapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position)
            val bargain=item as BargainListBean.BargainsBean
            val bundle = Bundle()
            bundle.putInt("productId",bargain.product_id)
            bundle.putInt("bargain_id",bargain.bargain_id)
            // Together with productId and bargain_id, these three extras are the keys
            // ProductDetailActivity reads, so changing a key here breaks the detail screen's
            // lookup.
            bundle.putBoolean("isShow",false)
            val intent = Intent(this, ProductDetailActivity::class.java)
            intent.putExtras(bundle)
            startActivity(intent)
        }

        findViewById<SmartRefreshLayout>(R.id.common_refresh).setOnRefreshListener {
            viewModel.getBargainList()
        }
    }

    override fun initLiveDate() {
        viewModel.bargainListData.observe(this){
            if(it!!.errorCode== HttpCode.SUCCESS.code){
                findViewById<SmartRefreshLayout>(R.id.common_refresh).finishRefresh()
                // Cleared on every successful response, so an empty bargains list leaves no rows
                // and only the empty view shows.
                dataList.clear()
                if(it.bargains.isEmpty()){
                    findViewById<EmptyView>(R.id.common_v_empty).show()
                }else{
                    findViewById<EmptyView>(R.id.common_v_empty).hide()
                    dataList.addAll(it.bargains)
                }
                adapter.notifyDataSetChanged()
            }else{
                // Passing false marks this refresh as failed. dataList is left unchanged, so the
                // previous rows remain.
                findViewById<SmartRefreshLayout>(R.id.common_refresh).finishRefresh(false)
                dismissLoadingDialog()
                toastShort(this,it.message)
            }
        }
    }
}
