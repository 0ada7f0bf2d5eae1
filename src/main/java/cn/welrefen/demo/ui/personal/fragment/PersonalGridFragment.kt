/*
 * Builds the personal center screen: a header with avatar, name and phone, counters for balance,
 * coupons, points and wishlist, order status shortcuts with badges, and two five-column grids of
 * shortcuts that open other activities. initView wires the layout and grids, and initListener
 * attaches click and pull-to-refresh handlers. initLiveData and onResume ask the view model for
 * user info while logged in. Each result comes back through userInfoData into handleData, which
 * fills the header, counters and badges. A Logout event from RxBus puts the same views back to
 * their logged-out defaults.
 */
package cn.welrefen.demo.ui.personal.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.welrefen.demo.AppConfig
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchFragment
import cn.welrefen.demo.bean.cloud.LoginBean
import cn.welrefen.demo.bean.local.TextImageResClickBean
import cn.welrefen.demo.enums.Global
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.ui.address.AddressListActivity
import cn.welrefen.demo.ui.order.OrderListActivity
import cn.welrefen.demo.ui.personal.ChangeInfoActivity
import cn.welrefen.demo.ui.personal.ChangePasswordActivity
import cn.welrefen.demo.ui.personal.CouponActivity
import cn.welrefen.demo.ui.personal.MyBalanceActivity
import cn.welrefen.demo.ui.personal.MyBargainActivity
import cn.welrefen.demo.ui.personal.MyGroupBuyActivity
import cn.welrefen.demo.ui.personal.MyRewardActivity
import cn.welrefen.demo.ui.personal.ReturnListActivity
import cn.welrefen.demo.ui.personal.ReviewActivity
import cn.welrefen.demo.ui.personal.SettingsActivity
import cn.welrefen.demo.ui.personal.SignActivity
import cn.welrefen.demo.ui.personal.WishListActivity
import cn.welrefen.demo.ui.personal.adapter.PersonalGridClickAdapter
import cn.welrefen.demo.ui.personal.vm.PersonalViewModel
import cn.welrefen.demo.ui.web.WebActivity
import cn.welrefen.demo.utils.LogUtil
import cn.welrefen.demo.utils.loadUri
import cn.welrefen.demo.utils.setOnCheckLoginClickListener
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.IconTextView
import com.blankj.utilcode.util.BarUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Fragment bound to PersonalViewModel through ArchFragment. ArchFragment supplies viewModel,
 * isLogin and subscribeEvent.
 */
class PersonalGridFragment : ArchFragment<PersonalViewModel>() {
    override fun setContentLayout() = R.layout.fragment_personal_grid

