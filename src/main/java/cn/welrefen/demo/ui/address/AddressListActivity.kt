/*
 * Shows the user's addresses in a pull-to-refresh list and lets them add, edit, delete or mark one
 * as default. Loading, default changes and deletions go through the view model, and their LiveData
 * results are observed in initLiveDate: success updates addressList and the adapter, and failure
 * shows the server message. initListener uses the adapter built in initView, so it has to run
 * after it. Adding and editing open AddressEditActivity with request code 100, and a RESULT_OK
 * reply reloads the list.
 */
package cn.welrefen.demo.ui.address

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.AddressBean
import cn.welrefen.demo.bean.cloud.AddressBean.AddressesBean
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.address.adapter.AddressAdapter
import cn.welrefen.demo.utils.activityResult.ActivityResultTools
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar
import cn.welrefen.demo.widget.decoration.Decoration
import com.google.gson.Gson
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.common_activity_recycler.*

class AddressListActivity : ArchActivity<AddressViewModel>() {
    // The adapter is built on this same list, so any change here appears on screen only after the
    // adapter is notified.
    private val addressList = ArrayList<AddressBean.AddressesBean>()
    private lateinit var adapter: AddressAdapter
    private var isRefresh = true

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.address_manage)
        findViewById<TitleToolbar>(R.id.abstract_tool_bar)
            .setMenuText(R.string.add)
            // The adapter wraps addressList directly rather than a copy, which is why handleData
            // and the delete observer edit addressList and then notify.
            adapter = AddressAdapter(addressList)
            // recyclerView
            common_rv.layoutManager = LinearLayoutManager(this)
            // A 10 dp spacing is converted to pixels for the current screen density.
            common_rv.addItemDecoration(
            Decoration(0, DimensionCompat.dp2px(this, 10f), true, false)
        )
        common_rv.adapter = adapter

        common_refresh.setRefreshHeader(MaterialHeader(this))
        common_refresh.setEnableRefresh(true)
        // This starts the first load, which reaches refreshData through the refresh listener
        // registered in initListener.
        common_refresh.autoRefresh()
    }

    /**
     * 初始化监听事件
     */
    override fun initListener() {
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setMenuOnClickListener {
            // The list is reloaded only when the editor answers request code 100 with RESULT_OK,
            // so a cancelled edit leaves the list unchanged.
            ActivityResultTools(this).startForResult(Intent(this, AddressEditActivity::class.java), 100) { requestCode, resultCode, data ->
                if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
                    common_refresh.autoRefresh()
                }
            }
        }
        common_refresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshData()
            }
        })
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as AddressesBean
            when (view.id) {
            // 选择默认地址
                R.id.item_address_check -> {
                    // The loading dialog shown here is dismissed by the defaultAddressData
                    // observer, whether the call succeeds or fails.
                    viewModel.setDefaultAddress(bean.address_id)
                    showLoadingDialog()
                }
            // 删除地址
                R.id.item_address_ll_delete -> {
                    deleteAddress(bean.address_id, position)
                }
            // 编辑地址
                R.id.item_address_ll_edit -> {
                    val bundle = Bundle()
                    // The whole bean goes to the editor as JSON under the key "address", and it
                    // uses the same request code 100 as adding.
                    bundle.putString("address", Gson().toJson(bean))
                    ActivityResultTools(this).startForResult(
                        Intent(this, AddressEditActivity::class.java).also { it.putExtras(bundle) },
                        100
                    ) { requestCode, resultCode, data ->
                        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
                            common_refresh.autoRefresh()
                        }
                    }
                }
            }
        }
    }

    override fun setContentLayout(): Int = R.layout.common_activity_recycler

    override fun initLiveDate() {
        viewModel.addressListData.observe(this, Observer {
            // Only an errorCode equal to HttpCode.SUCCESS.code counts as success; any other code
            // ends the refresh as failed and shows the returned message.
            if (it!!.errorCode == HttpCode.SUCCESS.code) {
                handleData(it.addresses)
            } else {
                common_refresh.finishRefresh(false)
                toastShort(it.message)
            }
        })
        viewModel.defaultAddressData.observe(this, Observer {
            dismissLoadingDialog()
            if (it!!.errorCode == HttpCode.SUCCESS.code) {
                // The whole response is passed on, so the adapter decides which row becomes the
                // default.
                adapter.changeDefault(it)
            } else {
                toastShort(it.message)
            }
        })
        viewModel.deleteAddressData.observe(this, Observer {
            dismissLoadingDialog()
            if (it!!.errorCode == HttpCode.SUCCESS.code) {
                // The position stored when the row was clicked comes back in the response; for
                // example, position 2 removes the third row and animates only that row.
                addressList.removeAt(it.position)
                adapter.notifyItemRemoved(it.position)
            } else {
                toastShort(it.message)
            }
        })
    }

    /**
     * 刷新数据
     */
    private fun refreshData() {
        isRefresh = true
        viewModel.getAddressList()
    }

    /**
     * 解析网络请求数据
     */
    private fun handleData(list: List<AddressesBean>) {
        // The list is replaced, not appended. An empty result shows the empty view and leaves the
        // adapter with no rows.
        common_refresh.finishRefresh()
        addressList.clear()
        if (list.isEmpty()) {
            common_v_empty.show()
        } else {
            common_v_empty.hide()
            addressList.addAll(list)
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * 删除地址
     */
    fun deleteAddress(addressId: Int, position: Int) {
        // The delete request is sent only from the positive button, which then shows a loading
        // dialog that the deleteAddressData observer dismisses.
        AlertDialog.Builder(this)
            .setTitle(R.string.delete)
            .setMessage(R.string.hint_delete_address)
            .setPositiveButton(R.string.ok) { di, _ ->
                viewModel.deleteAddress(addressId, position)
                di.dismiss()
                showLoadingDialog()
            }
            .setNegativeButton(R.string.cancel) { di, _ ->
                di.dismiss()
            }
            .create()
            .show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This applies the same rule as the ActivityResultTools callbacks: request code 100 with
        // RESULT_OK reloads the list.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            common_refresh.autoRefresh()
        }
    }
}
