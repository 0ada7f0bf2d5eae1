/*
 * Renders a product list through a multi-type adapter with one registered type, which uses
 * item_distribution_product. For each product it sets a struck-through original price when it
 * differs from the current price, joins the commission entries into one line, prefixes the product
 * id to the name in debug builds, and loads the image with Glide.
 */
package cn.welrefen.demo.ui.distribution.adapter

import android.text.SpannableString
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.widget.ImageView
import android.widget.TextView
import cn.welrefen.demo.AppConfig
import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.ProductListBean
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity

class DistributionProductListAdapter(data : List<MultiItemEntity>)
    : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data){

    init {
        // Only type 1 has a layout, and convert has no branch for any other type, so only items
        // whose getItemType returns 1 are drawn.
        addItemType(1, R.layout.item_distribution_product)
    }

    override fun convert(helper: BaseViewHolder?, item: MultiItemEntity?) {
        when(helper!!.itemViewType){
            1 ->{
                // Items of type 1 must be ProductListBean.DataBean, or this cast throws
                // ClassCastException.
                val bean = item as ProductListBean.DataBean
                val tvName = helper.getView<TextView>(R.id.item_distribution_product_tv_name)
                val tvNewPrice = helper.getView<TextView>(R.id.item_distribution_product_tv_new_price)
                val tvOldPrice = helper.getView<TextView>(R.id.item_distribution_product_tv_old_price)
                val img = helper.getView<ImageView>(R.id.item_distribution_product_img)
                val tvFlash = helper.getView<TextView>(R.id.item_distribution_product_tv_flash)
                val tvMoney = helper.getView<TextView>(R.id.item_distribution_product_tv_money)

                //原价，有折扣时使用
                if (bean.origin_price == bean.price) {
                    tvOldPrice.text = ""
                } else {
                    val string =
                        SpannableString(bean.origin_price_format)
                    string.setSpan(StrikethroughSpan(), 0, string.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    tvOldPrice.text = string
                }

                //佣金
                val list = bean.profits
                // Each entry is prefixed by two spaces, so ["a", "b"] gives "  a  b"; a null or
                // empty list leaves the view blank.
                var profits = ""
                list?.forEach{
                    profits = "$profits  $it"
                }
                tvMoney.text = profits

                //测试模式显示商品ID
                if (AppConfig.debug) {
                    // With product_id 42 and name "Tea" this shows "[42]Tea".
                    tvName.text = "[" + bean.product_id + "]" + bean.name
                }else{
                    tvName.text = bean.name
                }

                tvNewPrice.text = bean.price_format

                //显示图片
                Glide.with(mContext).load(bean.image)
                    .placeholder(R.drawable.img_place_holder)
                    .error(R.drawable.img_place_holder)
                    .into(img)
            }
        }
    }

}
