/*
 * Shows one product's detail page and drives its purchase actions from a single ViewModel.
 * initView reads the launch arguments, sets up the list adapters over fragment-owned lists, and
 * requests the product 400 ms later. initLiveData then feeds the product result into setData,
 * which fills every section, restarts the countdowns and loads the web description. The cart and
 * buy-now results update the stored cart count and post a cart event, and buy-now then opens
 * checkout. Both countdown timers are started in onResume and cancelled in onPause, and those
 * handlers only reach timers that setData has already created.
 */
package cn.welrefen.demo.ui.product.fragment

import android.os.Bundle
import android.os.CountDownTimer
import android.os.SystemClock
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.welrefen.demo.AppConfig
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchFragment
import cn.welrefen.demo.bean.cloud.productdetail.ProductDetailBean
import cn.welrefen.demo.bean.cloud.productdetail.Related
import cn.welrefen.demo.bean.cloud.productdetail.Reviews
import cn.welrefen.demo.bean.local.ShareParams
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.database.DBHelper
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.ui.account.SignInActivity
import cn.welrefen.demo.ui.cart.CheckoutActivity
import cn.welrefen.demo.ui.product.AllReviewActivity
import cn.welrefen.demo.ui.product.ProductDetailActivity
import cn.welrefen.demo.ui.product.ProductDetailViewModel
import cn.welrefen.demo.ui.product.ProductListActivity
import cn.welrefen.demo.ui.product.RequestFreQuoteActivity
import cn.welrefen.demo.ui.product.adapter.FragmentAdapter
import cn.welrefen.demo.ui.product.adapter.GiveawayItemAdapter
import cn.welrefen.demo.ui.product.adapter.GroupBuyingAdapter
import cn.welrefen.demo.ui.product.adapter.ProductReviewAdapter
import cn.welrefen.demo.ui.product.adapter.PromotionItemAdapter
import cn.welrefen.demo.ui.product.adapter.RelatedProductAdapter
import cn.welrefen.demo.ui.reminder.ProductReminderActivity
import cn.welrefen.demo.ui.suit.SuitActivity
import cn.welrefen.demo.utils.loadNonePlaceholder
import cn.welrefen.demo.utils.setOnCheckLoginClickListener
import cn.welrefen.demo.utils.startActivity
import cn.welrefen.demo.utils.LogUtil
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.utils.SkuUtil
import cn.welrefen.demo.utils.TimeUtil
import cn.welrefen.demo.utils.preferences.AppPreferences
import cn.welrefen.demo.widget.decoration.Decoration
import cn.welrefen.demo.widget.decoration.GridDecoration
import cn.welrefen.demo.widget.dialog.ShareDialog

import com.google.gson.Gson

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_product_detail_new.*

/**
 * Remark: 商品详情新版
 */
