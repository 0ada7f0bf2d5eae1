/*
 * Shows one product's detail page. It reads the launch extras, hands them in a Bundle to a
 * ProductDetailFragment that loads and shows the data, and wires the bottom bar, back button and
 * retry view. Choices made in OptionDialog go back to the fragment to reload by SKU, or to the
 * view model's addCart. The view model's LiveData results update the wish-list heart and open
 * BargainDialog, and RxBus events refresh the cart badge or reload the details. initListener and
 * the lifecycle callbacks use the lateinit dialogs, so initView must have created them first.
 */
package cn.welrefen.demo.ui.product

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import cn.welrefen.demo.App
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.productdetail.BargainBean
import cn.welrefen.demo.bean.cloud.productdetail.BargainDataBean
import cn.welrefen.demo.bean.cloud.productdetail.ProductDetailBean
import cn.welrefen.demo.database.DBHelper
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.ui.account.SignInActivity
import cn.welrefen.demo.ui.cart.CartActivity
import cn.welrefen.demo.ui.product.fragment.ProductDetailFragment
import cn.welrefen.demo.utils.LogUtil
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.utils.preferences.AppPreferences
import cn.welrefen.demo.videoUtils.Jzvd
import cn.welrefen.demo.videoUtils.JzvdStd
import cn.welrefen.demo.widget.IconTextView
import cn.welrefen.demo.widget.dialog.BargainDialog
import cn.welrefen.demo.widget.dialog.OptionDialog

import com.google.android.material.floatingactionbutton.FloatingActionButton

import io.reactivex.functions.Consumer

class ProductDetailActivity : ArchActivity<ProductDetailViewModel>() {

    /**
     * Read with !! in the buy-now group-buying path and in showBragainDialog, so it must be set
     * before those run; while it is null, a plain add-to-cart does nothing.
     */
    var productBean: ProductDetailBean? = null
    /**
     * Stays 0 when the activity starts without extras, because initView returns before reading it.
     */
    internal var id: Int? = 0
    /**
     * The group_buying extra; on a buy-now of a group-buying product it is sent as addCart's third
     * argument, and "0" is sent when it is null.
     */
    internal var groupBuying: String? = null
    /**
     * Flipped, not set, on each successful add or delete response, then shown by toggleWishList.
     */
    var isAddedWishList: Boolean = false
    internal var detailFragment: ProductDetailFragment? = null
    internal lateinit var optionDialog: OptionDialog
    internal lateinit var bargainDialog: BargainDialog
    /**
     * Null when there is no logged-in account row or its cart_num is missing; both cases hide the
     * badge.
     */
    private var cartNum: Int? = null
    /**
     * bargain_id extra, or 0 when the key is absent; it goes with every requestData and is reset
     * to 0 after a successful bargainData response.
     */
    private var bargainId = 0

    //~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~生命周期方法~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~
    override fun setContentLayout(): Int {
        return R.layout.activity_product_detail
    }

    override fun initView() {
        immersiveStatus()

        // Without extras, none of the setup below runs, including creating optionDialog and
        // bargainDialog, which initListener and the resume and pause callbacks use.
        if (intent.extras == null) {
            return
        }
        // getInt returns 0 for a missing key, so a missing productId gives id 0.
        id = intent.extras!!.getInt("productId")
        val referrerId = intent.extras!!.getInt("referrerId")
        val isShow = intent.extras!!.getBoolean("isShow")
        val firstImage = intent?.getStringExtra("firstImage")
        groupBuying = intent.extras!!.getString("group_buying")
        bargainId = intent.extras!!.getInt("bargain_id")
        // Only a nonzero referrerId replaces the stored one, so a launch without it keeps any
        // earlier referrer.
        if (referrerId != 0) {
            AppPreferences.getInstance().referrerId = referrerId
        }
        LogUtil.i("打印", "商品详情productId= $id  group_buying= $groupBuying")
        // The fragment reads group buying under the key "groupBuying", not the intent's
        // "group_buying".
        val bundle = Bundle()
        bundle.putInt("productId", id!!)
        bundle.putBoolean("isShow", isShow)
        bundle.putString("groupBuying", groupBuying)
        bundle.putInt("bargain_id", bargainId)
        bundle.putString("firstImage", firstImage)
        detailFragment = ProductDetailFragment.newInstance(bundle)
        supportFragmentManager.beginTransaction()
            .replace(R.id.detail_content, detailFragment!!)
            .commit()
        optionDialog = OptionDialog(this)
        bargainDialog = BargainDialog(this)
        //修改返回键距离头部距离
        val btn = findViewById<FloatingActionButton>(R.id.product_detail_btn_back)
        // The cast holds only while the button's parent is a FrameLayout; for example, a 16px top
        // margin and a 72px status bar give 88px.
        val params = btn.layoutParams as FrameLayout.LayoutParams
        params.setMargins(
            params.marginStart,
            params.topMargin + getStatusBarHeight(),
            params.marginEnd,
            params.bottomMargin
        )
        // Assigning layoutParams again makes the view lay out with the new margin.
        findViewById<FloatingActionButton>(R.id.product_detail_btn_back).layoutParams = params

        val emptyView = findViewById<TextView>(R.id.empty_view)
        emptyView.text = getString(R.string.net_err_click)
    }

