/*
 * Builds a bottom sheet where the user picks variants, options and a quantity for one product,
 * then passes the choice to an OptionListener. setData fills the views from a ProductDetailBean
 * and wires the plus, minus and confirm buttons. It then calls initSku to rebuild the variant grid
 * and the option rows. showOption records whether the action is a direct purchase, relabels the
 * confirm button, sets the price and shows the sheet; it uses productDetailBean with !!, so
 * setData must run first. The quantity lives only as text in the EditText and is parsed again on
 * each click.
 */
package cn.welrefen.demo.widget.dialog

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.productdetail.ProductDetailBean
import cn.welrefen.demo.bean.local.SkuEntity
import cn.welrefen.demo.bean.local.VariantEntity
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.utils.loadUri
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.dialog.base.AbstractBottomDialog
import cn.welrefen.demo.widget.sku.OptionFlowLayout
import cn.welrefen.demo.widget.sku.SkuFlowLayout
import cn.welrefen.demo.widget.sku.SkuLayout

import com.lxj.xpopup.util.XPopupUtils

class OptionDialog(context: Context) : AbstractBottomDialog(context) {

    /**
     * Null until setData runs; initSku and showOption dereference it with !!.
     */
    private var productDetailBean: ProductDetailBean? = null
    private var onOptionListener: OptionListener? = null
    /**
     * False until showOption sets it. The confirm listener reads this property when clicked, not
     * when it was built, so it passes the value from the latest showOption call.
     */
    private var buyNow = false

    fun setOptionListener(listener: OptionListener) {
        this.onOptionListener = listener
    }

    override fun setContentLayout(): Int {
        return R.layout.dialog_product_options
    }

    /**
     * Can be called again with another product: the listeners are replaced and initSku clears and
     * rebuilds the option container, so rows do not pile up.
     */
    fun setData(productDetailBean: ProductDetailBean) {
        this.productDetailBean = productDetailBean
        findViewById<ImageView>(R.id.dialog_options_img_logo)
            .loadUri(productDetailBean.image)

        // Uses buyNow as left by an earlier showOption call. On a first call it is still false, so
        // the button shows the add-to-cart label until showOption relabels it.
        if (buyNow) {
            if (productDetailBean.group_buying != null) {
                findViewById<TextView>(R.id.dialog_add_cart).run {
                    text = context.getString(R.string.grop_buy_now)
                }
            } else {
                findViewById<TextView>(R.id.dialog_add_cart).run {
                    text = context.getString(R.string.buy_now)
                }
            }
        }
        if (!buyNow) {
            findViewById<TextView>(R.id.dialog_add_cart).setText(R.string.add_cart)
        }

        findViewById<TextView>(R.id.dialog_options_tv_name).run {
            text = productDetailBean.name
        }
        findViewById<EditText>(R.id.dialog_options_tv_quantity).run {
            // The quantity starts at the product minimum.
            setText(productDetailBean.minimum.toString())
        }
        findViewById<TextView>(R.id.dialog_options_tv_plus).run {
            setOnClickListener {
                // Empty or unparseable text counts as 0, so plus on an empty field gives 1. No
                // upper bound is applied here.
                val num = (this@OptionDialog.findViewById<EditText>(R.id.dialog_options_tv_quantity).text
                    .toString().toIntOrNull() ?: 0) + 1
                this@OptionDialog.findViewById<EditText>(R.id.dialog_options_tv_quantity).run {
                    setText(num.toString())
                }
            }
        }
        findViewById<TextView>(R.id.dialog_options_tv_minus).run {
            setOnClickListener {
                val num = this@OptionDialog.findViewById<EditText>(R.id.dialog_options_tv_quantity).text
                    .toString().toIntOrNull() ?: 0
                // Decrements only while the value is above the minimum. For example, with minimum
                // 2 the value 3 becomes 2, and 2 then stays. Empty or non-numeric text counts as 0
                // and is left as it is.
                if (num > productDetailBean.minimum!!.toInt()) {
                    val num = this@OptionDialog.findViewById<EditText>(R.id.dialog_options_tv_quantity).text
                        .toString().toInt() - 1
                    this@OptionDialog.findViewById<EditText>(R.id.dialog_options_tv_quantity).run {
                        setText(num.toString())
                    }
                }
            }
        }
        findViewById<TextView>(R.id.dialog_add_cart).run {
            setOnClickListener {
                val length = this@OptionDialog.findViewById<EditText>(R.id.dialog_options_tv_quantity).text.length
                // Only an empty field is checked here. In that case the sheet stays open and
                // addCart is not called.
                if (length == 0) {
                    toastShort(this@OptionDialog.context, "请输入数量~")
                    return@setOnClickListener
                }
                // When the product has no options, addCart gets null as the option string.
                if (productDetailBean.options.isEmpty()) {
                    onOptionListener?.addCart(
                        productDetailBean.product_id,
                        productDetailBean.group_buying,
                        this@OptionDialog.findViewById<EditText>(R.id.dialog_options_tv_quantity).text
                            .toString().toInt(),
                        null,
                        buyNow
                    )
                } else {
                    // Collects each non-blank OptionFlowLayout result in child order, skipping the
                    // title TextViews. The results are joined by commas inside braces: results a
                    // and b give {a,b}, and no selections give {}.
                    val builder = StringBuilder()
                    builder.append("{")
                    val optionIds = ArrayList<String>()
                    for (index in 0 until this@OptionDialog.findViewById<LinearLayoutCompat>(R.id.dialog_options_ll).childCount) {
                        if (this@OptionDialog.findViewById<LinearLayoutCompat>(R.id.dialog_options_ll)
                                .getChildAt(index) is OptionFlowLayout) {
                            val optionFlowLayout = this@OptionDialog.findViewById<LinearLayoutCompat>(R.id.dialog_options_ll).getChildAt(index)
                                    as OptionFlowLayout
                            if (!optionFlowLayout.result.isNullOrBlank()) {
                                optionIds.add(optionFlowLayout.result)
                            }
                        }
                    }
                    for ((index, option) in optionIds.withIndex()) {
                        builder.append(option)
                        if (index != optionIds.lastIndex) {
                            builder.append(",")
                        }
                    }
                    builder.append("}")
                    onOptionListener?.addCart(
                        productDetailBean.product_id,
                        productDetailBean.group_buying,
                        this@OptionDialog.findViewById<EditText>(R.id.dialog_options_tv_quantity).text.toString()
                            .toInt(),
                        builder.toString(),
                        buyNow
                    )
                }
                // Runs after either addCart branch, whether or not a listener is set.
                dismiss()
            }
        }
        // initSku reads the productDetailBean property, so the assignment at the top of setData
        // must come before this call.
        initSku()
    }

