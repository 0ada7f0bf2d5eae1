/*
 * Lists the discount packages ("suites") of one product taken from the launching intent and lets
 * the user add a package to the cart. initView reads the product and either shows the list through
 * SuitAdapter or shows an empty-state view. initLiveDate wires the adapter's add-cart button to
 * the view model and observes addCartData. The adapter exists only when the product has suites, so
 * click wiring is skipped otherwise. A successful add stores the new cart total and posts
 * UpdateCart on RxBus.
 */
package cn.welrefen.demo.ui.suit

import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.productdetail.ProductDetailBean
import cn.welrefen.demo.database.DBHelper
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.ui.account.SignInActivity
import cn.welrefen.demo.ui.suit.adapter.SuitAdapter
import cn.welrefen.demo.ui.suit.vm.SuitViewModel
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.utils.preferences.AppPreferences
import cn.welrefen.demo.widget.TitleToolbar

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import kotlinx.android.synthetic.main.activity_suit.*

class SuitActivity : ArchActivity<SuitViewModel>() {
    // Set in initView; the click handler indexes its suites by row position.
    private  lateinit  var  product: ProductDetailBean
    private  lateinit  var adapter: SuitAdapter

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.discount_package)
        // The intent must carry a ProductDetailBean under "product"; if the extra is absent, the
        // value is null and the cast throws.
        product = intent?.extras?.getSerializable("product") as ProductDetailBean
        suit_rv.layoutManager=LinearLayoutManager(this)
        suit_empty.setText(R.string.cart_empty)
        suit_empty.setIcon(R.drawable.img_empty_cart)
        // An empty suites list leaves adapter uninitialized, which is why initLiveDate checks
        // isInitialized before using it.
        if(product.suites.isNotEmpty()){
            adapter=SuitAdapter(product.suites)
            suit_rv.adapter=adapter
            emptyShow(false)
        }else{
            emptyShow(true)
        }

    }

    override fun initLiveDate() {
        // no adapter is created when the product has no suites
        if (this::adapter.isInitialized) {
        adapter!!.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{

            override fun onItemChildClick(adapter:
                                          BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                // Position i indexes the same list handed to SuitAdapter, so rows and beans stay
                // aligned while that list is unchanged.
                var bean:  ProductDetailBean.SuitesBean= product!!.suites!![i]
                when (view.id) {
                    R.id.add_cart_btn -> {
                        // A logged-out user is sent to sign-in and nothing is added; a logged-in
                        // user adds quantity "1" of the package's product_id behind a loading
                        // dialog.
                        if (isLogin()) {
                            showLoadingDialog()
                            viewModel.addCart(bean.product_id, "1", null, null)
                        } else
                            startActivity(Intent(this@SuitActivity, SignInActivity::class.java))
                    }
                }
            }
        }
        )
        }
        // Both branches dismiss the dialog that was shown before addCart was called.
        viewModel.addCartData.observe(this, Observer {
            if (it.errorCode == HttpCode.SUCCESS.code) {
                dismissLoadingDialog()
                toastShort(R.string.add_cart_success)
                // A logged-in user's cart count lives in the Room account row keyed by token;
                // otherwise it is kept in preferences.
                if (isLogin()) {
                    DBHelper.getRoom().accountDao().updateCartNum(AppPreferences.getInstance().token, it.total_quantity)
                } else
                    AppPreferences.getInstance().cartNum = it.total_quantity
                // Posted after the count is stored, so subscribers that reload the cart see the
                // new total.
                RxBus.post(RxEvents.UpdateCart())
            } else {
                dismissLoadingDialog()
                toastShort(it.message)
            }
        })
    }


    // Exactly one of the empty view and the list is visible after each call.
    private fun emptyShow(dataEmpty: Boolean) {
        if (dataEmpty) {
            suit_empty.show()
            suit_rv.visibility = View.GONE
        } else {
            suit_empty.hide()
            suit_rv.visibility = View.VISIBLE
        }
    }
    // This layout provides suit_rv and suit_empty, which are reached through synthetic properties.
    override fun setContentLayout(): Int {
        return R.layout.activity_suit
    }
}
