/*
 * Lists the shipping methods passed in as a JSON extra and, on a tap, asks the view model to
 * update the checkout with that method. Methods with a code are sent as type "shipping" with that
 * code. Methods without one are sent as "seller_shipping" with a small JSON object built from the
 * seller and shipping cost IDs. The checkoutData result then closes the screen with RESULT_OK and
 * the serialized checkout under "update", or shows the error message. The listener is attached to
 * the adapter that initView creates.
 */
package cn.welrefen.demo.ui.cart

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.CheckoutBean
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.cart.adapter.SelectShippingAdapter
import cn.welrefen.demo.ui.cart.vm.SelectShippingViewModel
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class SelectShippingActivity : ArchActivity<SelectShippingViewModel>() {
    private lateinit var adapter: SelectShippingAdapter

    override fun setContentLayout(): Int = R.layout.common_activity_recycler

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.shipping_method)
        // With no extras, no list or adapter is built and only the toolbar is set up.
        if (intent.extras == null) return
        val list: List<CheckoutBean.ShippingMethodsBean.MethodsBean> = Gson().fromJson(
            intent.extras!!.getString("shipping"), object : TypeToken<List<CheckoutBean.ShippingMethodsBean.MethodsBean>>() {}.type)
        adapter = SelectShippingAdapter(list)
        findViewById<RecyclerView>(R.id.common_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.common_rv).adapter = adapter
    }

    override fun initListener() {
        // 是否正在使用拼团商品
        val groupBuying = intent.extras!!.getString("groupBuying")

        // 使用优惠活动的 活动ID
        val bargainId = intent.extras!!.getInt("bargainId")
        // groupBuying and bargainId are read once and passed unchanged with every update request.
        adapter.setOnItemClickListener { quickAdapter, _, pos ->
            val methodsBean = quickAdapter.getItem(pos) as CheckoutBean.ShippingMethodsBean.MethodsBean
            // For a method without a code, seller_id 12 and shipping_cost_id 3 produce the value
            // {"seller_id":12,"shipping_cost_id":3} sent with type seller_shipping.
            if (methodsBean.code != null) {
                viewModel.updateCheckout("shipping", methodsBean.code, groupBuying, bargainId)
                showLoadingDialog()
                // Redraws every row right after the request starts, before any result has arrived.
                quickAdapter.notifyDataSetChanged()
            } else {
                // methods without a code belong to a seller's own shipping
                viewModel.updateCheckout("seller_shipping", "{\"seller_id\":${methodsBean.seller_id},\"shipping_cost_id\":${methodsBean.shipping_cost_id}}", groupBuying, bargainId)
                showLoadingDialog()
                quickAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun initLiveDate() {
        viewModel.checkoutData.observe(this, Observer { checkoutBean: CheckoutBean? ->
            dismissLoadingDialog()
            // The dialog is dismissed before the branch, so it closes on both outcomes;
            // checkoutBean must not be null.
            when (checkoutBean!!.errorCode) {
                HttpCode.SUCCESS.code -> {
                    val intent = Intent()
                    val bundle = Bundle()
                    // The updated checkout, including the new shipping choice, goes back to the
                    // starting activity as JSON under "update".
                    bundle.putString("update", Gson().toJson(checkoutBean))
                    intent.putExtras(bundle)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
                else -> {
                    toastShort(this, checkoutBean.message)
                }
            }
        })
    }
}
