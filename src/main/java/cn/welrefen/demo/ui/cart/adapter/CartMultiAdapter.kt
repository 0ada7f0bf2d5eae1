/*
 * Binds a flat shopping-cart list of store header rows (type 1, SellerBean) and product rows (type
 * 2, ProductsBean), in whatever order the data gives. It routes user actions on product rows back
 * to the host. Product rows use one of three layouts: gift rows, plain products, and discount-suit
 * rows that hold a nested list of suite items. Most taps go to onItemChildClickListener with the
 * row's adapter position, while typed quantities go to the quantity callback. Edit mode, flipped
 * by toggleMode, makes the check box change selection locally, record it in editCheckArray and
 * report the all-selected state through selectedAll.
 */
package cn.welrefen.demo.ui.cart.adapter

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.util.SparseBooleanArray
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.CartMultiBean.ProductGroupsBean.ProductsBean
import cn.welrefen.demo.bean.cloud.CartMultiBean.ProductGroupsBean.ProductsBean.SuitesBean
import cn.welrefen.demo.bean.cloud.CartMultiBean.ProductGroupsBean.SellerBean
import cn.welrefen.demo.bean.cloud.MarketingDiscountAttention
import cn.welrefen.demo.ui.product.ProductDetailActivity
import cn.welrefen.demo.utils.loadUri

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Every product bind reads marketingdiscountAttention to find the full-reduction notice whose id
 * equals the product's marketing_discount_id; the list given here is the one consulted.
 */