    override fun initView() {
        // Turns off light status-bar mode for the host activity. onHiddenChanged applies it again
        // whenever the fragment is shown after being hidden.
        BarUtils.setStatusBarLightMode(requireActivity(), false)

        // The header is only pushed down when the host is an AbstractActivity, because that is the
        // only type getStatusBarHeight is called on. The top margin equals that height, so the
        // header starts below the status bar.
        if (activity is AbstractActivity) {

            val params = requireView().findViewById<ConstraintLayout>(R.id.f_personal_head).layoutParams as LinearLayoutCompat.LayoutParams
            params.setMargins(0, (requireActivity() as AbstractActivity).getStatusBarHeight(), 0, 0)
            requireView().findViewById<ConstraintLayout>(R.id.f_personal_head).layoutParams = params
        }

        // Both grids use five columns. The nine function items fill one row of 5 and a second of
        // 4, and the three account items fill a single row of 3.
        requireView().findViewById<RecyclerView>(R.id.f_personal_function_rv).layoutManager = GridLayoutManager(context, 5)
        requireView().findViewById<RecyclerView>(R.id.f_personal_account_rv).layoutManager = GridLayoutManager(context, 5)

        // Resolves the string resource through getString, keeps the drawable id as the icon, and
        // wraps the click lambda in ItemClickAction. Because the third parameter is a () -> Unit,
        // anything passed there must be a function of that type.
        val createItem: (Int, Int, () -> Unit) -> TextImageResClickBean = { text, icon, click ->
            TextImageResClickBean(getString(text), icon, ItemClickAction(click))
        }

        // The order of the adds here is the order of the cells in the function grid, left to right
        // and top to bottom.
        val functionList: List<TextImageResClickBean> = ArrayList<TextImageResClickBean>().apply {
            add(
                    createItem(
                            R.string.p_balance, R.drawable.ic_balance_new
                    ) {
                        requireContext().startActivity(Intent(requireContext(), MyBalanceActivity::class.java))
                    }
            )

            add(
                    createItem(R.string.coupon, R.drawable.ic_coupon_new) {
                        requireContext().startActivity(Intent(requireContext(), CouponActivity::class.java))
                    }
            )

            add(
                    createItem(R.string.my_integral, R.drawable.ic_integral_new) {
                        requireContext().startActivity(Intent(requireContext(), MyRewardActivity::class.java))
                    }
            )

            add(
                    createItem(R.string.my_collection, R.drawable.ic_conllection_new) {
                        requireContext().startActivity(Intent(requireContext(), WishListActivity::class.java))
                    }
            )

            add(
                    createItem(R.string.my_bargain, R.drawable.ic_bargain_new) {
                        requireContext().startActivity(Intent(requireContext(), MyBargainActivity::class.java))
                    }
            )

            add(
                    createItem(R.string.my_group, R.drawable.ic_group_new) {
                        requireContext().startActivity(Intent(requireContext(), MyGroupBuyActivity::class.java))
                    }
            )

            add(
                    createItem(R.string.after_sale, R.drawable.ic_after_new) {
                        requireContext().startActivity(Intent(requireContext(), ReturnListActivity::class.java))
                    }
            )

            add(createItem(R.string.connect_service, R.drawable.ic_connect_service_new) {
                val bundle = Bundle()
                // The page opens inside WebActivity, which reads the address from the "url" extra
                // placed in the bundle.
                val url = "https://www.shop.example/information/contact&_from=app"
                bundle.putString("url", url)
                requireContext().startActivity(Intent(requireContext(),WebActivity::class.java).apply { putExtras(bundle) })
            })

            // Unlike the other cells, this click goes to DistributionCenterAction, which is given
            // this fragment instead of an inline lambda.
            add(createItem(R.string.distribution_center, R.drawable.ic_distribution_new, DistributionCenterAction(this@PersonalGridFragment)))

        }
        // Each grid gets its own PersonalGridClickAdapter built from a list that is fixed here and
        // not changed afterwards.
        requireView().findViewById<RecyclerView>(R.id.f_personal_function_rv).adapter = PersonalGridClickAdapter(functionList)

        val accountList: List<TextImageResClickBean> = ArrayList<TextImageResClickBean>().apply {
            add(createItem(R.string.edit_account, R.drawable.ic_account_new) {
                requireContext().startActivity(Intent(requireContext(), ChangeInfoActivity::class.java))
            })
            add(createItem(R.string.edit_password, R.drawable.ic_password_new) {
                requireContext().startActivity(Intent(requireContext(), ChangePasswordActivity::class.java))
            })
            add(createItem(R.string.address_manage, R.drawable.ic_address_new) {
                requireContext().startActivity(Intent(requireContext(), AddressListActivity::class.java))
            })
        }
        requireView().findViewById<RecyclerView>(R.id.f_personal_account_rv).adapter = PersonalGridClickAdapter(accountList)
    }