class ProductDetailFragment : ArchFragment<ProductDetailViewModel>(),
    ProductBannerFragment.CallBack, ProductVideoFragment.CallBack {

    companion object {
        /**
         * Gives the fragment an empty argument Bundle, so initView's arguments!! reads do not fail
         * and every key falls back to 0, false or null.
         */
        fun newInstance(): ProductDetailFragment {
            return ProductDetailFragment().apply { this.arguments = Bundle() }
        }

        /**
         * Copies the caller's entries into a new Bundle rather than keeping the caller's instance.
         * initView reads the keys productId, isShow, groupBuying, bargain_id and firstImage from
         * it.
         */
        fun newInstance(args: Bundle): ProductDetailFragment {
            return ProductDetailFragment().apply { this.arguments = Bundle(args) }
        }
    }

    /** 商品ID */
    private var productId: Int = 0

    /** 是否显示分享框 */
    private var isShow = false

    /** 是否是拼团 */
    private var groupBuying: String? = null

    /** 砍价单ID */
    private var bargainId = 0

    /** 商品信息 */
    private var productBean: ProductDetailBean? = null

    /** 分享 */
    private lateinit var shareDialog: ShareDialog

    /** 查看评论 */
    private lateinit var reviewAdapter: ProductReviewAdapter
    // Backing list for reviewAdapter; setData clears and refills it in place so the adapter keeps
    // the same list instance.
    private val reviewList = ArrayList<Reviews>()

    /** 拼团组员 */
    private lateinit var groupBuyingAdapter: GroupBuyingAdapter
    // Members of the current group buy, refilled by setData; group_num_tv shows the slots left as
    // quantity minus this list's size.
    private val groupList = ArrayList<ProductDetailBean.GroupBuying.MembersBean>()

    /** 优惠 */
    private lateinit var promotionAdapter: PromotionItemAdapter
    // Holds at most one entry: all marketing discount values joined into a single string by
    // setData.
    private val markList = ArrayList<String>()

    /** 赠品 */
    private lateinit var giveawayItemAdapter: GiveawayItemAdapter
    // Holds at most one entry: every gift name with "x1" appended, joined into a single string by
    // setData.
    private val giftList = ArrayList<String>()

    /** 相关商品 */
    private lateinit var relatedAdapter: RelatedProductAdapter
    // Backing list for the horizontal related-products row; clicks read items back through the
    // adapter by position.
    private val relatedList = ArrayList<Related>()

    /** 闪购倒计时器 */
    private var flashTimer: CountDownTimer? = null

    /** 闪购倒计时结束时刻：暂停后恢复时按剩余时间显示 */
    private var flashEnd = 0L

    /** 拼团倒计时器 */
    private var groupTimer: CountDownTimer? = null

    /** 拼团倒计时结束时刻 */
    private var groupEnd = 0L

    /** fragment集合 */
    private val fragmentList = ArrayList<Fragment>()

    // Built in setFragment over fragmentList and assigned to the top pager.
    private lateinit var fragmentAdapter: FragmentAdapter

    /** 商品轮播 */
    private lateinit var productBannerFragment: ProductBannerFragment

    /** 商品详情视频 */
    private lateinit var productVideoFragment: ProductVideoFragment


    override fun setContentLayout(): Int {
        return R.layout.fragment_product_detail_new
    }

    override fun initView() {
        // Reading with !! requires the fragment to have been created with arguments, which both
        // newInstance overloads guarantee.
        productId = arguments!!.getInt("productId")
        isShow = arguments!!.getBoolean("isShow")
        groupBuying = arguments!!.getString("groupBuying")
        bargainId = arguments!!.getInt("bargain_id")
        val firstImage = arguments?.getString("firstImage")
        // Shows the image passed by the caller until setData hides iv_transition. With no
        // firstImage the call receives the string "null", because toString is applied to a null
        // String?.
        iv_transition.loadNonePlaceholder(firstImage.toString())
        shareDialog = ShareDialog(context!!)

        // Each adapter wraps the field list declared above, so later clear/addAll plus
        // notifyDataSetChanged is enough to refresh it.
        reviewAdapter = ProductReviewAdapter(reviewList).apply {
            product_detail_recycler_review.layoutManager = LinearLayoutManager(activity)
            product_detail_recycler_review.adapter = this
            // Placeholder shown by the adapter when the list is empty: an 80 dp tall, full-width,
            // centred text.
            emptyView = TextView(activity).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DimensionCompat.dp2px(activity!!, 80f)
                )
                gravity = Gravity.CENTER
                text = getString(R.string.no_review)
            }
        }

        // The click goes through the login-checking listener helper before opening the quote
        // screen with the product id under "product_id".
        tv_request_free_quote.setOnCheckLoginClickListener {
            val bundle = Bundle()
            bundle.putInt("product_id", productId)
            context!!.startActivity<RequestFreQuoteActivity>(bundle)
        }

        groupBuyingAdapter = GroupBuyingAdapter(groupList).apply {
            group_buying_rc.layoutManager = LinearLayoutManager(activity)
            // Adds spacing of 5 dp converted to pixels between group member rows; the other
            // arguments are passed to Decoration as they stand.
            group_buying_rc.addItemDecoration(
                Decoration(
                    0, DimensionCompat.dp2px(context!!, 5f), true, false
                )
            )
            group_buying_rc.adapter = this
        }


        promotionAdapter = PromotionItemAdapter(markList).apply {
            promotion_rc.layoutManager = LinearLayoutManager(activity)
            promotion_rc.adapter = this
        }

        giveawayItemAdapter = GiveawayItemAdapter(giftList).apply {
            giveaway_rc.layoutManager = LinearLayoutManager(activity)
            giveaway_rc.adapter = this
        }

        relatedAdapter = RelatedProductAdapter(relatedList).apply {
            // Horizontal, non-reversed layout, so related products scroll sideways.
            product_detail_rv_related.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
            product_detail_rv_related.addItemDecoration(
                GridDecoration(DimensionCompat.dp2px(context!!, 5f))
            )
            product_detail_rv_related.adapter = this
            emptyView = TextView(activity).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DimensionCompat.dp2px(activity!!, 80f)
                )
                gravity = Gravity.CENTER
                text = getString(R.string.no_related_products)
            }
        }

        // Waits 400 ms before the first request. It uses the productId and bargainId fields that
        // were just read from the arguments.
        iv_preloading.postDelayed(Runnable {
            requestData(productId, bargainId)
        }, 400)

    }

    override fun initLiveData() {
        // The observer assumes a non-null emission. It dismisses the loading dialog on both
        // branches, so each showLoadingDialog from requestData is paired with one dismiss.
        viewModel.productDetailData.observe(this, Observer {
            if (it!!.errorCode == HttpCode.SUCCESS.code) {
                dismissLoadingDialog()
                productBean = it
                setData(it)
                // The share parameters use the product name as both title and text, and include
                // its image and tracking URL. They are set only after a successful load.
                shareDialog.setShareParams(ShareParams(it.name, it.name, it.image, it.tracking_url))
                // isShow comes from the launch arguments, so the share dialog opens automatically
                // once the data is there; related-product clicks pass false.
                if (isShow) {
                    shareDialog.showDialog()
                }
            } else {
                dismissLoadingDialog()
                context!!.toastShort(it.message)
            }
        })

        viewModel.addCartData.observe(this, Observer {
            if (it!!.errorCode == HttpCode.SUCCESS.code) {
                dismissLoadingDialog()
                context!!.toastShort(R.string.add_cart_success)
                // The cart count is kept in two places. When logged in it goes to the Room account
                // row for the current token, and when signed out it goes to preferences.
                if (isLogin()) {
                    DBHelper.getRoom().accountDao()
                        .updateCartNum(AppPreferences.getInstance().token, it.total_quantity)
                } else {
                    AppPreferences.getInstance().cartNum = it.total_quantity
                }
                // Lets other screens refresh their cart badge; this is posted only after the count
                // has been stored.
                RxBus.post(RxEvents.UpdateCart())
            } else {
                dismissLoadingDialog()
                context!!.toastShort(it.message)
            }
        })

        // Buy-now first records the new cart count the same way add-to-cart does and posts the
        // cart event. It then opens checkout with extras that depend on the product type.
        viewModel.buyNowData.observe(this, Observer {
            if (it!!.errorCode == HttpCode.SUCCESS.code) {
                dismissLoadingDialog()
                if (isLogin()) {
                    DBHelper.getRoom().accountDao()
                        .updateCartNum(AppPreferences.getInstance().token, it.total_quantity)
                } else {
                    AppPreferences.getInstance().cartNum = it.total_quantity
                }
                RxBus.post(RxEvents.UpdateCart())
                // The order decides the case: group buying wins over bargaining, and only a
                // product with neither gets a null groupBuying extra. For example, a group product
                // opened without a groupBuying argument sends "0", while one opened with "12"
                // sends "12".
                when {
                    productBean!!.group_buying != null -> {
                        // let on the nullable field only gives a scoped name here; the blank check
                        // inside covers both null and empty.
                        groupBuying.let {
                            if (it.isNullOrBlank()) {
                                val bundle = Bundle()
                                bundle.putString("groupBuying", "0")
                                context!!.startActivity<CheckoutActivity>(bundle)
                            } else {
                                val bundle = Bundle()
                                bundle.putString("groupBuying", groupBuying)
                                context!!.startActivity<CheckoutActivity>(bundle)
                            }
                        }
                    }
                    productBean!!.bargainBean != null -> {
                        val bundle = Bundle()
                        // Checkout receives the bargain id from the loaded product, not the
                        // bargainId argument used for the request.
                        bundle.putInt("bargain_id", productBean!!.bargainBean.bargain_id)
                        context!!.startActivity<CheckoutActivity>(bundle)
                    }
                    else -> {
                        val bundle = Bundle()
                        bundle.putString("groupBuying", null)
                        context!!.startActivity<CheckoutActivity>(bundle)
                    }
                }
            } else {
                dismissLoadingDialog()
                context!!.toastShort(it.message)
            }
        })

    }

    override fun initListener() {
        shareDialog.setOnShareListener(object : ShareDialog.OnShareListener {
            override fun onShareSuccess(msg: String) {
                // The three share outcomes are all reported the same way, as a short toast of the
                // message supplied by the dialog.
                context.toastShort(msg)
            }

            override fun onShareFailed(msg: String) {
                context.toastShort(msg)
            }

            override fun onShareCancel(msg: String) {
                context.toastShort(msg)
            }
        })

        // Opens the same dialog that initLiveData fills with share parameters. Pressed before the
        // data arrives, the dialog has no parameters set.
        product_detail_share.setOnClickListener(View.OnClickListener {
            shareDialog.showDialog()
        })

        product_detail_ll_review.setOnClickListener(View.OnClickListener {
            val bundle = Bundle()
            bundle.putInt("productId", productId)
            context!!.startActivity<AllReviewActivity>(bundle)
        })

        // Unlike the quote button, this checks login inline. It sends signed-out users to
        // SignInActivity and otherwise opens the reminder screen with the product id under "id"
        // and type false.
        price_reminder.setOnClickListener(View.OnClickListener {
            if (AppPreferences.getInstance().isLogin) {
                val bundle = Bundle()
                bundle.putInt("id", productId)
                bundle.putBoolean("type", false)
                context!!.startActivity<ProductReminderActivity>(bundle)
            } else {
                context!!.startActivity<SignInActivity>()
            }
        })

        // Opens a new detail screen for the tapped related product with isShow false, so the share
        // dialog does not pop up on arrival.
        relatedAdapter.setOnItemClickListener { adapter, _, position ->
            val related = adapter.getItem(position) as Related
            val bundle = Bundle()
            bundle.putInt("productId", related.product_id)
            bundle.putBoolean("isShow", false)
            context!!.startActivity<ProductDetailActivity>(bundle)
        }
    }

    // Uses the groupBuying field from the arguments alongside the given ids, then shows the
    // loading dialog that the productDetailData observer dismisses.
    fun requestData(productId: Int, bargain_id: Int) {
        viewModel.getProductDetail(productId, groupBuying, bargain_id)
        showLoadingDialog()
    }

    // Rebinds the whole page from one product. Both old timers are cancelled first so a repeated
    // call does not leave a previous countdown writing into the same views.
    private fun setData(item: ProductDetailBean) {
        flashTimer?.cancel()
        groupTimer?.cancel()
        iv_transition.visibility = View.GONE
        iv_preloading.visibility = View.GONE
        product_detail_ll_sv_content.visibility = View.VISIBLE
        LogUtil.json("productDetail", Gson().toJson(item))
        // The main image goes first, followed by the gallery images. For example, image "a" with
        // images [b, c] gives [a, b, c], and an empty main image leaves [b, c].
        val list = ArrayList<String>()
        item.images.forEach {
            list.add(it.image)
        }
        if (!item.image.isNullOrEmpty()) {
            list.add(0, item.image)
        }
        setFragment(list, item)
        // In debug builds the product id is prefixed to the name, for example "[123]Desk Lamp".
        if (AppConfig.debug) {
            product_detail_tv_name.text = "[${item.product_id}]${item.name}"
        } else {
            product_detail_tv_name.text = item.name
        }

        if (item.summary.isNotBlank()) {
            product_detail_tv_summary.text = item.summary
        } else {
            product_detail_tv_summary.visibility = View.GONE
        }

        // A flash sale replaces the normal price block with the flash price and the struck-through
        // original price. It also hides the sales row and puts the sales count in sales_tip_tv
        // instead.
        if (item.flash_sale != null) {
            product_detail_ll_flash.visibility = View.VISIBLE
            product_detail_ll_price.visibility = View.GONE
            product_detail_tv_flash.text = item.flash_sale.price_format
            sales_tip_tv.text = getString(R.string.sales_tip) + "${item.sales}"
            product_detail_ll_sales.visibility = View.GONE
            val spannableString = SpannableString(item.origin_price_format)
            spannableString.setSpan(
                StrikethroughSpan(),
                0, spannableString.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            product_detail_tv_flash_old.text = spannableString
            // isBegin chooses the label, so the same countdown reads either as time remaining in
            // the sale or as time until it starts.
            if (item.flash_sale.isBegin) {
                label_tv.text = getString(R.string.label_remaining)
            } else {
                label_tv.text = getString(R.string.label_start)
            }

            // The end moment and the timer length get the same 50 ms padding, so they agree. For
            // example, second = 90 gives a 90,050 ms timer and an end 90,050 ms from now. Each
            // tick shows flashEnd minus the current elapsed time, clamped at zero, so the text
            // follows the real end even after onResume restarts the timer.
            flashEnd = SystemClock.elapsedRealtime() + item.flash_sale.second * 1000L + 50
            flashTimer = object : CountDownTimer(item.flash_sale.second * 1000L + 50, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    product_detail_tv_timer.text = TimeUtil.getTimeFormMillis(maxOf(0L, flashEnd - SystemClock.elapsedRealtime()))
                }

                override fun onFinish() {
                    product_detail_tv_timer.text = "00:00:00:00"
                }
            }
            flashTimer?.start()

        } else {
            product_detail_ll_price.visibility = View.VISIBLE
            product_detail_ll_flash.visibility = View.GONE
            product_detail_tv_new_price.text = item.price_format
            product_detail_ll_sales.visibility = View.VISIBLE
            // When the price equals the original price, the old price is blanked rather than
            // struck through.
            if (item.price == item.origin_price) {
                product_detail_tv_old_price.text = ""
            } else {
                val spannableString = SpannableString(item.origin_price_format)
                spannableString.setSpan(
                    StrikethroughSpan(),
                    0, spannableString.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
                product_detail_tv_old_price.text = spannableString
            }
        }

        // points are formatted into the label string, and the row is hidden when points are zero
        // or negative.
        if (item.points > 0) {
            val str = getString(R.string.label_reward_points)
            product_detail_tv_change_reward.text = String.format(str, item.points)

        } else {
            product_detail_tv_change_reward.visibility = View.GONE
        }

        if (item.suites.isEmpty()) {
            product_detail_ll_suits.visibility = View.GONE
        } else {
            product_detail_ll_suits.visibility = View.VISIBLE
            val str = getString(R.string.suit_tv)
            // The suite count is passed as a string into the format. The click hands the whole
            // product as a Serializable to SuitActivity.
            product_detail_tv_suits.text = String.format(str, item.suites.size.toString())
            product_detail_ll_suits.setOnClickListener(View.OnClickListener {
                // 优惠套装
                val bundle = Bundle()
                bundle.putSerializable("product", item)
                context!!.startActivity<SuitActivity>(bundle)
            })
        }

        // The group section needs both a group_buying object and a member list. Without members it
        // stays hidden and no group timer is created.
        if (item.group_buying != null) {
            if (item.group_buying.members == null) {
                group_buying_ll.visibility = View.GONE
            } else {
                group_buying_ll.visibility = View.VISIBLE
                with(groupList) {
                    clear()
                    addAll(item.group_buying.members)
                }
                groupBuyingAdapter.notifyDataSetChanged()
                // Remaining slots: for example, quantity 5 with 2 members shows 3.
                group_num_tv.text = (item.group_buying.quantity - item.group_buying.members.size).toString()
                // Uses the same end-moment scheme as the flash timer, based on time_left in
                // seconds plus 50 ms.
                groupEnd = SystemClock.elapsedRealtime() + item.group_buying.time_left * 1000L + 50
                groupTimer = object : CountDownTimer(item.group_buying.time_left * 1000L + 50, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        group_timetv.text = TimeUtil.getTimeFormMillis(maxOf(0L, groupEnd - SystemClock.elapsedRealtime()))
                    }

                    override fun onFinish() {
                        group_timetv.text = "00:00:00:00"
                    }
                }
                groupTimer?.start()

            }
        } else {
            group_buying_ll.visibility = View.GONE
        }

        // The promotion block is visible when either discounts or gifts exist, and each inner list
        // is then shown or hidden on its own.
        if (!item.marketing_discounts.isNullOrEmpty() || !item.gifts.isNullOrEmpty()) {
            product_promotion_ll.visibility = View.VISIBLE
        } else {
            product_promotion_ll.visibility = View.GONE
        }

        if (!item.marketing_discounts.isNullOrEmpty()) {
            promotion_rc.visibility = View.VISIBLE
            markList.clear()
            val stringBuilder = StringBuilder()
            // Joins the values with a full-width comma and no trailing separator. For example,
            // values A and B give the single entry "A，B".
            for (i in item.marketing_discounts.indices) {
                stringBuilder.append(item.marketing_discounts[i].value)
                if (i != item.marketing_discounts.lastIndex) {
                    stringBuilder.append("，")
                }
            }
            markList.add(stringBuilder.toString())
            promotionAdapter.notifyDataSetChanged()
        } else {
            promotion_rc.visibility = View.GONE
        }


        if (!item.gifts.isNullOrEmpty()) {
            giveaway_rc.visibility = View.VISIBLE
            giftList.clear()
            val stringBuilder = StringBuilder()
            // Each gift counts as one. For example, gifts Pen and Cup give "Penx1，Cupx1".
            for (i in item.gifts.indices) {
                stringBuilder.append(item.gifts[i].name + "x1")
                if (i != item.gifts.lastIndex) {
                    stringBuilder.append("，")
                }
            }
            giftList.add(stringBuilder.toString())
            giveawayItemAdapter.notifyDataSetChanged()
        } else {
            giveaway_rc.visibility = View.GONE
        }

        // Shows the reward label followed by the reward number, and hides the row when the reward
        // is zero or less.
        if (item.product_reward > 0) {
            val str = getString(R.string.integral_award) + item.product_reward
            product_detail_tv_reward.text = str
        } else {
            product_detail_tv_reward.visibility = View.GONE
        }

        if (!item.discounts.isNullOrEmpty()) {
            product_detail_ll_discount.visibility = View.VISIBLE
            val stringBuilder = StringBuilder()
            // One line per tier, built from quantity, the discount label and the formatted price.
            // A newline goes between tiers but not after the last one.
            item.discounts.forEachIndexed { index, bean ->
                stringBuilder.append(bean.quantity).append(getString(R.string.discounts)).append(bean.price_format)
                if (index != item.discounts.size - 1) {
                    stringBuilder.append("\n")
                }
            }
            product_detail_tv_discount.text = stringBuilder.toString()
        } else {
            product_detail_ll_discount.visibility = View.GONE
        }

        // A blank manufacturer shows the no-brand text and uses NoBrandClickListener. Otherwise a
        // tap lists that manufacturer's products, with its id passed as a string.
        if (item.manufacturer_name.isNullOrBlank()) {
            product_detail_tv_brand.setText(R.string.no_have)
            product_detail_tv_brand.setOnClickListener(NoBrandClickListener)
        } else {
            product_detail_tv_brand.text = item.manufacturer_name
            product_detail_tv_brand.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val bundle = Bundle()
                    bundle.putString("manufacturer", item.manufacturer_id.toString())
                    bundle.putString("title", item.manufacturer_name)
                    context!!.startActivity<ProductListActivity>(bundle)
                }
            })
        }

        product_detail_tv_quantity.text = item.quantity.toString()
        product_detail_tv_viewed.text = item.viewed.toString()
        product_detail_tv_sales.text = item.sales.toString()
        // This row shows price_format again and is hidden when that string is blank.
        if (!item.price_format.isNullOrBlank()) {
            product_detail_ll_tax.visibility = View.VISIBLE
            product_detail_tv_tax.text = item.price_format
        } else {
            product_detail_ll_tax.visibility = View.GONE
        }
        reviewList.clear()
        reviewList.addAll(item.reviews)
        reviewAdapter.notifyDataSetChanged()
        // Any exception while refreshing the related list is caught and ignored, so the seller,
        // options and description sections are still bound.
        try {
            relatedList.clear()
            relatedList.addAll(item.relateds)
            relatedAdapter.notifyDataSetChanged()
            product_detail_rv_related.computeScroll()
        } catch (e: Exception) {
        }

        // The seller listener is attached even when the row is hidden. It receives both this
        // fragment and the product.
        product_detail_ll_seller.visibility = if (item.seller == null) View.GONE else View.VISIBLE
        product_detail_ll_seller.setOnClickListener(SellerClickListener(this, item))
        product_detail_ll_options.setOnClickListener(View.OnClickListener {
            // Only a ProductDetailActivity host can show the option dialog; inside any other
            // activity the tap does nothing.
            if (activity != null && activity is ProductDetailActivity) {
                (activity!! as ProductDetailActivity).showOptionDialog(false)
            }
        })
        // The default option text comes from the variant keys and variants, followed by the
        // minimum quantity and a unit string. Without variant data, the options text stays as it
        // was or as set by setOption.
        if (item.variant_data != null) {
            var optionStr = SkuUtil.getDefaultOption(item.variant_data.keys, item.variant_data.variants)
            optionStr += " ${item.minimum}${getString(R.string.one_a)}"
            product_detail_tv_options.text = optionStr
        }

        // The local asset page loads first and the remote description page is posted 1500 ms
        // later. The web client receives both URLs.
        val baseUrl = "file:///android_asset/web/init.html"
        val otherUrl = "https://shop.example/?route=app/product/description&product_id=${item.product_id}"
        product_detail_fl_web.let { webView ->
            val setting = webView.settings
            // JavaScript is enabled on the description WebView before either page loads.
            setting.javaScriptEnabled = true
            // 先加载本地初始页面
            webView.loadUrl(baseUrl)
            // The delayed runnable captures the WebView and the remote URL for this product id.
            webView.postDelayed(LoadUrlRunnable(webView, otherUrl), 1500)
            webView.webViewClient = DescriptionWebViewClient(webView, baseUrl, otherUrl)
        }
    }

    // Builds the top pager: an optional video page at index 0 and then the image banner. The
    // banner gets the small-image flag only when the product has no video.
    private fun setFragment(imageList: ArrayList<String>, productBean: ProductDetailBean) {
        var smallImage = false
        if (productBean.video.isBlank()) {
            smallImage = true
        }
        if (!productBean.video.isNullOrBlank()) {
            productVideoFragment = ProductVideoFragment.newInstance(productBean.video)
            // fragmentList is a field and is added to here, and then a new FragmentAdapter is
            // built over it each time.
            fragmentList.add(productVideoFragment)
            productVideoFragment.setCallBack(this)
        }
        productBannerFragment = ProductBannerFragment.newInstance(imageList, smallImage)
        fragmentList.add(productBannerFragment)
        fragmentAdapter = FragmentAdapter(childFragmentManager, fragmentList)
        top_vp.background = null
        top_vp.adapter = fragmentAdapter
        // With a video, the pager starts on index 1, the banner. Without one, the banner is the
        // only page, at index 0.
        if (!productBean.video.isNullOrBlank()) {
            top_vp.currentItem = 1
        } else {
            top_vp.currentItem = 0
        }
        // The banner's callback is set after the adapter is attached; both child fragments report
        // back through callBack.
        productBannerFragment.setCallBack(this)
    }

    // Null or blank options are ignored, so the default option text from setData stays.
    fun setOption(option: String?) {
        if (!option.isNullOrBlank()) {
            product_detail_tv_options.text = option
        }
    }

    // The timers are null until setData runs, so a resume before the first load starts nothing.
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        flashTimer?.start()
        groupTimer?.start()
    }

    // Cancelling on pause stops ticks while the page is not visible; flashEnd and groupEnd keep
    // the true end moments for the restart.
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        flashTimer?.cancel()
        groupTimer?.cancel()
    }

    // Moves the pager to the page reported by a child fragment. Page 0 also calls setType(true) on
    // the video fragment, which is only initialised in setFragment when the product has a video.
    override fun callBack(info: Int) {
        top_vp.currentItem = info
        if (info == 0) {
            productVideoFragment.setType(true)
        }
    }

}