    override fun initListener() {

        optionDialog.setOptionListener(object : OptionDialog.OptionListener {
            override fun onSkuListener(productId: Int) {
                // Picking another SKU reloads the page for that product id and keeps the current
                // bargainId.
                detailFragment?.requestData(productId, bargainId)
            }

            override fun addCart(
                productId: Int,
                group_buying: ProductDetailBean.GroupBuying?,
                quantity: Int,
                option: String?,
                buyNow: Boolean
            ) {
                // The last addCart argument is 1 for buy now and 0 for add to cart. For buy now, a
                // group-buying option sends productBean's product_id with groupBuying or "0";
                // otherwise the dialog's productId is sent with null.
                if (buyNow) {
                    if (group_buying != null) {
                        if (groupBuying == null) {
                            viewModel.addCart(productBean!!.product_id,
                                quantity.toString(), "0", option, 1)
                        } else {
                            viewModel.addCart(
                                productBean!!.product_id,
                                quantity.toString(), groupBuying, option, 1
                            )
                        }
                    } else {
                        viewModel.addCart(productId, quantity.toString(), null, option, 1)
                    }
                } else {
                    // In add-to-cart mode only flash-sale products need a login first; a
                    // logged-out user is sent to SignInActivity and nothing is added.
                    if (productBean != null) {
                        if (productBean!!.flash_sale != null) {
                            if (isLogin()) {
                                viewModel.addCart(productId, quantity.toString(), null, option, 0)
                            } else {
                                startActivity(Intent(this@ProductDetailActivity, SignInActivity::class.java))
                            }
                        } else {
                            viewModel.addCart(productId, quantity.toString(), null, option, 0)
                        }
                    }
                }
            }
        })
        // On close, the dialog's current selection is pushed to the fragment, even when nothing
        // was added to the cart.
        optionDialog.setOnDismissListener {
            val selectOption = optionDialog.selectedOption
            detailFragment?.setOption(selectOption)
        }
        findViewById<FloatingActionButton>(R.id.product_detail_btn_back).setOnClickListener {
            onBackPressed()
        }
        // Opens the option dialog in add-to-cart mode; buy-now mode comes through
        // showOptionDialog(true).
        findViewById<TextView>(R.id.product_detail_tv_add_cart).setOnClickListener {
            showOptionDialog(false)
        }
        findViewById<IconTextView>(R.id.product_detail_v_cart).setOnClickListener {
            startActivity(Intent(this@ProductDetailActivity, CartActivity::class.java))
        }

        findViewById<IconTextView>(R.id.product_detail_v_collect).setOnClickListener(
            WishListClickListener(
                this
            )
        )

        findViewById<IconTextView>(R.id.product_detail_v_service).setOnClickListener(
            CustomerServiceClickListener(
                this
            )
        )

        // Retry: hides the error view and asks the fragment to reload the same product and
        // bargain.
        findViewById<TextView>(R.id.empty_view).setOnClickListener {
            findViewById<TextView>(R.id.empty_view).visibility = View.GONE
            detailFragment?.requestData(id!!, bargainId)
        }
    }


