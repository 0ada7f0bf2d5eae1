/*
 * Renders each discount package as a row that is either expanded or collapsed. The title shows the
 * name followed by the price in the theme color. An expanded row lists its children vertically
 * with SuitProductdapter and shows an add-to-cart button; a collapsed row lists them horizontally
 * with SuitLittleAdapter. map holds the single expanded position and checkedPosition mirrors it. A
 * tap updates both, then calls notifyDataSetChanged so convert rebinds every visible row, picking
 * showUp or showDown from map.
 */
package cn.welrefen.demo.ui.suit.adapter

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.productdetail.ProductDetailBean
import cn.welrefen.demo.ui.product.ProductDetailActivity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class SuitAdapter( data: List<ProductDetailBean.SuitesBean>) : BaseQuickAdapter<ProductDetailBean.SuitesBean, SuitAdapter.ViewHolder>(R.layout.item_suit_title, data) {
    /**
     * Holds at most one key, because every put follows clear().
     */
    private val map= HashMap<Int,Boolean>()
    /**
     * -1 means no row is expanded.
     */
    private var checkedPosition = -1
    /**
     * Becomes true on the first user tap and is never reset; from then on row 0 is no longer
     * forced open.
     */
    private var isClick: Boolean = false
    /**
     * True only while showUp/showDown run inside convert; the notify calls are skipped while it is
     * set.
     */
    private var onBind: Boolean = false

    override fun convert( holder: ViewHolder,  item: ProductDetailBean.SuitesBean) {
        val hexColor: Int = mContext.getColor(R.color.themeColor)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Html.fromHtml turns the font tag into a colored span, so only the price takes the
            // theme color, inserted as a decimal int. API 24+ passes the legacy mode flag; older
            // versions use the one-argument form.
            holder.tvName.text = Html.fromHtml(item.name + "   " + "<font color=" + hexColor + ">" + item.price + "</font>", Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            holder.tvName.text = Html.fromHtml(item.name + "   " + "<font color=" + hexColor + ">" + item.price + "</font>")
        }

        // Until a tap happens, binding row 0 resets the selection to row 0, so the first package
        // starts expanded.
        if (!isClick && holder.position == 0) {
            map.clear()
            map.put(holder.position,true)
            checkedPosition = holder.position
        }

        holder.selectBtn.setOnClickListener {
            isClick = true
            // isSelect was written by the last bind. Tapping the expanded row empties map, so no
            // row stays open. Tapping another row moves the expansion there, and the old row
            // collapses on rebind.
            if (item.isSelect) {
                map.remove(holder.position)
                if(map.isEmpty()){
                    checkedPosition = -1
                }
            } else {
                map.clear()
                map.put(holder.position,true)
                checkedPosition = holder.position
            }

            if (!onBind) {
                notifyDataSetChanged()
            }
        }

        onBind = true
        // Only the position stored in map expands. Every other row collapses, which also undoes
        // expanded state left on a recycled view.
        if (map.isNotEmpty() && map.containsKey(holder.position))
        {
            showUp(holder, item)
        } else {
            showDown(holder, item)
        }
        onBind = false
        // Registers the button so the activity's item-child listener gets its clicks along with
        // this row's position.
        holder.addOnClickListener(R.id.add_cart_btn)
    }

    /**
     * A new child adapter and layout manager are built on every bind, sized to item.children, so
     * recycled rows never show another package's children.
     */
    private fun setListData(holder: ViewHolder,  item: ProductDetailBean.SuitesBean, expanded: Boolean) {
        if (expanded) {
            val manager = LinearLayoutManager(mContext)
            holder.itemProductRc.layoutManager = manager
           val data: MutableList<ProductDetailBean.SuitesBean.ChildrenBean> = item.children

            val productdapter = SuitProductdapter(data);
            holder.itemProductRc.adapter = productdapter
            productdapter.notifyDataSetChanged()
            productdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                    // Opens ProductDetailActivity for the tapped child's product_id with isShow
                    // false.
                    val productBean = adapter.getItem(i) as ProductDetailBean.SuitesBean.ChildrenBean
                    val bundle = Bundle()
                    bundle.putInt("productId", productBean.product_id)
                    bundle.putBoolean("isShow",false)
                    val intent = Intent(mContext, ProductDetailActivity::class.java)
                    intent.putExtras(bundle)
                    mContext!!.startActivity(intent)
                }
            })
        } else {
            holder.itemProductRc.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            val data: MutableList<ProductDetailBean.SuitesBean.ChildrenBean> = item!!.children
            var  adapter=SuitLittleAdapter(data)
            holder.itemProductRc.adapter = adapter
            adapter.notifyDataSetChanged()
            adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                    // Tapping a child in a collapsed row expands that row. Unlike the select
                    // button, this path never collapses a row.
                    isClick = true
                    map.clear()
                    map.put(holder.position,true)
                    checkedPosition = holder.position
                    if (!onBind) {
                        notifyDataSetChanged()
                    }
                }
            })
        }
    }

    /**
     * The isSelect flag written here is what the select-button handler reads to choose between
     * collapsing and expanding.
     */
    private fun showUp(holder: ViewHolder, item: ProductDetailBean.SuitesBean) {
        item.isSelect = true
        setListData(holder, item, true)
        holder.upDownImage.setImageResource(R.drawable.up)
        holder.addCartBtn.visibility = View.VISIBLE
    }

    private fun showDown(holder: ViewHolder, item: ProductDetailBean.SuitesBean) {
        item.isSelect = false
        setListData(holder, item, false)
        holder.upDownImage.setImageResource(R.drawable.down)
        holder.addCartBtn.visibility = View.GONE

    }

    inner  class  ViewHolder(itemView: View) : BaseViewHolder(itemView){
        val tvName: TextView =itemView.findViewById(R.id.item_suit_title_name)
        val upDownImage: ImageView = itemView.findViewById(R.id.up_down_image)
        val addCartBtn: TextView = itemView.findViewById(R.id.add_cart_btn)
        val itemProductRc: RecyclerView = itemView.findViewById(R.id.item_product_rc)
        val selectBtn: LinearLayoutCompat = itemView.findViewById(R.id.select_btn)
    }

}
