/*
 * Lists the user's shipping addresses with pull-to-refresh, opens a screen to add or edit one, and
 * picks one for checkout. initView builds the list and starts the first load, initListener wires
 * the toolbar, refresh and item taps, and initLiveDate handles the view model's replies. Each
 * refresh asks the view model for the list, and the reply replaces the contents of addressList,
 * which the adapter shares. Choosing an address sends updateCheckout; on success the reply goes
 * back to the caller and the screen closes.
 */
package cn.welrefen.demo.ui.address

import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.AddressBean
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.address.adapter.SelectAddressAdapter
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.utils.activityResult.ActivityResultFragment
import cn.welrefen.demo.utils.activityResult.ActivityResultTools
import cn.welrefen.demo.widget.decoration.Decoration
import com.google.gson.Gson
import com.scwang.smartrefresh.header.MaterialHeader
import kotlinx.android.synthetic.main.activity_abstract.*
import kotlinx.android.synthetic.main.common_activity_recycler.*

//结算地址
class SelectAddressActivity : ArchActivity<AddressViewModel>() {

    // Assigned only in initView, so initListener relies on initView having run first.
    private lateinit var adapter: SelectAddressAdapter
    private var isRefresh: Boolean = true
    // Both the add and the edit screen use this code, and activityResult matches on it.
    private val ACTIVITY_REQUST = 100
    private val addressList: ArrayList<AddressBean.AddressesBean> = arrayListOf()

    // Only a result with this request code and RESULT_OK reloads the list; a cancelled add or edit
    // leaves it as it is.
    private val activityResult: (requestCode: Int, resultCode: Int, data: Intent?) -> Unit =
        { requestCode, resultCode, _ ->
            if (requestCode == ACTIVITY_REQUST && resultCode == RESULT_OK) {
                common_refresh.autoRefresh()
            }
        }

    override fun initView() {
        immersiveStyle()
        showToolbar()
        abstract_tool_bar.setTitle(R.string.shipping_address)
        abstract_tool_bar.setMenuText(R.string.add)
        // Without extras, setup stops here, so no list, adapter or first load is set up.
        if (intent.extras == null) return
        // getInt gives 0 when the key is missing.
        val addressId = intent.extras!!.getInt("addressId")

        common_refresh.setRefreshHeader(MaterialHeader(this))
        common_refresh.setEnableRefresh(true)

        common_rv.layoutManager = LinearLayoutManager(this)
        common_rv.addItemDecoration(
            Decoration(
                ContextCompat.getColor(
                    this,
                    R.color.transparent
                ), DimensionCompat.dp2px(this, 5f)
            )
        )
        adapter = SelectAddressAdapter(addressList)
        // Marks the address whose id came in the intent as the checked row.
        adapter.setDefaultCheck(addressId)
        common_rv.adapter = adapter
        // Runs the refresh listener set in initListener, which calls refreshData.
        common_refresh.autoRefresh()

    }

    override fun setContentLayout(): Int {
        return R.layout.common_activity_recycler
    }

    override fun initListener() {
        // The two strings may be null and bargainId falls back to 0; they are passed on unchanged
        // to updateCheckout.
        val groupBuying = intent.extras!!.getString("groupBuying")
        val bargainId = intent.extras!!.getInt("bargainId")
        val addressType = intent.extras!!.getString("address_type")
        abstract_tool_bar.setMenuOnClickListener {
            val intent = Intent(this, AddressEditActivity::class.java)
            ActivityResultTools(this)
                .startForResult(
                    intent,
                    ACTIVITY_REQUST,
                    ActivityResultFragment.OnResult { requestCode, resultCode, data ->
                        activityResult(requestCode, resultCode, data)
                    })
        }
        common_refresh.setOnRefreshListener {
            refreshData()
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val bean: AddressBean.AddressesBean =
                adapter.getItem(position) as AddressBean.AddressesBean
            when (view.id) {
                R.id.item_address_edit -> {
                    val intent = Intent(this, AddressEditActivity::class.java)
                    val bundle = Bundle()
                    // The tapped address goes to the edit screen as JSON under "address"; the add
                    // button sends no such extra.
                    bundle.putString("address", Gson().toJson(bean))
                    intent.putExtras(bundle)
                    ActivityResultTools(this)
                        .startForResult(
                            intent,
                            ACTIVITY_REQUST,
                            ActivityResultFragment.OnResult { requestCode, resultCode, data ->
                                activityResult(requestCode, resultCode, data)
                            }
                        )
                }
                R.id.select_address_view -> {
                    // Selecting only does something when an address_type was passed; otherwise the
                    // tap is ignored.
                    if (!addressType.isNullOrBlank()) {
                        viewModel.updateCheckout(
                            addressType, bean.address_id.toString(), groupBuying,
                            bargainId
                        )
                        // Dismissed in the checkoutData observer, on success or failure.
                        showLoadingDialog()
                    }
                }
            }
        }
    }

    override fun initLiveDate() {
        viewModel.addressListData.observe(this, {
            // On failure the refresh ends as failed and the old rows stay shown.
            if (it.errorCode == HttpCode.SUCCESS.code) {
                handleData(it.addresses)
            } else {
                common_refresh.finishRefresh(false)
                toastShort(this, it.message)
            }
        })
        viewModel.checkoutData.observe(this, {
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                val intent = Intent()
                val bundle = Bundle()
                // The whole checkout reply is returned to the caller as JSON under "update".
                bundle.putString("update", Gson().toJson(it))
                intent.putExtras(bundle)
                setResult(RESULT_OK, intent)
                finish()
            } else {
                toastShort(this, it.message)
            }
        })
    }

    private fun refreshData() {
        isRefresh = true
        viewModel.getAddressList()
    }

    private fun handleData(list: List<AddressBean.AddressesBean>) {
        // Clearing and refilling the same list object keeps the adapter's reference valid, so
        // notifyDataSetChanged sees the new rows; an empty reply leaves no rows and shows the
        // empty view.
        addressList.clear()
        if (list.isEmpty()) {
            common_v_empty.show()
        } else {
            common_v_empty.hide()
            addressList.addAll(list)
        }
        adapter.notifyDataSetChanged()
        common_refresh.finishRefresh()
    }

}
