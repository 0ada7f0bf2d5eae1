/*
 * Shows the shopping cart as one flat list of seller headers and product rows, with a bottom bar
 * holding a select-all checkbox, the total and a checkout or delete button. initView sets up the
 * toolbar, list and pull-to-refresh, then starts a refresh that loads the cart through the view
 * model. The cartData observer passes each successful response to handleData, which refills the
 * two lists shared with the adapter and updates the totals, checkbox and stored cart count.
 * editMode is flipped only by switchMode and decides whether the bottom button deletes or checks
 * out, and whether select-all changes the adapter's local selection or asks the server to select
 * or unselect items.
 */
package cn.welrefen.demo.ui.cart.fragment

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchFragment
import cn.welrefen.demo.bean.cloud.CartMultiBean
import cn.welrefen.demo.bean.cloud.MarketingDiscountAttention
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.database.DBHelper
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.ui.cart.CartActivity
import cn.welrefen.demo.ui.cart.adapter.CartMultiAdapter
import cn.welrefen.demo.ui.cart.vm.CartViewModel
import cn.welrefen.demo.ui.main.MainActivity
import cn.welrefen.demo.utils.preferences.AppPreferences
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.decoration.Decoration
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.scwang.smartrefresh.header.MaterialHeader
import kotlinx.android.synthetic.main.fragment_cart.*

class CartMultiFragment : ArchFragment<CartViewModel>() {
  // Last successful response. It stays null until the first load, so switchMode skips the price
  // and checkbox updates before then.
  private var cartBean: CartMultiBean? = null
  internal var editMode = false
  // The adapter holds this same list instance. handleData clears and refills it in place, so the
  // list must never be reassigned.
  val cartList = arrayListOf<MultiItemEntity>()
  val marketingDiscountAttentions = arrayListOf<MarketingDiscountAttention>()

  internal lateinit var adapter: CartMultiAdapter

  companion object {
    fun newInstance() = CartMultiFragment().apply {
      arguments = Bundle()
    }

    /**
     * Copies args, so later changes to the caller's bundle do not reach this fragment.
     */
    fun newInstance(args: Bundle) = CartMultiFragment().apply {
      arguments = Bundle(args)
    }
  }

  override fun setContentLayout(): Int = R.layout.fragment_cart

  override fun initView() {
    // Status-bar padding is added only when the host is not CartActivity, for example
    // MainActivity.
    if (activity is AbstractActivity && activity !is CartActivity) {
      f_cart_toolbar.setPadding(0, (activity as AbstractActivity).getStatusBarHeight(), 0, 0)
    }
    if (activity != null) {
      if (activity is CartActivity) {
        f_cart_toolbar.apply {
          setNavigationIcon(R.drawable.ic_nav_back)
          setNavigationText(R.string.back)
          setNavigationOnClickListener { activity?.finish() }
        }
      } else if (activity is MainActivity) {
        f_cart_toolbar.apply {
          setNavigationIcon(0)
          setNavigationText("")
        }
      }
      f_cart_toolbar.setTitle(R.string.cart)
      f_cart_toolbar.setMenuText(R.string.cart_edit)
    }
    adapter = CartMultiAdapter(cartList, marketingDiscountAttentions)
    f_cart_rv.apply {
      layoutManager = LinearLayoutManager(this@CartMultiFragment.context)
      // Adds a 0.5dp divider in the light line colour. context!! throws if this runs while the
      // fragment is detached.
      addItemDecoration(Decoration(ContextCompat.getColor(this@CartMultiFragment.context!!, R.color.line_color_light), DimensionCompat.dp2px(this@CartMultiFragment.context!!, 0.5f)))
      adapter = this@CartMultiFragment.adapter
    }
    f_cart_refresh.setRefreshHeader(MaterialHeader(context))
    f_cart_refresh.setEnableLoadMore(false)
    f_cart_refresh.setOnRefreshListener {
      viewModel.getCartList()
    }
    f_cart_empty.setText(R.string.cart_empty)
    f_cart_empty.setIcon(R.drawable.img_empty_cart)
    // Starts the refresh, which runs the listener above to load the cart.
    f_cart_refresh.autoRefresh()
  }

  override fun initLiveData() {
    // Any UpdateCart event on RxBus reloads the cart.
    subscribeEvent(RxBus.receive(RxEvents.UpdateCart::class.java).subscribe({
      viewModel.getCartList()
    }))
    viewModel.cartData.observe(this, Observer {
      // The loading dialog and the refresh header are closed for every response, so neither stays
      // open after an error. it!! throws on a null value.
      dismissLoadingDialog()
      f_cart_refresh.finishRefresh()
      if (it!!.errorCode == HttpCode.SUCCESS.code) {
        handleData(it)
      } else {
        toastShort(context, it.message)
      }
    })
  }