    override fun initListener() {

        // The settings icon uses a plain click listener. The other header and order views below
        // use setOnCheckLoginClickListener.
        requireView().findViewById<ImageView>(R.id.f_personal_img_settings).setOnClickListener {
            requireContext().startActivity(Intent(requireContext(), SettingsActivity::class.java))
        }
        // Avatar and personal info area clicks go to the named actions AvatarClickAction and
        // PersonalInfoClickAction, not inline lambdas.
        requireView().findViewById<CircleImageView>(R.id.f_personal_img_avatar).setOnCheckLoginClickListener(AvatarClickAction)
        requireView().findViewById<LinearLayout>(R.id.ll_personal).setOnCheckLoginClickListener(PersonalInfoClickAction)


        // All four order shortcuts open OrderListActivity with a "page" index and a "current"
        // status. The pairs are 0 with null for all orders, 1 with "unpaid", 2 with "paid" and 3
        // with "shipped". Index and status must stay paired as they are.
        requireView().findViewById<IconTextView>(R.id.f_personal_v_order_all).setOnCheckLoginClickListener {
            val key = Bundle()
            key.putInt("page", 0)
            key.putString("current", null)
            val intent = Intent(requireContext(), OrderListActivity::class.java)
            intent.putExtras(key)
            requireContext().startActivity(intent)
        }

        requireView().findViewById<IconTextView>(R.id.f_personal_v_unpaid).setOnCheckLoginClickListener {
            val bundle = Bundle()
            bundle.putInt("page", 1)
            bundle.putString("current", "unpaid")
            val aboutMeBtnIntent = Intent(requireContext(), OrderListActivity::class.java)
            aboutMeBtnIntent.putExtras(bundle)
            requireContext().startActivity(aboutMeBtnIntent)
        }

        requireView().findViewById<IconTextView>(R.id.f_personal_v_non_shipped).setOnCheckLoginClickListener {
            val bundle = Bundle()
            bundle.putInt("page", 2)
            bundle.putString("current", "paid")
            val batchReviewBtnIntent = Intent(requireContext(), OrderListActivity::class.java)
            batchReviewBtnIntent.putExtras(bundle)
            requireContext().startActivity(batchReviewBtnIntent)
        }

        requireView().findViewById<IconTextView>(R.id.f_personal_v_shipped).setOnCheckLoginClickListener {
            val batchReviewBtnBundle = Bundle()
            batchReviewBtnBundle.putInt("page", 3)
            batchReviewBtnBundle.putString("current", "shipped")
            val batchReviewBtnIntent = Intent(requireContext(), OrderListActivity::class.java)
            batchReviewBtnIntent.putExtras(batchReviewBtnBundle)
            requireContext().startActivity(batchReviewBtnIntent)
        }

        // The review shortcut opens ReviewActivity directly and passes no page extras.
        requireView().findViewById<IconTextView>(R.id.f_personal_v_non_review).setOnCheckLoginClickListener {
            requireContext().startActivity(Intent(requireContext(), ReviewActivity::class.java))
        }

        requireView().findViewById<TextView>(R.id.sign_in_person_btn).setOnCheckLoginClickListener {
            requireContext().startActivity(Intent(requireContext(), SignActivity::class.java))
        }

        // The header image grows with the pull-down: the scale is 1 + 0.5 × percent. A percent of
        // 0 leaves it at its normal size, 0.4 gives 1.2, and 1 gives 1.5.
        requireView().findViewById<SmartRefreshLayout>(R.id.f_personal_refresh).setOnMultiPurposeListener(object : SimpleMultiPurposeListener() {
            override fun onHeaderMoving(header: RefreshHeader?, isDragging: Boolean, percent: Float, offset: Int, headerHeight: Int, maxDragHeight: Int) {
                requireView().findViewById<ImageView>(R.id.f_personal_img_head).scaleX = 1 + 0.5f * percent
                requireView().findViewById<ImageView>(R.id.f_personal_img_head).scaleY = 1 + 0.5f * percent
            }

            // When the footer is pulled, the header image moves up by the same amount. An offset
            // of 30 sets translationY to -30, so it moves with the content.
            override fun onFooterMoving(footer: RefreshFooter?, isDragging: Boolean, percent: Float, offset: Int, footerHeight: Int, maxDragHeight: Int) {
                requireView().findViewById<ImageView>(R.id.f_personal_img_head).translationY = -offset.toFloat()
            }
        })
        // The refresh this listener starts is ended in the userInfoData observer, which calls
        // finishRefresh on every result.
        requireView().findViewById<SmartRefreshLayout>(R.id.f_personal_refresh).setOnRefreshListener(PersonalRefreshListener(this))
        // The four counter values open the same screens as the first four function grid cells:
        // balance, coupons, points and wishlist.
        requireView().findViewById<TextView>(R.id.tv_value_balance).setOnCheckLoginClickListener {
            requireContext().startActivity(Intent(requireContext(), MyBalanceActivity::class.java))
        }
        requireView().findViewById<TextView>(R.id.tv_value_coupon).setOnCheckLoginClickListener {
            requireContext().startActivity(Intent(requireContext(), CouponActivity::class.java))
        }
        requireView().findViewById<TextView>(R.id.tv_value_integral).setOnCheckLoginClickListener {
            requireContext().startActivity(Intent(requireContext(), MyRewardActivity::class.java))
        }
        requireView().findViewById<TextView>(R.id.tv_value_collection).setOnCheckLoginClickListener {
            requireContext().startActivity(Intent(requireContext(), WishListActivity::class.java))
        }
    }

