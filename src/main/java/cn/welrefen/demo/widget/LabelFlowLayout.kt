/*
 * Shows a list of strings as clickable tag TextViews inside a FlowLayout. setData copies the list
 * and rebuilds every child. A click on a tag passes the tag view and its text to the listener from
 * setOnItemClickListener.
 */
package cn.welrefen.demo.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat

import cn.welrefen.demo.R
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.widget.flowlayout.FlowLayout

class LabelFlowLayout : FlowLayout {
    private val dataList = mutableListOf<String>()
    /**
     * The click lambda reads this field when the click happens, so the listener can be set before
     * or after setData, and clicks are ignored while it is null.
     */
    private var listener: ((view: View, value: String) -> Unit)? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    fun setOnItemClickListener(listener: (view: View, value: String) -> Unit) {
        this.listener = listener
    }

    fun setData(dataList: List<String>) {
        // The list is copied, so later changes to the caller's list do not affect the tags until
        // setData is called again.
        this.dataList.clear()
        this.dataList.addAll(dataList)
        initView()
    }

    private fun initView() {
        // Removing the old views first means a repeated call replaces the tags instead of adding
        // to them, and an empty list leaves the layout empty.
        removeAllViews()
        dataList.forEach { item ->
            addItemView(item)
        }
    }

    private fun addItemView(text: String) {
        val paddingVertical = DimensionCompat.dp2px(context, 6f)
        val margin = DimensionCompat.dp2px(context, 4f)
        val view = TextView(context).apply {
            val layoutParams = LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT
            )
            textSize = 12f
            layoutParams.setMargins(margin, margin, margin, margin)
            this.layoutParams = layoutParams
            // Each tag gets 12dp of side padding, 6dp of top and bottom padding, and 4dp of margin
            // on every side.
            setPadding(paddingVertical * 2, paddingVertical, paddingVertical * 2, paddingVertical)
        }
        view.text = text
        view.background = ContextCompat.getDrawable(view.context, R.drawable.selector_product_options_bg)
        view.setTextColor(ContextCompat.getColorStateList(view.context, R.drawable.selector_product_options_bg))
        view.setOnClickListener {
            listener?.invoke(it, text)
        }
        addView(view)
    }
}
