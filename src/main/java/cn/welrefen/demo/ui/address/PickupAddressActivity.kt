/*
 * Lets the user pick a pickup point from a list handed in through intent extras, then asks the
 * server to update the checkout with it. initView decodes the JSON list into pickupsList, which
 * backs the adapter, and initLiveDate wires the row click to AddressViewModel.updateCheckout. When
 * checkoutData reports success, the whole CheckoutBean is returned to the caller as JSON under
 * "update" with RESULT_OK and the screen closes; otherwise the server message is shown and the
 * user can pick again.
 */
package cn.welrefen.demo.ui.address

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.CheckoutBean.PickupsBean
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.address.adapter.SelectPickupAddressAdapter
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar
import cn.welrefen.demo.widget.decoration.Decoration

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * 选择自提点
 */
class PickupAddressActivity : ArchActivity<AddressViewModel>() {

    private var isRefresh = true
    private lateinit var adapter: SelectPickupAddressAdapter
    private val pickupsList = arrayListOf<PickupsBean>()//地址集合

    override fun setContentLayout() = R.layout.common_activity_recycler

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.select_pickup)
        if (intent.extras == null) return
        val pickUp = intent.extras!!.getInt("pickUpId")
        val json = intent.extras!!.getString("pickUpPoint")
        // An anonymous TypeToken subclass keeps the generic element type, which Gson needs to
        // build PickupsBean items rather than plain maps.
        val type = object : TypeToken<List<PickupsBean>>() {}.type
        val linkList = Gson().fromJson<List<PickupsBean>>(json, type)
        pickupsList.addAll(linkList)
        val commonRv = findViewById<RecyclerView>(R.id.common_rv)
        commonRv.layoutManager = LinearLayoutManager(this)
        commonRv.addItemDecoration(
            Decoration(
                ContextCompat.getColor(this, R.color.transparent),
                DimensionCompat.dp2px(this, 5f)
            )
        )
        adapter = SelectPickupAddressAdapter(pickupsList)
        // Marks the row matching the "pickUpId" extra; Bundle.getInt yields 0 when that key is
        // absent.
        adapter.setDefaultCheck(pickUp)
        commonRv.adapter = adapter
    }

    override fun initLiveDate() {
        // Reads extras with !! and uses the adapter from initView, so it relies on initView having
        // run past its extras check.
        val groupBuying = intent.extras!!.getString("groupBuying")
        // Bundle.getInt returns 0 when the key is missing, so updateCheckout gets 0 rather than
        // null in that case.
        val bargainId = intent.extras!!.getInt("bargainId")

        adapter.setOnItemChildClickListener { adapter, view, position ->
            val pickupsBean = adapter.getItem(position) as PickupsBean
            when (view.id) {
                R.id.select_address_view -> {
                    viewModel.updateCheckout("pickup", pickupsBean.pickup_id.toString(), groupBuying, bargainId)
                    showLoadingDialog()
                }
            }
        }

        viewModel.checkoutData.observe(this, Observer {
            dismissLoadingDialog()
            if (it.getErrorCode() == HttpCode.SUCCESS.code) {
                val singleAddressIntent = Intent()
                val bundle = Bundle()
                bundle.putString("update", Gson().toJson(it))
                singleAddressIntent.putExtras(bundle)
                setResult(Activity.RESULT_OK, singleAddressIntent)
                finish()
            } else {
                toastShort(this, it.message)
            }
        })
    }

}
