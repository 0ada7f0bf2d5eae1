/*
 * Shows the shopping cart as a pull-to-refresh list, with a toolbar button that switches between
 * checkout mode and an edit mode for deleting items. A reload comes in through the cartData
 * LiveData. Its observer flattens the grouped response into one product list and passes it to
 * handleData, which fills cartList (shared with CartAdapter) and updates the total, the select-all
 * box, the pay button and the stored cart count. The select-all box and pay button branch on
 * editMode: normal mode calls the view model's select and checkout paths, while edit mode works on
 * the adapter's local checks and deletion.
 */
package cn.welrefen.demo.ui.cart.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchFragment
import cn.welrefen.demo.bean.cloud.CartBean
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.database.DBHelper
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.ui.account.SignInActivity
import cn.welrefen.demo.ui.cart.CartActivity
import cn.welrefen.demo.ui.cart.CheckoutActivity
import cn.welrefen.demo.ui.cart.adapter.CartAdapter
import cn.welrefen.demo.ui.cart.vm.CartViewModel
import cn.welrefen.demo.ui.main.MainActivity
import cn.welrefen.demo.utils.LogUtil
import cn.welrefen.demo.utils.preferences.AppPreferences
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.decoration.Decoration
import com.google.gson.Gson
import com.scwang.smartrefresh.header.MaterialHeader
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_cart.*

class CartFragment : ArchFragment<CartViewModel>() {

