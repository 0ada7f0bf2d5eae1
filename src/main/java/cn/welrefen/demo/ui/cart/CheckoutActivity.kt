/*
 * Drives the checkout screen. On start it reads the group-buying code and bargain id from the
 * launching intent, asks the view model for checkout data and shows a loading dialog until the
 * LiveData observer renders the returned CheckoutBean. That bean is kept in one field, and every
 * row's click handler reads it to build a bundle for a selection screen. Each selection screen is
 * launched through ActivityResultTools with the same request code. An OK result carrying an
 * "update" extra is parsed back into a full CheckoutBean and redrawn through handleData.
 * Submitting checks the held bean, then the payment screen receives the commit response and this
 * screen finishes.
 */
package cn.welrefen.demo.ui.cart

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.welrefen.demo.AppConfig
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.AddressBean
import cn.welrefen.demo.bean.cloud.CheckoutBean
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.enums.Global
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.ui.address.PickupAddressActivity
import cn.welrefen.demo.ui.address.SelectAddressActivity
import cn.welrefen.demo.ui.cart.adapter.CheckoutMultiProductAdapter
import cn.welrefen.demo.ui.cart.adapter.CheckoutPriceAdapter
import cn.welrefen.demo.ui.cart.adapter.CheckoutProductAdapter
import cn.welrefen.demo.ui.cart.vm.CheckoutViewModel
import cn.welrefen.demo.ui.payment.PaymentActivity
import cn.welrefen.demo.ui.payment.SelectPaymentActivity
import cn.welrefen.demo.utils.FormatUtil
import cn.welrefen.demo.utils.LogUtil
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.utils.activityResult.ActivityResultFragment
import cn.welrefen.demo.utils.activityResult.ActivityResultTools
import cn.welrefen.demo.widget.TitleToolbar
import cn.welrefen.demo.widget.decoration.Decoration
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.Gson

/**
 * @Description: 结账
 */
class CheckoutActivity : ArchActivity<CheckoutViewModel>() {
    /**
     * Every launch below passes this request code, and resultListener only parses results whose
     * requestCode equals it, so the launches and the check must keep the same value.
     */
    private val ACTIVITY_REQUST = 100
    /**
     * Both address renderers write this field. When handleData draws both addresses, it ends up
     * holding the billing address id, because the shipping address is drawn first.
     */
    private var addressId: Int? = null
    private lateinit var productAdapter: CheckoutProductAdapter
    /**
     * Assigned only when a bean has no flat product list but has product groups; reading it before
     * such a bean arrives throws UninitializedPropertyAccessException.
     */
    private lateinit var productMultiAdapter: CheckoutMultiProductAdapter
    private lateinit var priceAdapter: CheckoutPriceAdapter
    /**
     * Null until the first successful checkout response or selection result arrives; most click
     * handlers return early while it is null.
     */
    private var checkoutBean: CheckoutBean? = null
    private var groupBuying: String? = null
    /**
     * initView overwrites this with Bundle.getInt, which yields 0 when the key is absent, so it is
     * non-null afterwards; the many bargainId!! calls rely on that.
     */
    private var bargainId: Int? = 0

