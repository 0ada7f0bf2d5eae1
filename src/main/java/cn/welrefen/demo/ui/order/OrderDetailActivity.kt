/*
 * Shows one order's details. initView reads the order id from the intent extras and asks
 * OrderDetailViewModel for the detail, and the observers in initLiveDate handle the results of
 * that request and of the pay, cancel and reorder actions. placeData fills the shipping, payment
 * and pickup views and rebuilds the mixed list of products, totals, info rows and histories for
 * OrderDetailAdapter. For group-buying orders it also sets up sharing and a countdown whose end
 * time is kept in flashEnd, so onPause can cancel the timer and onResume can start a new one for
 * the time still left. The result code starts as canceled and becomes OK only after a successful
 * pay or cancel, just before the screen finishes.
 */
package cn.welrefen.demo.ui.order

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.SystemClock
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import cn.welrefen.demo.AppConfig
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.OrderDetailBean
import cn.welrefen.demo.bean.local.ShareParams
import cn.welrefen.demo.enums.Global
import cn.welrefen.demo.enums.OrderStatus
import cn.welrefen.demo.enums.PaymentMethod
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.ui.order.adapter.OrderDetailAdapter
import cn.welrefen.demo.ui.order.adapter.PersonImageAdapter
import cn.welrefen.demo.ui.order.vm.OrderDetailViewModel
import cn.welrefen.demo.ui.payment.PaymentActivity
import cn.welrefen.demo.ui.product.ProductDetailActivity
import cn.welrefen.demo.utils.TimeUtil
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar
import cn.welrefen.demo.widget.decoration.OrderDetailDecoration
import cn.welrefen.demo.widget.dialog.ShareDialog
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_order_detail.*
import java.net.URLEncoder

/**
 *    desc   : 订单详情页
 */
class OrderDetailActivity : ArchActivity<OrderDetailViewModel>() {

    private lateinit var adapter: OrderDetailAdapter
    private var detail: OrderDetailBean? = null
    /**
     * Rows shown by adapter, of several item types; placeData clears and refills it for each
     * detail response.
     */
    private val dataList = ArrayList<MultiItemEntity>()
    private lateinit var shareDialog: ShareDialog
    /**
     * The countdown now running, either the one built in placeData or the one built in onResume;
     * onPause and each placeData call cancel it.
     */
    private var flashTimer: CountDownTimer?=null
    /**
     * elapsedRealtime value at which the group-buying countdown ends; elapsedRealtime keeps
     * counting during deep sleep, so the remainder stays right after a long pause.
     */
    private var flashEnd = 0L
    /**
     * The first countdown built for the latest group with members; onResume forwards to its
     * callbacks, and null means there is nothing to resume.
     */
    private var flashTicks: CountDownTimer?=null