    override fun initLiveDate() {
        viewModel.productDetailData.observe(this, ProductDetailObserver(this))

        // Both wish-list observers toggle the flag. For example, false plus a successful add gives
        // true and the selected heart; a failed response leaves the flag unchanged and shows the
        // server message.
        viewModel.deleteWishListData.observe(this, Observer { data ->
            dismissLoadingDialog()
            if (data!!.errorCode == HttpCode.SUCCESS.code) {
                toastShort(App.instance, R.string.cancel_collection)
                isAddedWishList = !isAddedWishList
                toggleWishList(isAddedWishList)
            } else {
                toastShort(this, data.message)
            }
        })

        viewModel.addWishListData.observe(this, Observer { data ->
            dismissLoadingDialog()
            if (data!!.errorCode == HttpCode.SUCCESS.code) {
                toastShort(App.instance, R.string.collection_success)
                isAddedWishList = !isAddedWishList
                toggleWishList(isAddedWishList)
            } else {
                toastShort(this, data.message)
            }
        })

        // Recomputes the cart badge the same way onResume(owner) does: a logged-in user's count
        // comes from the stored account's cart_num, anyone else's from preferences. Zero or null
        // clears the badge, and so does any exception while reading or converting the count.
        val updateCartPiece = RxBus.receive(RxEvents.UpdateCart::class.java)
            .subscribe(object : Consumer<RxEvents.UpdateCart> {
                override fun accept(cart: RxEvents.UpdateCart) {
                    try {
                        if (isLogin()) {
                            cartNum = DBHelper.getRoom().accountDao().loginUser?.cart_num?.toInt()
                            if (cartNum == null || cartNum!! == 0) {
                                findViewById<IconTextView>(R.id.product_detail_v_cart).setNofity(null)
                            } else {
                                findViewById<IconTextView>(R.id.product_detail_v_cart).setNofity(
                                    cartNum!!
                                )
                            }
                        } else {
                            val cartNum = AppPreferences.getInstance().cartNum.toInt()
                            if (cartNum == 0) {
                                findViewById<IconTextView>(R.id.product_detail_v_cart).setNofity(null)
                            } else {
                                findViewById<IconTextView>(R.id.product_detail_v_cart).setNofity(
                                    cartNum
                                )
                            }
                        }
                    } catch (e: Exception) {
                        findViewById<IconTextView>(R.id.product_detail_v_cart).setNofity(null)
                    }
                }
            })
        subscribeEvent(updateCartPiece)


        // Any ProductDetals event reloads the current product with the current bargainId.
        val addCartPiece = RxBus.receive(RxEvents.ProductDetals::class.java)
            .subscribe(object : Consumer<RxEvents.ProductDetals> {
                @Throws(Exception::class)
                override fun accept(detals: RxEvents.ProductDetals) {
                    LogUtil.d("ProductDetals", "ProductDetals!!!")
                    detailFragment?.requestData(id!!, bargainId)
                }
            })
        subscribeEvent(addCartPiece)

        // showBragainDialog runs before bargainId is cleared, so later reloads and dialogs no
        // longer carry the launch bargain id.
        viewModel.bargainData.observe(this, object : Observer<BargainDataBean> {
            override fun onChanged(bean: BargainDataBean?) {
                if (bean!!.errorCode == HttpCode.SUCCESS.code) {
                    showBragainDialog(bean.bargain)
                    bargainId = 0
                } else {
                    toastShort(this@ProductDetailActivity, bean.message)
                }
            }
        })

        // The message is shown on success and on failure; on success the help button is set before
        // the dialog opens with the returned bargain.
        viewModel.helpeBargainData.observe(this, object : Observer<BargainDataBean> {
            override fun onChanged(bean: BargainDataBean?) {
                if (bean!!.errorCode == HttpCode.SUCCESS.code) {
                    bargainDialog.setHelpBtn()
                    showBragainDialog(bean.bargain)
                }
                toastShort(this@ProductDetailActivity, bean.message)
            }
        })
    }

    /**
     * Only for bargain products: when the returned bargain_id is nonzero, the dialog gets the data
     * and opens if it is not already showing, whether bargainId is 0 or not. A bargain_id of 0
     * leaves the dialog untouched.
     */
    fun showBragainDialog(bargainBean: BargainBean) {
        if (productBean!!.bargainBean.is_bargain_product) {
            if (bargainBean.bargain_id != 0 && bargainId == 0) {
                bargainDialog.setData(bargainBean)
                if (!bargainDialog.isShow) {
                    bargainDialog.showDialog()
                }
            }

            if (bargainBean.bargain_id != 0 && bargainId != 0) {
                bargainDialog.setData(bargainBean)
                if (!bargainDialog.isShow) {
                    bargainDialog.showDialog()
                }
            }
        }
    }

    /**
     * The lifecycle-observer resume that refreshes the cart badge, separate from the activity
     * onResume below, which handles video and the timer.
     */
    public override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        try {
            if (isLogin()) {
                cartNum = DBHelper.getRoom().accountDao().loginUser?.cart_num?.toInt()
                if (cartNum == null || cartNum!! == 0) {
                    findViewById<IconTextView>(R.id.product_detail_v_cart).setNofity(null)
                } else {
                    findViewById<IconTextView>(R.id.product_detail_v_cart).setNofity(cartNum!!)
                }
            } else {
                val cartNum = AppPreferences.getInstance().cartNum.toInt()
                if (cartNum == 0) {
                    findViewById<IconTextView>(R.id.product_detail_v_cart).setNofity(null)
                } else {
                    findViewById<IconTextView>(R.id.product_detail_v_cart).setNofity(cartNum)
                }
            }
        } catch (e: Exception) {
            findViewById<IconTextView>(R.id.product_detail_v_cart).setNofity(null)
        }
    }

    /**
     * buyNow picks the mode that the OptionListener.addCart callback later receives.
     */
    fun showOptionDialog(buyNow: Boolean) {
        optionDialog.showOption(buyNow)
    }


    fun toggleWishList(isAdded: Boolean) {
        if (isAdded) {
            findViewById<IconTextView>(R.id.product_detail_v_collect).setImageResource(R.drawable.heart_selected)
        } else {
            findViewById<IconTextView>(R.id.product_detail_v_collect).setImageResource(R.drawable.heart_unselected)
        }
    }


    override fun onSaveInstanceState(outState: Bundle) {

    }

    /**
     * When Jzvd.backPress() returns true, the video player takes the press and the activity stays
     * open.
     */
    override fun onBackPressed() {
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    /**
     * Releases all players so none keeps playing after the page is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        Jzvd.releaseAllVideos()
    }

    /**
     * Resumes video and restarts the bargain countdown; onPause(owner) below pauses both as a
     * pair.
     */
    override fun onResume() {
        super.onResume()
        JzvdStd.goOnPlayOnResume()
        bargainDialog.startTimer()
    }

    public override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        JzvdStd.goOnPlayOnPause()
        bargainDialog.finishTimer()
    }
}