    /**
     * Must run before the first checkout request: intent.extras!! requires the activity to have
     * been launched with an extras bundle, even if both keys are missing.
     */
    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar)
            .setTitle(R.string.commit_order)
        groupBuying = intent.extras!!.getString("groupBuying")
        // getInt returns 0 rather than null for a missing "bargain_id", so a plain (non-bargain)
        // checkout sends 0.
        bargainId = intent.extras!!.getInt("bargain_id")
        val billing = findViewById<LinearLayoutCompat>(R.id.billing_view)
        // The billing section starts hidden, and handleData never changes its visibility.
        billing.setVisibility(View.GONE)
        viewModel.checkout(groupBuying, bargainId)
        // Dismissed by the checkoutData observer in initLiveDate, whether the request succeeds or
        // fails.
        showLoadingDialog()
    }

    /**
     * Every row uses one pattern. It returns early unless the data it needs is loaded, bundles
     * that data with groupBuying and bargainId, and launches a screen with ACTIVITY_REQUST. The
     * result then goes to resultListener, which replaces the whole checkout state.
     */
    override fun initListener() {
        findViewById<LinearLayoutCompat>(R.id.checkout_ll_address)
            .setOnClickListener {
                if (checkoutBean == null) {
                    return@setOnClickListener
                }
                val bundle = Bundle()
                bundle.putInt("addressId", checkoutBean!!.address_id)
                bundle.putString("groupBuying", groupBuying)
                // The same SelectAddressActivity serves shipping and billing; only this
                // "address_type" value tells it which address is being chosen.
                bundle.putString("address_type", "shipping_address")
                bundle.putInt("bargainId", bargainId!!)
                ActivityResultTools(this@CheckoutActivity)
                    .startForResult(
                        Intent(this@CheckoutActivity, SelectAddressActivity::class.java).apply { putExtras(bundle) },
                        ACTIVITY_REQUST,
                        ActivityResultFragment.OnResult { requestCode, resultCode, data ->
                            resultListener(requestCode, resultCode, data)
                        }
                    )
            }

        findViewById<LinearLayoutCompat>(R.id.checkout_ll_billing_address)
            .setOnClickListener {
                if (checkoutBean == null) {
                    return@setOnClickListener
                }
                val bundle = Bundle()
                bundle.putInt("addressId", checkoutBean!!.address_id)
                bundle.putString("groupBuying", groupBuying)
                bundle.putString("address_type", "payment_address")
                bundle.putInt("bargainId", bargainId!!)
                ActivityResultTools(this@CheckoutActivity)
                    .startForResult(
                        Intent(this@CheckoutActivity, SelectAddressActivity::class.java).apply { putExtras(bundle) },
                        ACTIVITY_REQUST,
                        ActivityResultFragment.OnResult { requestCode, resultCode, data ->
                            resultListener(requestCode, resultCode, data)
                        }
                    )
            }

        findViewById<LinearLayoutCompat>(R.id.checkout_ll_payment)
            .setOnClickListener {
                // An empty payment_methods list means there is nothing to choose, so the tap is
                // ignored.
                if (checkoutBean == null || checkoutBean!!.payment_methods.isEmpty()) {
                    return@setOnClickListener
                }
                val bundle = Bundle()
                bundle.putString("paymentCode", checkoutBean!!.payment)
                // Lists travel as Gson JSON strings in the bundle; the receiving screen must parse
                // the same shape.
                bundle.putString("payment", Gson().toJson(checkoutBean!!.payment_methods))
                bundle.putString("groupBuying", groupBuying)
                bundle.putInt("bargainId", bargainId!!)
                ActivityResultTools(this)
                    .startForResult(
                        Intent(this, SelectPaymentActivity::class.java).apply { putExtras(bundle) },
                        ACTIVITY_REQUST,
                        ActivityResultFragment.OnResult { requestCode, resultCode, data ->
                            resultListener(requestCode, resultCode, data)
                        }
                    )
            }

        findViewById<LinearLayoutCompat>(R.id.checkout_ll_shipping)
            .setOnClickListener {
                if (checkoutBean == null || checkoutBean!!.shipping_methods.isEmpty()) {
                    return@setOnClickListener
                }
                val bundle = Bundle()
                // Only the first shipping group's methods are passed here. Per-seller choices for
                // multi-seller orders go through the seller header click in handleData instead.
                bundle.putString("shipping", Gson().toJson(checkoutBean!!.shipping_methods[0].methods))
                bundle.putString("groupBuying", groupBuying)
                bundle.putInt("bargainId", bargainId!!)
                ActivityResultTools(this)
                    .startForResult(
                        Intent(this, SelectShippingActivity::class.java).apply { putExtras(bundle) },
                        ACTIVITY_REQUST,
                        ActivityResultFragment.OnResult { requestCode, resultCode, data ->
                            resultListener(requestCode, resultCode, data)
                        }
                    )
            }

        findViewById<LinearLayoutCompat>(R.id.checkout_ll_pickup)
            .setOnClickListener {
                // pickups may be null as well as empty, so isNullOrEmpty is used instead of
                // isEmpty.
                if (checkoutBean == null || checkoutBean!!.pickups.isNullOrEmpty()) {
                    return@setOnClickListener
                }
                val bundle = Bundle()
                bundle.putInt("pickUpId", checkoutBean!!.pickup_id)
                bundle.putString("pickUpPoint", Gson().toJson(checkoutBean!!.pickups))
                bundle.putString("groupBuying", groupBuying)
                bundle.putInt("bargainId", bargainId!!)
                ActivityResultTools(this)
                    .startForResult(
                        Intent(this, PickupAddressActivity::class.java).apply { putExtras(bundle) },
                        ACTIVITY_REQUST,
                        ActivityResultFragment.OnResult { requestCode, resultCode, data ->
                            resultListener(requestCode, resultCode, data)
                        }
                    )
            }

        findViewById<LinearLayoutCompat>(R.id.checkout_ll_coupon)
            .setOnClickListener {
                if (checkoutBean == null) {
                    return@setOnClickListener
                }
                val bundle = Bundle()
                // The full list of usable coupons plus the currently applied coupon code let the
                // coupon screen mark the selection.
                bundle.putString("coupon", Gson().toJson(checkoutBean!!.valid_coupons))
                bundle.putString("selected", checkoutBean!!.coupon)
                bundle.putString("groupBuying", groupBuying)
                bundle.putInt("bargainId", bargainId!!)
                ActivityResultTools(this)
                    .startForResult(
                        Intent(this, SelectCouponActivity::class.java).apply { putExtras(bundle) },
                        ACTIVITY_REQUST,
                        ActivityResultFragment.OnResult { requestCode, resultCode, data ->
                            resultListener(requestCode, resultCode, data)
                        }
                    )
            }

        findViewById<LinearLayoutCompat>(R.id.checkout_ll_gift_card)
            .setOnClickListener {
                // The gift card row needs nothing from checkoutBean, so it opens even before the
                // first response arrives.
                val bundle = Bundle()
                bundle.putString("groupBuying", groupBuying)
                bundle.putInt("bargainId", bargainId!!)
                ActivityResultTools(this)
                    .startForResult(
                        Intent(this, GiftCardActivity::class.java).apply { putExtras(bundle) },
                        ACTIVITY_REQUST,
                        ActivityResultFragment.OnResult { requestCode, resultCode, data ->
                            resultListener(requestCode, resultCode, data)
                        }
                    )
            }

        findViewById<LinearLayoutCompat>(R.id.checkout_ll_reward)
            .setOnClickListener {
                // valid_rewards can be null when the order has no redeemable points; both max and
                // valid point counts come from it.
                if (checkoutBean == null || checkoutBean!!.valid_rewards == null) {
                    return@setOnClickListener
                }
                val bundle = Bundle()
                bundle.putInt("max", checkoutBean!!.valid_rewards.max_points)
                bundle.putInt("valid", checkoutBean!!.valid_rewards.valid_points)
                bundle.putString("groupBuying", groupBuying)
                bundle.putInt("bargainId", bargainId!!)
                ActivityResultTools(this)
                    .startForResult(
                        Intent(this, RewardActivity::class.java).apply { putExtras(bundle) },
                        ACTIVITY_REQUST,
                        ActivityResultFragment.OnResult { requestCode, resultCode, data ->
                            resultListener(requestCode, resultCode, data)
                        }
                    )
            }

        findViewById<LinearLayoutCompat>(R.id.checkout_ll_comment)
            .setOnClickListener {
                if (checkoutBean == null) {
                    return@setOnClickListener
                }
                val bundle = Bundle()
                bundle.putString("comment", checkoutBean!!.comment)
                bundle.putString("groupBuying", groupBuying)
                bundle.putInt("bargainId", bargainId!!)
                ActivityResultTools(this)
                    .startForResult(
                        Intent(this, CommentActivity::class.java).apply { putExtras(bundle) },
                        ACTIVITY_REQUST,
                        ActivityResultFragment.OnResult { requestCode, resultCode, data ->
                            resultListener(requestCode, resultCode, data)
                        }
                    )
            }

        findViewById<LinearLayoutCompat>(R.id.checkout_ll_balance)
            .setOnClickListener {
                val bundle = Bundle()
                // Safe calls here mean the balance screen can open before data loads, receiving a
                // null "valid" string and a bargain id of 0 if unset.
                bundle.putString("valid", checkoutBean?.valid_credit_format)
                bundle.putString("groupBuying", groupBuying)
                bundle.putInt("bargainId", bargainId?:0)
                ActivityResultTools(this)
                    .startForResult(
                        Intent(this, BalanceActivity::class.java).apply { putExtras(bundle) },
                        ACTIVITY_REQUST,
                        ActivityResultFragment.OnResult { requestCode, resultCode, data ->
                            resultListener(requestCode, resultCode, data)
                        }
                    )
            }


        findViewById<TextView>(R.id.checkout_tv_commit)
            .setOnClickListener {
                // All validation lives in commitOrder; the button itself is never disabled.
                commitOrder(groupBuying)
            }
    }

    /**
     * Registers one RxBus subscription and three LiveData observers. Each observer dismisses the
     * loading dialog first, then checks errorCode against HttpCode.SUCCESS. On failure it only
     * shows the server message, keeping the previous state on screen.
     */
    override fun initLiveDate() {
        subscribeEvent(
            RxBus.receive(RxEvents.UpdateAddress::class.java)
                .subscribe {
                    // Address changes made elsewhere trigger a full checkout recalculation. No
                    // loading dialog is shown for this refresh, although the observer still
                    // dismisses one.
                    viewModel.checkout(groupBuying, bargainId)
                }
        )

        viewModel.checkoutData.observe(this, Observer {
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                // The server response is rendered just like a selection result, so both paths
                // share handleData.
                handleData(it)
            } else {
                toastShort(this, it.message)
            }
        })

        viewModel.addressData.observe(this, Observer {
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                val addresses = it.addresses
                val data = ArrayList<AddressBean.AddressesBean>()
                // Keeps every address flagged is_default and uses the first. For example, with
                // addresses [A, B(default), C(default)], data is [B, C] and B is rendered; with no
                // default, the add-address prompt is shown.
                for (item in addresses) {
                    if (item.is_default) {
                        data.add(item)
                    }
                }
                if (data.isNotEmpty()) {
                    handleAddress(data[0])
                } else {
                    findViewById<TextView>(R.id.checkout_tv_receiver)
                        .setText(R.string.click_add_address)
                    findViewById<ImageView>(R.id.checkout_img_address)
                        .setImageResource(R.drawable.ic_add)
                }
            } else {
                toastShort(this, it.message)
            }
        })

        viewModel.commitOrderData
            .observe(this, Observer {
                dismissLoadingDialog()
                if (it.errorCode == HttpCode.SUCCESS.code) {
                    val bundle = Bundle()
                    // The entire commit response is serialized under "paymentInfo" for
                    // PaymentActivity to parse.
                    bundle.putString("paymentInfo", Gson().toJson(it))
                    val intent = Intent(this, PaymentActivity::class.java)
                    intent.putExtras(bundle)
                    startActivity(intent)
                    // Finishing here removes the checkout screen from the back stack, so leaving
                    // the payment screen does not return to a screen whose order was already
                    // submitted.
                    finish()
                } else {
                    toastShort(this, it.message)
                }
            })
    }

    /**
     * 选择页面返回结果
     */
    private val resultListener: ((requestCode: Int, resultCode: Int, data: Intent?) -> Unit) =
        { requestCode, resultCode, data ->
            if (resultCode == Activity.RESULT_OK) {
                // Cancelled results, results without extras and other request codes are ignored,
                // leaving the current state unchanged.
                if (data != null && data.extras != null) {
                    if (requestCode == ACTIVITY_REQUST) {
                        // Selection screens return the recalculated checkout as JSON under
                        // "update". It replaces checkoutBean wholesale rather than patching a
                        // single field.
                        val mUpdate = data.extras!!.getString("update")
                        val bean = Gson().fromJson(
                            mUpdate,
                            CheckoutBean::class.java
                        )
                        handleData(bean)
                    }
                }
            }
        }

    /**
     * Stores the bean as the current state and redraws every section from it: products, price
     * rows, both addresses, methods, pickup, coupon, balance, gift card, reward and comment. It
     * runs for the initial response, every address refresh and every selection result.
     */
    private fun handleData(it: CheckoutBean) {
        checkoutBean = it
        val total = getString(R.string.pay_price) + it.total_format
        findViewById<TextView>(R.id.checkout_tv_amount).text = total
        // A flat products list takes precedence. Product groups are used only when products is
        // null, and if both are absent the product list keeps whatever adapter it had before.
        if (it.products != null) {
            productAdapter = CheckoutProductAdapter(it.products)
            findViewById<RecyclerView>(R.id.checkout_product_rv).layoutManager =
                LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.checkout_product_rv)
                .addItemDecoration(
                    Decoration(
                        ContextCompat.getColor(this, R.color.line_color_light),
                        DimensionCompat.dp2px(this, 0.5f)
                    )
                )
            findViewById<RecyclerView>(R.id.checkout_product_rv).adapter = productAdapter
        } else if (!it.product_groups.isNullOrEmpty()) {
            val products = java.util.ArrayList<MultiItemEntity>()
            for (group in it.product_groups) {
                // The shipping row becomes visible as soon as there is at least one group; setting
                // it inside the loop repeats the same assignment.
                findViewById<LinearLayoutCompat>(R.id.checkout_ll_shipping)
                    .visibility = View.VISIBLE
                // Builds a mixed list where each seller header precedes its products, e.g. groups
                // (S1: p1, p2) and (S2: p3) give [S1, p1, p2, S2, p3]. A group without a seller
                // contributes only its products.
                if (group.seller != null) products.add(group.seller)
                products.addAll(group.products)
            }

            productMultiAdapter = CheckoutMultiProductAdapter(products, it.shipping_methods)
            findViewById<RecyclerView>(R.id.checkout_product_rv).layoutManager =
                LinearLayoutManager(this)
            findViewById<RecyclerView>(R.id.checkout_product_rv)
                .addItemDecoration(
                    Decoration(
                        ContextCompat.getColor(this, R.color.line_color_light),
                        DimensionCompat.dp2px(this, 0.5f)
                    )
                )
            findViewById<RecyclerView>(R.id.checkout_product_rv).adapter = productMultiAdapter

            // The child view checkout_ll_shipping is expected on seller header rows, so the
            // clicked item is cast to SellerBean. The lambda's `it` is the bean captured when this
            // adapter was built.
            productMultiAdapter.setOnItemChildClickListener { adapter, view, position ->
                val data = adapter.getItem(position) as CheckoutBean.ProductGroupsBean.SellerBean
                when (view.id) {
                    R.id.checkout_ll_shipping -> {
                        LogUtil.i("asjdhaksjd:",data.seller_id.toString())
                        for(shippingMethod in it.shipping_methods){
                            // Finds the shipping group whose seller_id matches the tapped seller
                            // and opens the shipping picker with only that seller's methods. A
                            // group with an empty method list opens nothing.
                            if(data.seller_id == shippingMethod.seller_id){
                                if(shippingMethod.methods.isNotEmpty()){
                                    val bundle = Bundle()
                                    bundle.putString("shipping", Gson().toJson(shippingMethod.methods))
                                    bundle.putString("groupBuying", groupBuying)
                                    bundle.putInt("bargainId", bargainId!!)
                                    ActivityResultTools(this)
                                        .startForResult(
                                            Intent(this, SelectShippingActivity::class.java).apply { putExtras(bundle) },
                                            ACTIVITY_REQUST,
                                            ActivityResultFragment.OnResult { requestCode, resultCode, result ->
                                                resultListener(requestCode, resultCode, result)
                                            }
                                        )
                                }
                            }
                        }
                    }
                }
            }
        }

        // Price rows are rebuilt from order_totals on every render, with a fresh adapter each
        // time.
        priceAdapter = CheckoutPriceAdapter(it.order_totals)
        findViewById<RecyclerView>(R.id.checkout_price_rv).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.checkout_price_rv).adapter = priceAdapter

        if (it.shipping_address != null) {
            handleAddress(it.shipping_address)
        } else {
            findViewById<TextView>(R.id.checkout_tv_receiver)
                .setText(R.string.click_add_address)
            findViewById<ImageView>(R.id.checkout_img_address)
                .setImageResource(R.drawable.ic_add)
        }

        if (it.payment_address != null) {
            handleBillingAddress(it.payment_address)
        } else {
            findViewById<TextView>(R.id.checkout_tv_receiver_billing)
                .setText(R.string.click_add_address)
            findViewById<ImageView>(R.id.checkout_img_billing_address)
                .setImageResource(R.drawable.ic_add)
        }


        findViewById<TextView>(R.id.checkout_tv_payment_method)
            .text = it.payment_method_name
        findViewById<TextView>(R.id.checkout_tv_shipping_method)
            .text = it.shipping_method_name
        // A pickup_id of 0 means no pickup point applies, so the row is hidden.
        if(it.pickup_id == 0){
            findViewById<LinearLayoutCompat>(R.id.checkout_ll_pickup)
                .visibility = View.GONE
        } else {
            findViewById<LinearLayoutCompat>(R.id.checkout_ll_pickup)
                .visibility = View.VISIBLE
            if(it.pickups.isNullOrEmpty()){
                findViewById<TextView>(R.id.pickup_address)
                    .setText(getString(R.string.no_have))
            } else {
                // Concatenates country, zone, city, county, street address and name without
                // separators. If no pickup matches pickup_id, the text keeps its previous value.
                for(p in it.pickups){
                    if(it.pickup_id == p.pickup_id){
                        findViewById<TextView>(R.id.pickup_address)
                            .setText(p.country_name+p.zone_name+p.city_name+p.county_name+p.address+p.name)
                    }
                }
            }
        }
        // Only a non-blank coupon code counts as applied; null, empty and whitespace all show the
        // not-used label.
        if(!it.coupon.isNullOrBlank()){
            findViewById<TextView>(R.id.checkout_tv_coupon)
                .setText(R.string.is_used)
        } else {
            findViewById<TextView>(R.id.checkout_tv_coupon)
                .setText(R.string.not_used)
        }

        // With 3 usable coupons the label reads the coupon string, then "(", then 3 and the
        // enable_coupon string, then ")". With none, the no_coupon string goes inside the brackets
        // instead.
        if(it.valid_coupons.size == 0){
            findViewById<TextView>(R.id.coupon_num)
                .setText(getString(R.string.coupon)+"("+getString(R.string.no_coupon)+")")
        } else {
            findViewById<TextView>(R.id.coupon_num)
                .setText(getString(R.string.coupon)+"("+it.valid_coupons.size+getString(R.string.enable_coupon)+")")
        }

        // The not-used label is chosen when credit converts to 0 through toInt(); otherwise the
        // raw credit value is shown as text.
        if(it.credit.toInt() == 0){
            findViewById<TextView>(R.id.checkout_tv_balance)
                .setText(R.string.not_used)
        } else {
            findViewById<TextView>(R.id.checkout_tv_balance)
                .setText(it.credit.toString())
        }

        if(!it.voucher.isNullOrBlank()){
            findViewById<TextView>(R.id.checkout_tv_gift_card)
                .setText(R.string.is_used)
        } else {
            findViewById<TextView>(R.id.checkout_tv_gift_card)
                .setText(R.string.not_used)
        }

        if(it.reward == 0){
            findViewById<TextView>(R.id.checkout_tv_reward)
                .setText(getText(R.string.not_used))
        } else {
            // The reward points count is substituted into the label_used_reward format string.
            val format = String.format(getString(R.string.label_used_reward),it.reward.toString())
            findViewById<TextView>(R.id.checkout_tv_reward)
                .setText(format)
        }
        if(it.comment.isNullOrBlank()){
            findViewById<TextView>(R.id.checkout_tv_comment)
                .setText(getText(R.string.no_message))
        } else {
            findViewById<TextView>(R.id.checkout_tv_comment)
                .setText(it.comment)
        }

    }

    /**
     * An address_id of 0 is treated as "no address", giving the same add prompt as a missing
     * address. Any exception while formatting falls back to that prompt too.
     */
    private fun handleAddress(data: AddressBean.AddressesBean) {
        try {
            if (data.address_id == 0) {
                findViewById<TextView>(R.id.checkout_tv_receiver)
                    .setText(R.string.click_add_address)
                findViewById<ImageView>(R.id.checkout_img_address)
                    .setImageResource(R.drawable.ic_add)
            } else {
                addressId = data.address_id
                // Domestic mode shows only the first name; other modes add the last name. With
                // calling_code "86" and a telephone, the text is the name followed by "(+86" plus
                // the masked number and ")". A blank calling code drops the "+code" part, and a
                // null telephone drops the brackets entirely.
                if (AppConfig.international == Global.DOMESTIC) {
                    findViewById<TextView>(R.id.checkout_tv_receiver).text =
                        if (data.calling_code.isNotBlank())
                            "${data.firstname}" + (if (data.telephone != null) {("(+${data.calling_code}${FormatUtil.hidePhoneNumber(data.telephone)})")} else "")
                        else "${data.firstname}" + (if (data.telephone != null) {("(${FormatUtil.hidePhoneNumber(data.telephone)})")} else "")
                } else {
                    findViewById<TextView>(R.id.checkout_tv_receiver).text =
                        if (data.calling_code.isNotBlank())
                            "${data.firstname} ${data.lastname}" + (if (data.telephone != null) {("(+${data.calling_code}${FormatUtil.hidePhoneNumber(data.telephone)})")} else "")
                        else "${data.firstname} ${data.lastname}" + (if (data.telephone != null) {("(${FormatUtil.hidePhoneNumber(data.telephone)})")} else "")
                }

                findViewById<TextView>(R.id.checkout_tv_address).text =
                    FormatUtil.displayAddress(data)

                findViewById<ImageView>(R.id.checkout_img_address)
                    .setImageResource(R.drawable.ic_location)
            }
        } catch (ex: Exception) {
            findViewById<TextView>(R.id.checkout_tv_receiver)
                .setText(R.string.click_add_address)
            findViewById<ImageView>(R.id.checkout_img_address)
                .setImageResource(R.drawable.ic_add)
        }
    }

    /**
     * Mirrors handleAddress for the billing views, including the domestic/international name rule
     * and the zero-id check.
     */
    private fun handleBillingAddress(data: AddressBean.AddressesBean) {
        try {
            if (data.address_id == 0) {
                findViewById<TextView>(R.id.checkout_tv_receiver_billing)
                    .setText(R.string.click_add_address)
                findViewById<ImageView>(R.id.checkout_img_billing_address)
                    .setImageResource(R.drawable.ic_add)
            } else {
                addressId = data.address_id
                if (AppConfig.international == Global.DOMESTIC) {
                    findViewById<TextView>(R.id.checkout_tv_receiver_billing).text =
                        if (data.calling_code.isNotBlank())
                            "${data.firstname}" + (if (data.telephone != null) {("(+${data.calling_code}${FormatUtil.hidePhoneNumber(data.telephone)})")} else "")
                        else "${data.firstname}" + (if (data.telephone != null) {("(${FormatUtil.hidePhoneNumber(data.telephone)})")} else "")
                } else {
                    findViewById<TextView>(R.id.checkout_tv_receiver_billing).text =
                        if (data.calling_code.isNotBlank())
                            "${data.firstname} ${data.lastname}" + (if (data.telephone != null) {("(+${data.calling_code}${FormatUtil.hidePhoneNumber(data.telephone)})")} else "")
                        else "${data.firstname} ${data.lastname}" + (if (data.telephone != null) {("(${FormatUtil.hidePhoneNumber(data.telephone)})")} else "")
                }

                findViewById<TextView>(R.id.checkout_tv_billing_address).text =
                    FormatUtil.displayAddress(data)

                findViewById<ImageView>(R.id.checkout_img_billing_address)
                    .setImageResource(R.drawable.ic_location)
            }
        } catch (ex: Exception) {
            // The fallback writes the prompt into the billing address line, unlike handleAddress,
            // which writes it into the receiver line.
            findViewById<TextView>(R.id.checkout_tv_billing_address)
                .setText(R.string.click_add_address)
            findViewById<ImageView>(R.id.checkout_img_billing_address)
                .setImageResource(R.drawable.ic_add)
        }
    }


    /**
     * Checks run in a fixed order: data loaded, shipping address present, payment methods
     * available, shipping methods available. The first failing check shows its toast and stops.
     * The payment and shipping checks only test that the lists are non-empty, not that an entry is
     * chosen.
     */
    private fun commitOrder(groupBuying: String?) {
        if (checkoutBean == null) {
            toastShort(this, "数据为空")
            return
        }
        if (checkoutBean!!.shipping_address == null) {
            toastShort(this, "未填写地址")
            return
        }
        if (checkoutBean!!.payment_methods.isEmpty()) {
            toastShort(this, "选择支付方式")
            return
        }
        if (checkoutBean!!.shipping_methods.isEmpty()) {
            toastShort(this, "选择快递方式")
            return
        }
        // Only groupBuying and bargainId are passed from here; the choices made on the selection
        // screens are not sent by this call.
        viewModel.commitOrder(groupBuying, bargainId)
        // Dismissed by the commitOrderData observer, which opens the payment screen on success.
        showLoadingDialog()
    }

    //填充布局
    @LayoutRes
    override fun setContentLayout(): Int = R.layout.activity_checkout
}