class CartMultiAdapter(data: List<MultiItemEntity>,private var marketingdiscountAttention : List<MarketingDiscountAttention>) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    /**
     * Gets the quantity typed into a row and that row's adapter position when the keyboard's Done
     * action is pressed; it is set through quantityEdit, and while it is null Done changes
     * nothing.
     */
    var quantity: ((quantity: Int?, adapterPosition: Int) -> Unit)? = null

    /**
     * When true, product check boxes flip isSelected in place instead of forwarding the click;
     * toggleMode is the shown way to change it.
     */
    internal var isEdit = false

    /**
     * Maps cart_id to the check box state at the moment it was tapped in edit mode, only for
     * products whose type is null or blank; selectAll, notifyData and therefore toggleMode clear
     * it.
     */
    val editCheckArray = SparseBooleanArray()
    /**
     * Called with the result of isSelectAll after each edit-mode check box tap; assigned through
     * the selectedAll function.
     */
    internal var selectedAll: ((isAll: Boolean) -> Unit)? = null

    /**
     * These numbers must match each item's itemType, because convert casts type 1 items to
     * SellerBean and type 2 items to ProductsBean.
     */
    init {
        addItemType(1, R.layout.item_cart_store)
        addItemType(2, R.layout.item_cart_product)
    }

    override fun convert(holder: BaseViewHolder?, item: MultiItemEntity?) {

        // Each branch sets every visibility and listener it relies on, because a recycled holder
        // keeps whatever the previous row left behind.
        when (holder!!.itemViewType) {
            1 -> {

                val sellerData = item as SellerBean;
                val tvMessageName = holder.getView<TextView>(R.id.item_cart_tv_seller_name)
                val imgAvatar = holder.getView<ImageView>(R.id.item_cart_seller_img)
                val llShipping = holder.getView<LinearLayoutCompat>(R.id.checkout_ll_shipping)

                // The shipping block is hidden in every cart header.
                llShipping.visibility = View.GONE

                tvMessageName.text = sellerData.store_name

                holder.itemView.setOnClickListener(EmptyClickListener)

                loadUri(imgAvatar, sellerData.avatar)

            }
            2 -> {

                val checkBox = holder.getView<CheckBox>(R.id.item_cart_check)!!
                val imgAvatar = holder.getView<ImageView>(R.id.item_cart_image)!!
                val tvName = holder.getView<TextView>(R.id.item_cart_tv_name)!!
                val tvAttr = holder.getView<TextView>(R.id.item_cart_tv_attr)!!
                val tvPrice = holder.getView<TextView>(R.id.item_cart_tv_price)!!
                val tvPlus = holder.getView<TextView>(R.id.item_cart_tv_plus)!!
                val tvMinus = holder.getView<TextView>(R.id.item_cart_tv_minus)!!
                val etQuantity = holder.getView<EditText>(R.id.item_cart_tv_quantity)!!
                val tvSubtotal = holder.getView<TextView>(R.id.item_cart_tv_subtotal)!!
                val ivDel = holder.getView<ImageView>(R.id.item_cart_ic_del)!!

                val littleBottom = holder.getView<LinearLayoutCompat>(R.id.little_bottom)!!
                val giveawayLl = holder.getView<LinearLayoutCompat>(R.id.giveaway_ll)!!
                val giveawayTvMessage = holder.getView<TextView>(R.id.giveaway_tv_message)!!
                val productCenterMsg = holder.getView<LinearLayoutCompat>(R.id.product_center_msg)!!
                val tvSubtotalSuit = holder.getView<TextView>(R.id.item_cart_tv_subtotal_suit)!!
                val productSuitLl = holder.getView<LinearLayoutCompat>(R.id.product_suit_ll)!!
                val productLl = holder.getView<LinearLayoutCompat>(R.id.product_ll)!!
                val suit_product_rc = holder.getView<RecyclerView>(R.id.suit_product_rc)!!


                val fullReductionLl = holder.getView<LinearLayoutCompat>(R.id.full_reduction_ll)!!
                val fullRequestTv = holder.getView<TextView>(R.id.full_request_tv)!!
                val gotoCheck = holder.getView<TextView>(R.id.goto_check)!!

                // The name label is chosen from gifts and type together: order_gift gets the
                // themed giveaway prefix, a product with suites gets the themed discount-suit
                // prefix, and anything else shows the bare name; gifts only decide whether the
                // giveaway line is shown and filled.
                val productsData = item as ProductsBean
                val giftsBeans = productsData.gifts
                if (giftsBeans.isNullOrEmpty()) {
                    giveawayLl.visibility = View.GONE
                    if (productsData.type=="order_gift"){
                        val color = mContext.getColor(R.color.themeColor)
                        // Html.fromHtml with a flags argument exists from API 24, where flag 0 is
                        // legacy mode; older releases use the one-argument form. The theme color
                        // goes into a font tag so only the prefix is colored.
                        if (android.os.Build.VERSION.SDK_INT >= 24) {
                            tvName.text = Html.fromHtml(
                                "<font color=" + color + ">${mContext.getString(R.string.giveaway)}" + "</font>" + productsData.name,
                                0
                            )
                        } else {
                            tvName.text = Html.fromHtml(
                                "<font color=" + color + ">${mContext.getString(R.string.giveaway)}" + "</font>" + productsData.name
                            )

                        }
                    }else{
                        if (productsData.suites.isEmpty()) {
                            tvName.text = productsData.name
                        }else{
                            //优惠套装
                            val color = mContext.getColor(R.color.themeColor)
                            if (android.os.Build.VERSION.SDK_INT >= 24) {
                                tvName.text = Html.fromHtml(
                                    "<font color=" + color + ">${mContext.getString(R.string.discount_suit)}" + "</font>" + productsData.name,
                                    0
                                )
                            } else {
                                tvName.text = Html.fromHtml(
                                    "<font color=" + color + ">${mContext.getString(R.string.discount_suit)}" + "</font>" + productsData.name
                                )

                            }

                        }
                    }
                } else {
                    giveawayLl.visibility = View.VISIBLE
                    if (productsData.type=="order_gift"){
                        val color = mContext.getColor(R.color.themeColor)
                        if (android.os.Build.VERSION.SDK_INT >= 24) {
                            tvName.text = Html.fromHtml(
                                "<font color=" + color + ">${mContext.getString(R.string.giveaway)}" + "</font>" + productsData.name,
                                0
                            )
                        } else {
                            tvName.text = Html.fromHtml(
                                "<font color=" + color + ">${mContext.getString(R.string.giveaway)}" + "</font>" + productsData.name
                            )

                        }
                    }else{
                        //赠品
                        val giftsBeanSB = StringBuilder()
                        // Joins gift names as name plus "x1" with full-width commas between them,
                        // so gifts A and B give "Ax1，Bx1"; the count written is always one.
                        for ((giftsBeanIndex, giftsBean) in productsData.gifts.withIndex()) {
                            giftsBeanSB.append("${giftsBean.name}x1")
                            if (giftsBeanIndex != productsData.gifts.lastIndex) {
                                giftsBeanSB.append("，")
                            }
                        }
                        giveawayTvMessage.text = giftsBeanSB.toString()
                        if (productsData.suites.isEmpty()) {
                            tvName.text = productsData.name
                        }else{
                            val color = mContext.getColor(R.color.themeColor)
                            if (android.os.Build.VERSION.SDK_INT >= 24) {
                                tvName.text = Html.fromHtml(
                                    "<font color=" + color + ">${mContext.getString(R.string.discount_suit)}" + "</font>" + productsData.name,
                                    0
                                )
                            } else {
                                tvName.text = Html.fromHtml(
                                    "<font color=" + color + ">${mContext.getString(R.string.discount_suit)}" + "</font>" + productsData.name
                                )

                            }
                        }
                    }
                }


                // Gift rows (order_gift or product_gift) show no delete icon, no little_bottom
                // block and no check box, so they can't be deleted or selected from here.
                if (productsData.type == "order_gift" || productsData.type == "product_gift") {
                    ivDel.visibility = View.GONE
                    littleBottom.visibility = View.GONE
                    checkBox.visibility = View.GONE
                    productCenterMsg.visibility = View.VISIBLE
                    imgAvatar.visibility = View.VISIBLE
                    productSuitLl.visibility = View.GONE
                    tvSubtotal.visibility = View.VISIBLE
                    tvSubtotalSuit.visibility = View.GONE
                    // For quantity 2 this reads "2", then the piece text, then " x ", then
                    // price_format.
                    tvPrice.text = productsData.quantity.toString() + mContext.getText(R.string.piece) + " x " + productsData.price_format

                    // New LayoutParams are built from the current ones on each bind so the gravity
                    // is reset: centered for gift and plain rows, top-aligned for suit rows.
                    val layoutParams = checkBox.layoutParams
                    val linearParams = LinearLayoutCompat.LayoutParams(layoutParams)
                    linearParams.gravity = Gravity.CENTER
                    checkBox.layoutParams = linearParams
                    // Taps on name and image are forwarded to the host, which tells them apart by
                    // the view passed.
                    tvName.setOnClickListener {
                        onItemChildClickListener?.onItemChildClick(
                            this@CartMultiAdapter, it, holder.adapterPosition
                        )
                    }

                    imgAvatar.setOnClickListener {
                        onItemChildClickListener?.onItemChildClick(
                            this@CartMultiAdapter, it, holder.adapterPosition
                        )
                    }

                } else {
                    ivDel.visibility = View.VISIBLE
                    littleBottom.visibility = View.VISIBLE
                    checkBox.visibility = View.VISIBLE
                    tvPrice.text = productsData.price_format
                    // A null suites list is treated like an empty one, giving the plain product
                    // layout.
                    if (productsData.suites==null||productsData.suites.isEmpty()){
                        productCenterMsg.visibility = View.VISIBLE
                        imgAvatar.visibility = View.VISIBLE
                        productSuitLl.visibility = View.GONE
                        tvSubtotal.visibility = View.VISIBLE
                        tvSubtotalSuit.visibility = View.GONE

                        val layoutParams = checkBox.layoutParams
                        val linearParams = LinearLayoutCompat.LayoutParams(layoutParams)
                        linearParams.gravity = Gravity.CENTER
                        checkBox.layoutParams = linearParams
                        tvName.setOnClickListener {
                            onItemChildClickListener?.onItemChildClick(
                                this@CartMultiAdapter, it, holder.adapterPosition
                            )
                        }

                        imgAvatar.setOnClickListener {
                            onItemChildClickListener?.onItemChildClick(
                                this@CartMultiAdapter, it, holder.adapterPosition
                            )
                        }

                    }else{
                        //套装

                        productCenterMsg.visibility = View.GONE
                        // Suit rows swap the single picture and middle block for the suite list,
                        // and the normal subtotal for the suite subtotal.
                        imgAvatar.visibility = View.GONE
                        productSuitLl.visibility = View.VISIBLE
                        tvSubtotal.visibility = View.GONE
                        tvSubtotalSuit.visibility = View.VISIBLE
                        tvSubtotalSuit.text = productsData.subtotal_format

                        val layoutParams = checkBox.layoutParams
                        val linearParams = LinearLayoutCompat.LayoutParams(layoutParams)
                        linearParams.gravity = Gravity.TOP
                        checkBox.layoutParams = linearParams



                        // A new layout manager and CartSuitAdapter are created on every bind of a
                        // suit row, so a recycled nested list always shows this product's suites.
                        val gridSuitLayoutManager = LinearLayoutManager(mContext)
                        gridSuitLayoutManager.orientation = LinearLayoutManager.VERTICAL
                        suit_product_rc.layoutManager = gridSuitLayoutManager
                        val adapter = CartSuitAdapter(productsData.suites)
                        suit_product_rc.adapter = adapter
                        adapter.notifyDataSetChanged()
                        // Tapping a suite item opens ProductDetailActivity directly for that
                        // item's product_id with isShow false, without going through the host.
                        adapter.setOnItemClickListener { dAdapter, view, position ->
                            val dataBean = dAdapter.getItem(position) as SuitesBean
                            val bundle = Bundle()
                            bundle.putInt("productId", dataBean.product_id)
                            bundle.putBoolean("isShow", false)

                            val intent = Intent(mContext, ProductDetailActivity::class.java)
                            intent.putExtras(bundle)
                            mContext.startActivity(intent)

                        }
                    }

                }

                // A marketing_discount_id of zero means no full-reduction offer; the notice is
                // also hidden when the list is empty or when no entry matches.
                if (productsData.marketing_discount_id!=0){

                    if (marketingdiscountAttention.isNotEmpty()){
                        fullReductionLl.visibility = View.GONE
                        // The notice is hidden first and shown only on a match; if several entries
                        // share the id, the last one sets the text and click behavior.
                        for (item in marketingdiscountAttention){
                            if (item.id==productsData.marketing_discount_id){
                                fullReductionLl.visibility = View.VISIBLE
                                val itemText = item.text
                                fullRequestTv.text = itemText

                                val itemIsReached = item.isReached
                                // A reached threshold hides the go-to prompt and removes the click
                                // listener, so a recycled row keeps no forwarding listener;
                                // otherwise the whole notice forwards clicks to the host.
                                if (itemIsReached){
                                    gotoCheck.visibility =  View.GONE
                                    fullReductionLl.setOnClickListener(null)
                                }else{
                                    gotoCheck.visibility =  View.VISIBLE
                                    fullReductionLl.setOnClickListener {
                                        onItemChildClickListener?.onItemChildClick(
                                            this@CartMultiAdapter, it, holder.adapterPosition
                                        )
                                    }
                                }

                            }
                        }

                    }else{
                        fullReductionLl.visibility = View.GONE
                    }

                }else{
                    fullReductionLl.visibility = View.GONE
                }


                val optionLabel = productsData.option_label
                // A null or blank option label hides the attribute line.
                if (optionLabel==null||optionLabel.isBlank()){
                    tvAttr.visibility = View.GONE
                }else{
                    tvAttr.visibility = View.VISIBLE
                    tvAttr.text = productsData.option_label
                }



                tvSubtotal.text = productsData.subtotal_format




                loadUri(imgAvatar, productsData.image)

                // Rebinding overwrites any typed but unsubmitted quantity with the model's value.
                etQuantity.setText("${productsData.quantity}")

                //输入框
                etQuantity.setOnEditorActionListener { _, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        // Only Done is handled, and only while a quantity callback is set. Empty
                        // text, text that doesn't parse and values of 1 or less are rewritten to
                        // "1" before the callback, so "0", "-5" or "abc" become 1 and "7" passes
                        // as 7.
                        quantity?.let {
                            if (etQuantity.text.isEmpty()) {
                                etQuantity.setText("1")
                            } else if (etQuantity.text?.toString()
                                    ?.toIntOrNull() ?: 1 <= 1
                            ) {
                                etQuantity.setText("1")
                            }
                            // The position is read at tap time, so a moved row reports its current
                            // index; it can be RecyclerView.NO_POSITION if the row is no longer in
                            // the adapter.
                            it.invoke(etQuantity.text?.toString()?.toIntOrNull() ?: 1,holder.adapterPosition)

                        }

                    }
                    // Returning true consumes every editor action, whether or not it was Done.
                    true
                }

                // Plus and minus don't change the quantity here; the host acts on the view and
                // position it receives.
                tvPlus.setOnClickListener {
                    onItemChildClickListener?.onItemChildClick(
                        this@CartMultiAdapter,
                        it,
                        holder.adapterPosition
                    )

                }

                tvMinus.setOnClickListener {

                    onItemChildClickListener?.onItemChildClick(
                        this@CartMultiAdapter,
                        it,
                        holder.adapterPosition
                    )
                }


                ivDel.setOnClickListener {
                    onItemChildClickListener?.onItemChildClick(
                        this@CartMultiAdapter,
                        it,
                        holder.adapterPosition
                    )
                }
                // The check box is restored from the model on each bind, since recycled boxes keep
                // their last state.
                checkBox.isChecked = productsData.isSelected
                // CheckBox toggles its own checked state before the click listener runs, so
                // checkBox.isChecked inside this block is already the new state.
                checkBox.setOnClickListener {
                    if (isEdit) {
                        // The model's flag is changed directly with no rebind, so the box and
                        // isSelected stay in step only if they matched before the tap.
                        productsData.isSelected = !productsData.isSelected
                        if (productsData.type.isNullOrBlank()) {
                            editCheckArray.put(
                                productsData.cart_id,
                                checkBox.isChecked
                            )
                        }
                        // Reports the whole-list state after each tap, so with 3 product rows and
                        // 2 selected it passes false, and selecting the third passes true.
                        if (selectedAll != null) {
                            selectedAll!!(isSelectAll())
                        }
                        Log.i("打印", "是否是否全选 isSelectAll: ${isSelectAll()}")
                    } else {
                        // Outside edit mode the tap is only forwarded; isSelected is not changed
                        // here, and the host decides what follows.
                        onItemChildClickListener?.onItemChildClick(
                            this@CartMultiAdapter,
                            it,
                            holder.adapterPosition
                        )
                    }
                }



            }
        }
    }


    /**
     * Entering or leaving edit mode also clears editCheckArray through notifyData and rebinds
     * every row, so box states are re-read from isSelected.
     */
    fun toggleMode() {
        isEdit = !isEdit
        notifyData()
    }

    /**
     * Sets isSelected on every ProductsBean, gift rows included, and clears editCheckArray without
     * refilling it before rebinding all rows.
     */
    fun selectAll(selAll: Boolean) {
        editCheckArray.clear()
        data.filterIsInstance<ProductsBean>().forEach {
            it.isSelected = selAll
        }
        notifyDataSetChanged()
    }

    /**
     * 顺便获取是否全选数据状态
     * @return Boolean
     */
    fun isSelectAll(): Boolean {
        // Counts type 2 rows whose isSelected is true and compares that with the number of type 2
        // rows; with no product rows both counts are 0, so the result is true.
        val tempProductList = mutableListOf<MultiItemEntity>()
        data.filter { it.itemType == 2 && (it as ProductsBean).isSelected }
            .forEach {
                tempProductList.add(it)
            }
        // store header rows are not selectable, so only product rows are counted
        if (tempProductList.size == data.count { it.itemType == 2 }) {
            return true
        }
        return false
    }

    /**
     * Stores the callback that edit-mode taps call with the all-selected result.
     */
    fun selectedAll(selected: (isAll: Boolean) -> Unit) {
        selectedAll = selected
    }

    /**
     * Stores the callback that the Done action calls with the parsed quantity and row position.
     */
    fun quantityEdit(quantity: (Int?, Int) -> Unit) {
        this.quantity = quantity
    }


    /**
     * Drops every recorded edit-mode state and rebinds all rows from the model.
     */
    fun notifyData() {
        editCheckArray.clear()
        notifyDataSetChanged()
    }


}