    override fun setContentLayout(): Int {
        return R.layout.activity_order_detail
    }

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.order_detals)
        // Without extras, setup stops here, so no list, request or share dialog is prepared.
        if (intent.extras == null) return
        // The caller gets canceled unless a later pay or cancel success replaces it with
        // RESULT_OK.
        setResult(Activity.RESULT_CANCELED)
        pay_address_view.visibility=View.GONE
        adapter = OrderDetailAdapter(dataList)
        order_detail_rv.layoutManager = LinearLayoutManager(this)
        order_detail_rv.addItemDecoration(OrderDetailDecoration())
        order_detail_rv.adapter = adapter

        val bundle = intent.extras!!
        // getInt gives 0 when the id key is missing.
        val orderId = bundle.getInt("id")
        viewModel.getDetail(orderId)
        // The loading dialog stays until the detailData observer dismisses it.
        showLoadingDialog()
        shareDialog = ShareDialog(this)
    }

    override fun initListener() {
        // Casts the tapped row to a product; add reorders, return opens the after-sales form, and
        // the name or image opens the product page with isShow false.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as OrderDetailBean.OrderProductsBean
            when (view.id) {
                R.id.item_product_btn_add -> {
                    // The reorderData observer dismisses the dialog and, on success, posts
                    // UpdateCart on RxBus.
                    viewModel.reorder(item.order_id, item.order_product_id)
                    showLoadingDialog()
                }
                R.id.item_product_btn_return-> {
                    //申请售后
                    val bundle = Bundle()
                    bundle.putInt("orderProductId", item.order_product_id)
                    bundle.putInt("quantity", item.quantity)
                    val intent = Intent(this, ApplyReturnActivity::class.java)
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
                R.id.item_product_tv_name, R.id.item_product_img -> {
                    //进入商品详情页
                    val bundle = Bundle()
                    bundle.putInt("productId", item.product_id)
                    bundle.putBoolean("isShow", false)
                    val intent = Intent(this, ProductDetailActivity::class.java)
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
            }
        }

        // All three outcomes only show the dialog's message as a toast.
        shareDialog.setOnShareListener(object : ShareDialog.OnShareListener {
            override fun onShareSuccess(msg: String) {
                toastShort(msg)
            }

            override fun onShareFailed(msg: String) {
                toastShort(msg)
            }

            override fun onShareCancel(msg: String) {
                toastShort(msg)
            }
        })
    }

    override fun initLiveDate() {
        // Each observer first dismisses the loading dialog shown when its request started, then
        // acts on SUCCESS or toasts the message.
        viewModel.detailData.observe(this, Observer {
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                placeData(it)
            } else {
                toastShort(it.message)
            }
        })

        viewModel.payOrderData.observe(this, Observer {
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                val bundle = Bundle()
                // The response is passed to PaymentActivity as a JSON string under paymentInfo;
                // this screen then finishes with RESULT_OK.
                bundle.putString("paymentInfo", Gson().toJson(it))
                val intent = Intent(this, PaymentActivity::class.java)
                intent.putExtras(bundle)
                startActivity(intent)
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                toastShort(it.message)
            }

        })
        viewModel.cancelOrderData.observe(this, Observer {
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                // On success the message is shown and the screen closes with RESULT_OK.
                toastShort(it.message)
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                toastShort(it.message)
            }
        })

        viewModel.reorderData.observe(this, Observer {
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                RxBus.post(RxEvents.UpdateCart())
                toastShort(it.message)
            } else {
                toastShort(it.message)
            }
        })
    }

    private fun placeData(bean: OrderDetailBean) {
        // Stops a countdown from an earlier response before a new one may start.
        flashTimer?.cancel()
        if (bean.order_status_code == OrderStatus.UNPAID.code) {
            // Unpaid orders paid by bank, free or on delivery get no pay bar; other unpaid orders
            // get cancel and pay buttons bound to this bean. Orders in any other status leave the
            // bar's visibility as it is.
            if (bean.payment_code == PaymentMethod.BANK.code || bean.payment_code == PaymentMethod.FREE.code   || bean.payment_code == PaymentMethod.DELIVERY.code) {
                order_detail_ll_pay.visibility = View.GONE
            } else {
                order_detail_ll_pay.visibility = View.VISIBLE
                order_detail_btn_cancel.setOnClickListener(CancelOrderClickListener(this, bean))
                order_detail_btn_pay.setOnClickListener {
                    viewModel.payOrder(bean.order_id)
                    showLoadingDialog()
                }
                detail = bean
            }
        }
        // Domestic builds show the first name only; others add the last name. A calling code is
        // prefixed with + and joined straight to the number, e.g. first name Ann, code 44, phone
        // 7000 gives Ann(+447000). Address parts are joined with no separator.
        if (AppConfig.international == Global.DOMESTIC) {
            if (!bean.shipping_calling_code.isBlank()) {
                order_detail_tv_consignee.text = bean.shipping_firstname + "(+" + bean.shipping_calling_code + bean.shipping_telephone + ")"
            } else {
                order_detail_tv_consignee.text = bean.shipping_firstname + "(" + bean.shipping_telephone + ")"
            }
            order_detail_tv_address.text = bean.shipping_country + bean.shipping_zone + bean.shipping_city + bean.shipping_county + bean.shipping_address_1
        } else {
            if (!bean.shipping_calling_code.isBlank()) {
                order_detail_tv_consignee.text = bean.shipping_firstname + " " + bean.shipping_lastname + "(+" + bean.shipping_calling_code + bean.shipping_telephone + ")"
            } else {
                order_detail_tv_consignee.text = bean.shipping_firstname + " " + bean.shipping_lastname + "(" + bean.shipping_telephone + ")"
            }
            order_detail_tv_address.text = bean.shipping_country + bean.shipping_zone + bean.shipping_city + bean.shipping_county + bean.shipping_address_1
        }

        // Same format for the payment contact; the international branch also treats a null calling
        // code as blank.
        if (AppConfig.international == Global.DOMESTIC) {
            if (!bean.payment_calling_code.isBlank()) {
                order_detail_tv_pay_consignee.text = bean.payment_firstname + "(+" + bean.payment_calling_code + bean.payment_telephone + ")"
            } else {
                order_detail_tv_pay_consignee.text = bean.payment_firstname + "(" + bean.payment_telephone + ")"
            }
            order_detail_tv_pay_address.text = bean.payment_country + bean.payment_zone + bean.payment_city + bean.payment_county + bean.payment_address_1
        } else {
            if (!bean.payment_calling_code.isNullOrBlank()) {
                order_detail_tv_pay_consignee.text = bean.payment_firstname + " " + bean.payment_lastname + "(+" + bean.payment_calling_code + bean.payment_telephone + ")"
            } else {
                order_detail_tv_pay_consignee.text = bean.payment_firstname + " " + bean.payment_lastname + "(" + bean.payment_telephone + ")"
            }
            order_detail_tv_pay_address.text = bean.payment_country + bean.payment_zone + bean.payment_city + bean.payment_county + bean.payment_address_1
        }

        // The pickup phone is shown with + but no calling code, and the pickup name is appended
        // after the address.
        if (bean.pickup == null) {
            pick_ll.visibility = View.GONE
        } else {
            pick_ll.visibility = View.VISIBLE
            val pickName = bean.pickup.name + "(+" + bean.pickup.telephone + ")"
            order_detail_tv_pick_consignee.text = getString(R.string.pick_address_1) + pickName
            order_detail_tv_pick_address.text = getString(R.string.pick_place) + bean.pickup.country_name + bean.pickup.zone_name + bean.pickup.city_name + bean.pickup.county_name + bean.pickup.address+bean.pickup.name
        }

        // Rows keep this order: products, totals, four info rows, histories. The adapter gets the
        // status before notifyDataSetChanged, so rows bind with it.
        dataList.clear()
        dataList.addAll(bean.order_products)
        dataList.addAll(bean.totals)
        dataList.add(OrderDetailBean.OrderInfo(getString(R.string.order_no), bean.number))
        dataList.add(OrderDetailBean.OrderInfo(getString(R.string.order_date), bean.date_added))
        dataList.add(OrderDetailBean.OrderInfo(getString(R.string.pay_method), bean.payment_method))
        dataList.add(OrderDetailBean.OrderInfo(getString(R.string.shipping_method), bean.shipping_method))
        dataList.addAll(bean.histories)
        val status = bean.order_status_code
        adapter.setOrderStatus(status)
        adapter.notifyDataSetChanged()
        // 拼团

        if (bean.group_buying==null){
            assemble_view.visibility=View.GONE
        }else{
            // Share content uses the first product's name twice, its encoded image path and the
            // group link, so this branch expects at least one product.
            assemble_view.visibility=View.VISIBLE
            val  url=returnImagePath(bean.order_products[0].image)
            shareDialog.setShareParams(ShareParams(bean.order_products[0].name,bean.order_products[0].name,url,bean.group_buying.href))
            if (bean.group_buying.members!=null){
                //拼团人数
                val count=bean.group_buying.quantity-bean.group_buying.members.size

                // Remaining places are quantity minus members, e.g. 5 places with 3 members leaves
                // 2 for the tip.
                assemble_num.text= String.format(getString(R.string.order_perosn_tip),count)
                // A full group gets a disabled share button and the success text. An expired group
                // gets a disabled button, the over text and a hidden count. Otherwise the button
                // is enabled and a zero placeholder shows until the first tick.
                if (count==0){
                    welcome_person_btn.isEnabled=false
                    welcome_person_btn.setBackgroundResource(R.drawable.selector_cart_btn_share_white)
                    order_assemble_time.text=getString(R.string.assemble_time_yes)
                }else if(bean.group_buying.time_left<=0){
                    welcome_person_btn.isEnabled=false
                    welcome_person_btn.setBackgroundResource(R.drawable.selector_cart_btn_share_white)
                    order_assemble_time.text=getString(R.string.assemble_time_over)
                    assemble_num.visibility=View.GONE
                }else{
                    welcome_person_btn.isEnabled=true
                    welcome_person_btn.setBackgroundResource(R.drawable.selector_btn_ok)
                    order_assemble_time.text="00:00:00:00"
                    assemble_num.visibility=View.VISIBLE
                }
                //倒计时
                 flashEnd = SystemClock.elapsedRealtime() + bean.group_buying.time_left * 1000L + 50
                 // flashEnd and the timer length both add the same 50 ms, so onResume's remainder
                 // matches this timer; e.g. time_left 90 gives 90050 ms, ticking each second. The
                 // timer also runs for full or expired groups: with time_left 0 it lasts 50 ms and
                 // onFinish sets the end state.
                 flashTimer = object : CountDownTimer(bean.group_buying.time_left * 1000L+50, 1000) {

                    override fun onTick(millisUntilFinished: Long) {
                        // count is captured from placeData, so a full group keeps its success text
                        // on every tick.
                        if (count == 0) {
                            order_assemble_time.text = getString(R.string.assemble_time_yes)
                        } else {
                            order_assemble_time.text = String.format(getString(R.string.assemble_time_last), TimeUtil.getTimeFormMillis(millisUntilFinished))
                        }
                    }

                    // Disables sharing when time runs out; a full group still shows the success
                    // text.
                    override fun onFinish() {
                        welcome_person_btn.isEnabled=false
                        welcome_person_btn.setBackgroundResource(R.drawable.selector_cart_btn_share_white)
                        if (count == 0) {
                            order_assemble_time.text = getString(R.string.assemble_time_yes)
                        } else {
                            order_assemble_time.text = getString(R.string.assemble_time_over)
                        }
                    }
                }
                flashTimer?.start()
                // Kept so onResume can forward to these callbacks after onPause has cancelled the
                // running timer.
                flashTicks = flashTimer

                //拼团用户
                val linear = LinearLayoutManager(this)
                linear.orientation = LinearLayoutManager.HORIZONTAL
                person_rc.layoutManager = linear
                // This local adapter shadows the order list adapter; it shows member images in a
                // horizontal row.
                val adapter = PersonImageAdapter(bean.group_buying.members)
                person_rc.adapter = adapter
                adapter.notifyDataSetChanged()
            }

            // Set for any group order, even one with no member list, and opens the share dialog
            // filled above.
            welcome_person_btn.setOnClickListener {
                shareDialog.showDialog()
            }

        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // 暂停期间倒计时已停，从剩余时间接着倒计时
        val timer = flashTicks ?: return
        // The remaining time is flashEnd minus now, e.g. a 30 s pause on a 90050 ms countdown
        // resumes with 60050 ms; a remainder of zero or less leads straight to onFinish.
        flashTimer = object : CountDownTimer(flashEnd - SystemClock.elapsedRealtime(), 1000) {
            override fun onTick(millisUntilFinished: Long) = timer.onTick(millisUntilFinished)
            override fun onFinish() = timer.onFinish()
        }.start()
    }
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // flashEnd is left unchanged so onResume can compute what is left.
        flashTimer?.cancel()
    }

    // 对图片地址的文件名部分做URL编码，地址为空时返回null
    private fun returnImagePath(url: String): String? {
        // Uses UTF-8 form encoding, which turns spaces into +, so a/b/c d.png becomes a/b/c+d.png.
        // Without a slash the whole string is encoded. replace swaps every occurrence of that name
        // in the path, not only the last one.
        if (!url.isNullOrBlank()) {
            val oldUrl = url.substring(url.lastIndexOf("/") + 1)
            val newUrl = URLEncoder.encode(oldUrl, "utf-8")
            return url.replace(url.substring(url.lastIndexOf("/") + 1), newUrl)
        }
        return null
    }

}