  override fun initListener() {
    // Entering edit mode clears the local selection. Leaving it reloads the cart so the server's
    // selection is shown again.
    f_cart_toolbar.setMenuOnClickListener {
      switchMode()
      if (editMode) {
        f_cart_cb_all.isChecked = false
        adapter.selectAll(false)
      } else {
        showLoadingDialog()
        viewModel.getCartList()
      }
    }
    adapter.selectedAll {
      f_cart_cb_all.isChecked = it
    }
    adapter.quantityEdit { quantity, index ->
      val model = cartList[index] as CartMultiBean.ProductGroupsBean.ProductsBean
      viewModel.editCartQuantity(model.cart_id, quantity!!)
      if (editMode) {
        switchMode()
      }
      showLoadingDialog()
    }
    adapter.setOnItemChildClickListener(CartMultiItemChildClickListener(this))

    // In edit mode only the adapter's local delete selection changes. Otherwise the cart_ids of
    // every product with a blank type are sent to the server, and products with a non-blank type
    // are left out.
    f_cart_cb_all.setOnClickListener {
      if (editMode) {
        adapter.selectAll(f_cart_cb_all.isChecked)
      } else {
        if (f_cart_cb_all.isChecked) {
          val skus = arrayListOf<Int>()
          cartList.filterIsInstance<CartMultiBean.ProductGroupsBean.ProductsBean>().forEach {
            if (it.type.isNullOrBlank()) {
              skus.add(it.cart_id)
            }
          }
          viewModel.cartSelect(skus)
          showLoadingDialog()
        } else {
          showLoadingDialog()
          val skus = arrayListOf<Int>()
          cartList.filterIsInstance<CartMultiBean.ProductGroupsBean.ProductsBean>().forEach {
            if (it.type.isNullOrBlank()) {
              skus.add(it.cart_id)
            }
          }
          viewModel.cartUnselected(skus)
          showLoadingDialog()
        }
      }
    }
    f_cart_tv_pay.setOnClickListener(CartPayClickListener(this))
  }

  // cartList must be rebuilt before notifyData. For example, groups [seller A with p1 and p2] and
  // [no seller, with p3] become [A, p1, p2, p3].
  private fun handleData(it: CartMultiBean) {
    cartBean = it
    emptyShow(it.product_groups.isEmpty())
    cartList.clear()
    if (editMode) {
      f_cart_tv_pay.setText(R.string.delete)
    } else {
      // The count is the sum of quantities of selected products. For example, two selected rows
      // with quantities 1 and 3 show "(4)".
      f_cart_tv_pay.text = getString(R.string.goto_checkout) + "(${selProductSize(it)})"
    }
    marketingDiscountAttentions.clear()
    marketingDiscountAttentions.addAll(cartBean!!.marketing_discount_attention)
    it.product_groups.forEach { gBean ->
      if (gBean.seller != null) {
        cartList.add(gBean.seller!!)
      }
      gBean.products.forEach { pBean ->
        cartList.add(pBean)
      }
    }
    adapter.notifyData()
    f_cart_tv_amount.text = it.total_price_format
    if (it.product_groups.isEmpty()) {
      f_cart_cb_all.isChecked = false
    } else {
      // k counts selected products and j counts products with a blank type. The box is checked
      // only when k equals j, so a cart whose products all have a type counts as fully selected (0
      // == 0).
      var k = 0
      var j = 0
      cartBean!!.product_groups.forEach group@{ group ->
        group.products.forEach products@{ products ->
          if (products.type.isNullOrBlank()) {
            if (products.isSelected()) {
              k++
            }
            j++
          }
        }
      }
      f_cart_cb_all.isChecked = k == j
    }
    // The total quantity is saved against the account token in Room when logged in, otherwise in
    // preferences. MainActivity then refreshes its cart badge.
    if (isLogin()) {
      DBHelper.getRoom().accountDao().updateCartNum(AppPreferences.getInstance().token, it.total_quantity)
    } else {
      AppPreferences.getInstance().cartNum = it.total_quantity
    }
    if (activity is MainActivity) {
      (activity as MainActivity).showCartNumber()
    }
  }

  // Counts quantities rather than rows and includes products of every type, unlike the checkbox
  // counts.
  private fun selProductSize(it: CartMultiBean): Int {
    var j = 0
    if (it.product_groups != null && it.product_groups.size > 0) {
      it.product_groups.forEach group@{ group ->
        group.products.forEach products@{ products ->
          if (products.isSelected()) {
            j += products.quantity
          }
        }
      }
    }
    return j
  }

  // The checkbox is cleared first, but when a cart has been loaded the block at the end recomputes
  // it from the last response. It therefore ends up showing the server's selection in both modes.
  internal fun switchMode() {
    f_cart_cb_all.isChecked = false
    editMode = !editMode
    adapter.toggleMode()
    if (editMode) {
      f_cart_toolbar.setMenuText(R.string.done)
      f_cart_ll_amount.visibility = View.INVISIBLE
      f_cart_tv_pay.setText(R.string.delete)
    } else {
      f_cart_toolbar.setMenuText(R.string.cart_edit)
      f_cart_ll_amount.visibility = View.VISIBLE
      cartBean?.apply {
        f_cart_tv_pay.text = getString(R.string.goto_checkout) + "(${selProductSize(cartBean!!)})"
      }
    }
    cartBean?.apply {
      var k = 0
      var j = 0
      this.product_groups.forEach group@{ group ->
        group.products.forEach products@{ products ->
          if (products.type.isNullOrBlank()) {
            if (products.isSelected()) {
              k++
            }
            j++
          }
        }
      }
      f_cart_cb_all.isChecked = k == j
    }
  }

  // An empty cart hides the checkout bar and blanks the toolbar menu text. Otherwise the menu text
  // follows editMode.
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
        f_cart_toolbar.setMenuText(R.string.cart_edit)
      }
    }
  }

}
