/*
 * Shows the coupons passed in as a JSON extra in a list, and when the user taps an item's child
 * view, asks the view model to update the checkout. It sends the tapped coupon's code, or an empty
 * code when no item is left checked. A loading dialog covers the request. The view model's
 * checkoutData result then either returns the serialized checkout to the caller with RESULT_OK and
 * closes, or shows the error message. The listener is attached to the adapter that initView
 * creates, so initView has to run first.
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
import cn.welrefen.demo.bean.cloud.CouponBean
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.cart.adapter.SelectCouponAdapter
import cn.welrefen.demo.ui.personal.vm.CouponViewModel
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class SelectCouponActivity : ArchActivity<CouponViewModel>() {
    private lateinit var adapter: SelectCouponAdapter
    /**
     * Code of the coupon already applied, read from the "selected" extra; a blank value means
     * none, so no row is pre-checked.
     */
    private var selectedCoupon: String = ""

    override fun setContentLayout(): Int = R.layout.common_activity_recycler

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.coupon)
        // The !! requires the activity to be started with extras; the "coupon" extra is expected
        // to hold a JSON array of coupons.
        val list: List<CouponBean.CouponsBean> = Gson().fromJson(
            intent.extras!!.getString("coupon"), object : TypeToken<List<CouponBean.CouponsBean>>() {}.type)
        selectedCoupon = intent.extras!!.getString("selected", "")
        adapter = SelectCouponAdapter(list)
        if (selectedCoupon.isNotBlank()) {
            adapter.setDefaultCheck(selectedCoupon)
        }
        findViewById<RecyclerView>(R.id.common_rv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.common_rv).adapter = adapter
    }

    override fun initListener() {
        // 是否正在使用拼团商品
        val groupBuying = intent.extras!!.getString("groupBuying")

        // 使用优惠活动的 活动ID
        val bargainId = intent.extras!!.getInt("bargainId")
        // groupBuying and bargainId are read once here and sent unchanged with every update
        // request.
        adapter.setOnItemChildClickListener { quickAdapter, _, pos ->
            // nothing checked means the coupon is cleared
            if (adapter.checkArray.size() == 0) {
                viewModel.updateCheckout("coupon", "", groupBuying, bargainId)
                showLoadingDialog()
            } else {
                // Otherwise the tapped row's code is sent, so tapping the second row applies that
                // row's coupon.
                val item = quickAdapter.getItem(pos) as CouponBean.CouponsBean
                viewModel.updateCheckout("coupon", item.code, groupBuying, bargainId)
                showLoadingDialog()
            }
        }
    }

    override fun initLiveDate() {
        viewModel.checkoutData.observe(this, Observer { checkoutBean: CheckoutBean? ->
            dismissLoadingDialog()
            // The dialog is dismissed before the branch, so it closes on both success and error;
            // checkoutBean must not be null.
            when (checkoutBean!!.errorCode) {
                HttpCode.SUCCESS.code -> {
                    val intent = Intent()
                    val bundle = Bundle()
                    // The whole updated checkout goes back to the starting activity as JSON under
                    // the "update" key.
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