    /**
     * Turns each variant and its values into SkuEntity and VariantEntity lists for the SkuLayout.
     * It then adds, for every option, a title TextView followed by an OptionFlowLayout to the
     * options container.
     */
    private fun initSku() {
        findViewById<LinearLayoutCompat>(R.id.dialog_options_ll).removeAllViews()
        val skuList = ArrayList<SkuEntity>()
        this.productDetailBean!!.variant_data.variants.forEach { variantsBean ->
            val entityList = ArrayList<VariantEntity>()
            variantsBean.values.forEach { valuesBean ->
                entityList.add(
                    VariantEntity(
                        name = valuesBean.name,
                        childId = valuesBean.variant_value_id,
                        skuKey = "|" + variantsBean.variant_id + ":" + valuesBean.variant_value_id + "|"
                    )
                )
            }
            skuList.add(
                SkuEntity(
                    variantsBean.name, variantsBean.variant_id, entityList
                )
            )
        }
        findViewById<SkuLayout>(R.id.dialog_v_sku).initData(
            skuList, productDetailBean!!.variant_data.keys, productDetailBean!!.variant_data.skus
        )
        // Results equal to the current product_id are ignored. Any other id is passed to
        // onSkuListener, whose reaction is outside this class.
        findViewById<SkuLayout>(R.id.dialog_v_sku).setOnResultListener {
            if (it != productDetailBean!!.product_id) {
                onOptionListener?.onSkuListener(it)
            }
        }
        findViewById<LinearLayoutCompat>(R.id.dialog_options_ll).removeAllViews()
        productDetailBean!!.options.forEach { optionsBean ->
            val textView = TextView(context).apply {
                layoutParams = LinearLayoutCompat.LayoutParams(
                    LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                    LinearLayoutCompat.LayoutParams.WRAP_CONTENT
                )
                    .apply {
                        setMargins(0, DimensionCompat.dp2px(context, 10f), 0, 0)
                    }
            }.apply {
                setTextColor(ContextCompat.getColor(context, R.color.text_black))
                text = optionsBean.name
            }
            findViewById<LinearLayoutCompat>(R.id.dialog_options_ll).addView(
                textView
            )
            // The types radio and select are single choice; every other type is passed to initData
            // as multiple choice.
            val isSingle = optionsBean.type == "radio" || optionsBean.type == "select"
            findViewById<LinearLayoutCompat>(R.id.dialog_options_ll).addView(
                OptionFlowLayout(context).apply {
                    initData(optionsBean.option_values, isSingle, optionsBean.isRequired)
                }
            )
        }
    }