    companion object {
        /**
         * Creates the fragment with an empty arguments Bundle.
         */
        fun newInstance(): CartFragment {
            val fragment = CartFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Copies args into a new Bundle, so later changes to the caller's bundle do not reach the
         * fragment.
         */
        fun newInstance(args: Bundle): CartFragment {
            val fragment = CartFragment()
            val bundle = Bundle(args)
            fragment.arguments = bundle
            return fragment
        }
    }

    // Holds the products on screen. The same list instance is given to CartAdapter, so it is
    // refilled in place with clear and addAll rather than replaced.
    private val cartList: MutableList<CartBean.ProductsBean> = mutableListOf()

    private lateinit var adapter: CartAdapter
    // True while the cart is in delete mode. It changes the meaning of the select-all box and the
    // pay button.
    private var editMode: Boolean = false

    // Holds the last successful response. switchMode reads it to restore the select-all state when
    // leaving edit mode. It stays null until the first load.
    private var cartBean: CartBean? = null

    override fun setContentLayout(): Int = R.layout.fragment_cart

    @SuppressLint("SetTextI18n")
    override fun initView() {

        // Inside any AbstractActivity except CartActivity, the layout is pushed down by the status
        // bar height.
        if (activity is AbstractActivity && activity !is CartActivity) {
            val padding = (activity as AbstractActivity).getStatusBarHeight()
            cart_main.setPadding(0, padding, 0, 0)
        }

        if (activity != null) {
            if (activity is CartActivity) {
                f_cart_toolbar.setNavigationIcon(R.drawable.ic_nav_back)
                f_cart_toolbar.setNavigationText(R.string.back)
                f_cart_toolbar.setNavigationOnClickListener { activity?.finish() }
            } else if (activity is MainActivity) {
                f_cart_toolbar.setNavigationIcon(0)
                f_cart_toolbar.setNavigationText("")
            }
            f_cart_toolbar.setTitle(R.string.cart)

            f_cart_toolbar.setMenuText(R.string.edit)
            f_cart_toolbar.setMenuOnClickListener { switchMode() }
        }

        f_cart_refresh.setRefreshHeader(MaterialHeader(context))
        f_cart_refresh.setEnableLoadMore(false)
        // This listener is the only place where refreshing starts a reload. Load-more is turned
        // off because the whole cart arrives in one response.
        f_cart_refresh.setOnRefreshListener { viewModel.getCartList() }

        adapter = CartAdapter(cartList)
        f_cart_rv.layoutManager = LinearLayoutManager(context!!)
        f_cart_rv.adapter = adapter
        f_cart_rv.addItemDecoration(Decoration(0, DimensionCompat.dp2px(context!!, 10f), true, true))

        adapter.setOnItemChildClickListener(CartItemChildClickListener(this))

        // In edit mode the box only changes the adapter's local checks. In normal mode it sends
        // every cart_id to the view model to select or unselect all items, and the cartData
        // observer closes the loading dialog.
        f_cart_cb_all.setOnClickListener {
            if (editMode) {
                if (f_cart_cb_all.isChecked) {
                    adapter.selectAll()
                } else {
                    adapter.notifyData()
                }
            } else {
                if (f_cart_cb_all.isChecked) {
                    val ids = mutableListOf<Int>()
                    for (p in cartList) {
                        ids.add(p.cart_id)
                    }
                    viewModel.cartSelect(ids)
                    showLoadingDialog()
                } else {
                    showLoadingDialog()
                    val ids = mutableListOf<Int>()
                    for (p in cartList) {
                        ids.add(p.cart_id)
                    }
                    viewModel.cartUnselected(ids)
                    showLoadingDialog()
                }
            }
        }

        // Users who are not logged in go to sign-in first. In edit mode the button deletes the
        // checked items. In normal mode it opens checkout only if at least one product is
        // selected.
        f_cart_tv_pay.setOnClickListener {
            if (AppPreferences.getInstance().isLogin) {
                if (editMode) { // 编辑模式
                    // 从勾选数组里找出ID
                    val l = mutableListOf<Int>()
                    // Only keys whose value is true go into the list, so entries that were checked
                    // and then unchecked are not deleted.
                    for (i in 0 until adapter.editCheckArray.size()) {
                        val key = adapter.editCheckArray.keyAt(i)
                        // get the object by the key.
                        val value = adapter.editCheckArray.get(key, false)
                        if (value) l.add(key)
                    }
                    viewModel.batchDeleteCart(l)
                } else {
                    val selected = cartList.any { it.isSelected }
                    if (!selected) {
                        toastShort(context, R.string.select_checkout_product)
                    } else {
                        launchActivity(CheckoutActivity::class.java)
                    }
                }
            } else {
                launchActivity(SignInActivity::class.java)
            }
        }

        f_cart_empty.setText(R.string.cart_empty)
        f_cart_empty.setIcon(R.drawable.img_empty_cart)

        // Any UpdateCart event on the bus reloads the cart.
        subscribeEvent(RxBus.receive(RxEvents.UpdateCart::class.java)
                .subscribe(Consumer<RxEvents.UpdateCart> {
                    LogUtil.d("cartUpdate", "UpdateReceive!!!")
                    viewModel.getCartList()
                }))

        viewModel.cartData.observe(this, Observer {
            // The loading dialog is closed on every emission, whether it succeeded or failed.
            dismissLoadingDialog()
            if (it!!.errorCode == HttpCode.SUCCESS.code) {
                f_cart_refresh.finishRefresh()
                // 购物车按商家分组返回，展开成本页的商品列表
                val cart = Gson().toJsonTree(it).asJsonObject
                cart.add("products", Gson().toJsonTree(it.product_groups.flatMap { group -> group.products }))
                handleData(Gson().fromJson(cart, CartBean::class.java))
            } else {
                // Passing false ends the refresh animation as failed.
                f_cart_refresh.finishRefresh(false)
                toastShort(context!!, it.message)
            }
        })

        // This starts the refresh listener, which performs the first load.
        f_cart_refresh.autoRefresh()
    }

    @SuppressLint("SetTextI18n", "DefaultLocale")
    private fun handleData(bean: CartBean) {
        // When logged out, the response is ignored and the cart is shown as empty.
        if (!AppPreferences.getInstance().isLogin) {
            cartList.clear()
            adapter.notifyData()
            emptyShow(true)
        } else {
            cartBean = bean
            // 显示数据
            emptyShow(bean.products.isEmpty())

            cartList.clear()
            cartList.addAll(bean.products)
            adapter.notifyData()

            f_cart_tv_amount.text = bean.total_price_format

            if (bean.products.isEmpty()) {
                f_cart_cb_all.isChecked = false
            } else {
                // The box is checked only when every product is selected. For example, 3 of 4
                // selected leaves it unchecked.
                f_cart_cb_all.isChecked = bean.products.filter { it.isSelected }.size == bean.products.size
            }

            // The count is the number of cart lines, not the total quantity.
            val text = getString(R.string.goto_checkout) + "(${cartList.size})"
            f_cart_tv_pay.text = text

            // Stores total_quantity against the current token so that MainActivity can show the
            // cart badge.
            DBHelper.getRoom().accountDao().updateCartNum(AppPreferences.getInstance().token, bean.total_quantity)
            if (activity is MainActivity) {
                (activity as MainActivity).showCartNumber()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun switchMode() {
        // The box is cleared before the mode flips, so a select-all from one mode never carries
        // into the other.
        f_cart_cb_all.isChecked = false
        editMode = !editMode
        adapter.toggleMode()
        if (editMode) {
            // 编辑,事件为删除
            f_cart_toolbar.setMenuText(R.string.done)
            f_cart_ll_amount.visibility = View.INVISIBLE
            f_cart_tv_pay.setText(R.string.delete)
        } else {
            // 完成,刷新数据  正常数据
            f_cart_toolbar.setMenuText(R.string.edit)
            f_cart_ll_amount.visibility = View.VISIBLE
            val text = getString(R.string.goto_checkout) + "(${cartList.size})"
            f_cart_tv_pay.text = text

            // When no load has succeeded yet, the box stays unchecked.
            if (cartBean != null) {
                f_cart_cb_all.isChecked = cartBean!!.products.filter { it.isSelected }.size == cartBean!!.products.size
            }
        }
    }

    // When the cart is empty, the checkout bar and the edit/done menu are hidden. Otherwise the
    // menu text follows the current mode.
    private fun emptyShow(dataEmpty: Boolean) {
        if (dataEmpty) {
            f_cart_empty.show()
            f_cart_ll_checkout.visibility = View.GONE
            f_cart_toolbar.setMenuText("")
        } else {
            f_cart_empty.hide()
            f_cart_ll_checkout.visibility = View.VISIBLE
            if (editMode) {
                f_cart_cb_all.isChecked = false
                f_cart_toolbar.setMenuText(R.string.done)
            } else {
                f_cart_toolbar.setMenuText(R.string.edit)
            }
        }
    }

    override fun initFragment() {
    }

    override fun setLazyData() {
    }

    override fun setOnPause() {
    }
}