    override fun initLiveData() {

        // User info is only requested when isLogin is true. Otherwise the header keeps its layout
        // defaults until a later refresh or resume.
        if (isLogin())
            viewModel.getUserInfo()

        // On Logout, every order badge is hidden, the name goes back to the login/register text at
        // 20sp, and the avatar falls back to the launcher icon. The phone line is hidden and all
        // four counters are set to "0". This is the reverse of what handleData sets.
        subscribeEvent(RxBus.receive(RxEvents.Logout::class.java).subscribe {
            requireView().findViewById<IconTextView>(R.id.f_personal_v_unpaid).hideMsg()
            requireView().findViewById<IconTextView>(R.id.f_personal_v_non_shipped).hideMsg()
            requireView().findViewById<IconTextView>(R.id.f_personal_v_shipped).hideMsg()
            requireView().findViewById<IconTextView>(R.id.f_personal_v_non_review).hideMsg()
            requireView().findViewById<IconTextView>(R.id.f_personal_v_order_all).hideMsg()

            requireView().findViewById<TextView>(R.id.f_personal_tv_name).setText(R.string.login_register)
            requireView().findViewById<CircleImageView>(R.id.f_personal_img_avatar).setImageResource(R.mipmap.ic_launcher)
            requireView().findViewById<TextView>(R.id.f_personal_tv_telephone).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.f_personal_tv_name).textSize = 20f
            requireView().findViewById<TextView>(R.id.tv_value_balance).text = "0"
            requireView().findViewById<TextView>(R.id.tv_value_coupon).text = "0"
            requireView().findViewById<TextView>(R.id.tv_value_integral).text = "0"
            requireView().findViewById<TextView>(R.id.tv_value_collection).text = "0"
        })


