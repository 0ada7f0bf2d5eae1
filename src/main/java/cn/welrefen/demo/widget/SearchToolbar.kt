/*
 * A search bar inflated from view_search_toolbar. Each setter finds its view by id, fills it and
 * makes it visible. The title, menu text, menu icon and close button keep their layout visibility
 * until their setter is called.
 */
package cn.welrefen.demo.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import cn.welrefen.demo.R

/**
 * @Describe 搜索工具条
 */
class SearchToolbar : FrameLayout {
    /**
     * Each of the three constructors inflates the layout into this view, which must happen before
     * any getter or setter looks up a child by id.
     */
    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_search_toolbar, this)
    }

    /**
     * Not cached: each access runs findViewById again.
     */
    val editText: EditText
        get() = findViewById(R.id.v_search_toolbar_et_search)

    fun setHint(@StringRes resId: Int) {
        editText.hint = context.getString(resId)
    }

    fun setTitle(title: String) {
        findViewById<TextView>(R.id.v_search_toolbar_tv_title).apply {
            text = title
            visibility = View.VISIBLE
        }
    }

    fun setMenuText(@StringRes resId: Int, listener: (View) -> Unit) {
        findViewById<TextView>(R.id.v_search_toolbar_tv_menu).apply {
            setText(resId)
            visibility = View.VISIBLE
            // The listener receives the clicked view, and calling this again replaces the earlier
            // listener.
            setOnClickListener { listener(it) }
        }
    }

    fun setMenuIcon(@DrawableRes resId: Int, listener: (View) -> Unit) {
        findViewById<ImageView>(R.id.v_search_toolbar_img_menu).apply {
            setImageResource(resId)
            visibility = View.VISIBLE
            setOnClickListener { listener(it) }
        }
    }

    fun setOnActionBarCloseListener(listener: () -> Unit) {
        findViewById<ImageView>(R.id.v_search_toolbar_img_close).apply {
            visibility = View.VISIBLE
            setOnClickListener { listener() }
        }
    }
}