    /**
     * Caps the sheet at 85% of the window height, so a 2000 px window gives 1700 px.
     */
    override fun getMaxHeight(): Int {
        return (XPopupUtils.getWindowHeight(context) * 0.85F).toInt()
    }

    /**
     * Builds a summary string. It starts with the text of each selected view in every
     * SkuFlowLayout, then each selected view in every OptionFlowLayout, each followed by a space.
     * Last come the raw quantity text and the one_a string, so Red, L and quantity 2 give "Red L
     * 2" plus that suffix.
     */
    val selectedOption: String get() {
        var optionStr = ""

        val allSkuView = findViewById<SkuLayout>(R.id.dialog_v_sku).getAllFlow()
        allSkuView.forEach {
            if (it is SkuFlowLayout) {
                it.getAllViews().filter { it.isSelected }
                    .forEach { optionStr += "${(it as TextView).text} " }
            }
        }

        for (index in 0 until findViewById<LinearLayoutCompat>(R.id.dialog_options_ll).childCount) {
            val childAt = findViewById<LinearLayoutCompat>(R.id.dialog_options_ll).getChildAt(index)
            if (childAt is OptionFlowLayout) {
                childAt
                    .getAllViews()
                    .filter { it.isSelected }
                    .forEach { optionStr += "${(it as TextView).text} " }
            }
        }
        optionStr += findViewById<EditText>(R.id.dialog_options_tv_quantity)
            .text.toString() + context.getString(R.string.one_a)
        return optionStr
    }


    /**
     * Must follow setData. It stores buyNow for the confirm listener, relabels the button with the
     * same rule setData uses, fills in the minimum and the price, then shows the dialog.
     */
    fun showOption(buyNow: Boolean) {
        this.buyNow = buyNow
        if (buyNow) {
            // The group-buying label is used only when group_buying is present; otherwise the
            // plain buy-now label is shown.
            if (productDetailBean!!.group_buying != null) {
                findViewById<TextView>(R.id.dialog_add_cart).run {
                    text = context.getString(R.string.grop_buy_now)
                }
            } else {
                findViewById<TextView>(R.id.dialog_add_cart).run {
                    text = context.getString(R.string.buy_now)
                }
            }
        }
        if (!buyNow) {
            findViewById<TextView>(R.id.dialog_add_cart).setText(R.string.add_cart)
        }
        showPrice(buyNow)
        showDialog()

    }

    /**
     * Does nothing if setData has not run yet.
     */
    private fun showPrice(buyNow: Boolean) {
        val detail = this.productDetailBean
        if (detail != null) {
            //最小购买数量。
            findViewById<TextView>(R.id.tv_min_buy_quantity).run {
                val minBuy = context.getString(R.string.min_buy_num)
                text = "$minBuy${detail.minimum}"
            }
            // Adding to cart always shows tax_price_format. Buying now shows the flash sale price
            // if there is one, otherwise the group-buying price, otherwise tax_price_format.
            if (!buyNow) {
                findViewById<TextView>(R.id.dialog_options_tv_price).run {
                    text = detail.tax_price_format
                }
            } else {
                //只有秒杀才可以显示秒杀价
                if (detail.flash_sale != null) {
                    findViewById<TextView>(R.id.dialog_options_tv_price).run {
                        text = detail.flash_sale!!.price_format
                    }
                } else if (detail.group_buying != null) {
                    findViewById<TextView>(R.id.dialog_options_tv_price).run {
                        text = detail.group_buying!!.price
                    }
                } else {
                    findViewById<TextView>(R.id.dialog_options_tv_price).run {
                        text = detail.tax_price_format
                    }
                }
            }


        }
    }
    /**
     * addCart receives the product id, the group-buying data, the parsed quantity, the
     * brace-joined option string or null, and the buyNow flag. onSkuListener receives an id from
     * the SkuLayout that differs from the current product id.
     */
    interface OptionListener {
        fun addCart(
            productId: Int,
            group_buying: ProductDetailBean.GroupBuying?,
            quantity: Int,
            option: String?,
            buyNow: Boolean
        )

        fun onSkuListener(productId: Int)
    }
}