        // The observer uses the fragment itself as lifecycle owner.
        viewModel.userInfoData.observe(this, Observer {
            // finishRefresh comes before the error check so that a pull-to-refresh also stops when
            // the request fails.
            requireView().findViewById<SmartRefreshLayout>(R.id.f_personal_refresh).finishRefresh()
            // Only a response whose errorCode equals HttpCode.SUCCESS.code reaches handleData. Any
            // other code shows the response message as a short toast and leaves the views as they
            // were.
            if (it!!.errorCode == HttpCode.SUCCESS.code)
                handleData(it)
            else {
                toastShort(context, it.message)
            }
        })

    }

    /**
     * 获取账户数据处理
     */

    private fun handleData(it: LoginBean) {
        // Logs the avatar value before it is loaded into the image view.
        LogUtil.i("PersonalFragment_icon3:", it.avatar)
        //头像
        requireView().findViewById<CircleImageView>(R.id.f_personal_img_avatar).loadUri(it.avatar)
        // This makes the phone line visible for a logged-in user. The telephone check below then
        // decides its final visibility from whether the number is empty.
        if (isLogin()) {
            requireView().findViewById<TextView>(R.id.f_personal_tv_telephone).visibility = View.VISIBLE
        }

        // The name drops to 16sp once data arrives. The Logout handler sets it back to 20sp.
        requireView().findViewById<TextView>(R.id.f_personal_tv_name).textSize = 16f
        // An empty first name shows "--". The last name is then not used at all, even when it is
        // set.
        if (it.firstname.isEmpty()) {
            requireView().findViewById<TextView>(R.id.f_personal_tv_name).text = "--"
        } else {
            // In DOMESTIC mode only the first name is shown. In any other mode first and last name
            // are joined with a space, for example firstname "Ana" and lastname "Li" give "Ana
            // Li".
            if (AppConfig.international == Global.DOMESTIC) {
                requireView().findViewById<TextView>(R.id.f_personal_tv_name).text = it.firstname

            } else {
                val userName = "${it.firstname} ${it.lastname}"

                requireView().findViewById<TextView>(R.id.f_personal_tv_name).text = userName
            }
        }

        // An empty telephone hides the line. A non-empty one is shown, with the calling code in
        // front only in INTERNATIONAL mode. For example, calling code 44 and number 7000 give
        // "+(44)7000".
        if (it.telephone.isNotEmpty()) {
            requireView().findViewById<TextView>(R.id.f_personal_tv_telephone).visibility = View.VISIBLE
            if (AppConfig.international == Global.INTERNATIONAL) {
                requireView().findViewById<TextView>(R.id.f_personal_tv_telephone).text = "+(" + it.calling_code + ")" + it.telephone
            } else {
                requireView().findViewById<TextView>(R.id.f_personal_tv_telephone).text = it.telephone
            }

        } else {
            requireView().findViewById<TextView>(R.id.f_personal_tv_telephone).visibility = View.GONE
        }


        // Each counter shows "0" when numbers is null or when that one field is null. Otherwise
        // the text is shown exactly as it arrives.
        requireView().findViewById<TextView>(R.id.tv_value_balance).text =
                it.numbers?.balance ?: "0"
        requireView().findViewById<TextView>(R.id.tv_value_coupon).text =
                it.numbers?.coupon ?: "0"
        requireView().findViewById<TextView>(R.id.tv_value_integral).text =
                it.numbers?.reward ?: "0"
        requireView().findViewById<TextView>(R.id.tv_value_collection).text =
                it.numbers?.wishlist ?: "0"
        // Each order badge is shown only when its count is above zero. A count of 2 unpaid orders
        // shows the unpaid badge, and 0 hides it again, so a badge from an earlier result is
        // cleared.
        if (it.unpaid_orders > 0) {
            requireView().findViewById<IconTextView>(R.id.f_personal_v_unpaid).showMsg()
        } else {
            requireView().findViewById<IconTextView>(R.id.f_personal_v_unpaid).hideMsg()
        }
        if (it.paid_orders > 0) {
            requireView().findViewById<IconTextView>(R.id.f_personal_v_non_shipped).showMsg()
        } else {
            requireView().findViewById<IconTextView>(R.id.f_personal_v_non_shipped).hideMsg()
        }
        if (it.shipped_orders > 0) {
            requireView().findViewById<IconTextView>(R.id.f_personal_v_shipped).showMsg()
        } else {
            requireView().findViewById<IconTextView>(R.id.f_personal_v_shipped).hideMsg()
        }
        if (it.unreviewed_order_products > 0) {
            requireView().findViewById<IconTextView>(R.id.f_personal_v_non_review).showMsg()
        } else {
            requireView().findViewById<IconTextView>(R.id.f_personal_v_non_review).hideMsg()
        }
    }

    /**
     * Requests user info again on every resume while logged in. This call passes true, unlike the
     * no-argument call in initLiveData.
     */
    override fun onResume() {
        super.onResume()
        if (isLogin())
            viewModel.getUserInfo(true)
    }

    /**
     * Nothing is done when the fragment is hidden. Only becoming visible again reapplies the
     * status bar mode.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            BarUtils.setStatusBarLightMode(requireActivity(), false)
        }
    }

    companion object {
        /**
         * Sets an empty Bundle so the fragment's arguments are never null.
         */
        fun newInstance() = PersonalGridFragment().apply {
            arguments = Bundle()
        }

        /**
         * Bundle(args) copies the caller's mappings, so later changes to the caller's bundle do
         * not reach this fragment's arguments.
         */
        fun newInstance(args: Bundle) = PersonalGridFragment().apply {
            arguments = Bundle(args)
        }
    }
}
