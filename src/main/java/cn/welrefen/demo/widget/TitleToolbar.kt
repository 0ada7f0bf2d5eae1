/*
 * A title bar inflated from view_title_toolbar, with a navigation area (icon and text), a title
 * and a menu text. Each setter looks its view up by id on every call and changes only that view.
 * None of the setters changes visibility.
 */
package cn.welrefen.demo.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.StringRes

import cn.welrefen.demo.R

/**
 * @Describe 标题工具条：导航图标/文字、标题、菜单文字
 */
class TitleToolbar : FrameLayout {
    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    /**
     * All three constructors inflate the same layout into this view before any setter can find its
     * children.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(context)
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_title_toolbar, this)
    }

    fun setTitle(@StringRes resId: Int) {
        findViewById<TextView>(R.id.v_title_toolbar_tv_title).setText(resId)
    }

    fun setTitle(title: CharSequence) {
        findViewById<TextView>(R.id.v_title_toolbar_tv_title).text = title
    }

    fun setMenuText(@StringRes resId: Int) {
        findViewById<TextView>(R.id.v_title_toolbar_tv_menu).setText(resId)
    }

    fun setMenuText(text: String) {
        findViewById<TextView>(R.id.v_title_toolbar_tv_menu).text = text
    }

    fun setMenuOnClickListener(listener: (View) -> Unit) {
        // Registers on the menu text view itself, and a later call replaces the earlier listener.
        findViewById<TextView>(R.id.v_title_toolbar_tv_menu).setOnClickListener {
            listener(it)
        }
    }

    fun setNavigationOnClickListener(listener: (View) -> Unit) {
        // Attached to the navigation container, not to its icon or text view.
        findViewById<View>(R.id.v_title_toolbar_ll_nav).setOnClickListener {
            listener(it)
        }
    }

    // 0 = 不显示图标
    fun setNavigationIcon(resId: Int) {
        findViewById<ImageView>(R.id.v_title_toolbar_img_nav).setImageResource(resId)
    }

    fun setNavigationText(@StringRes resId: Int) {
        findViewById<TextView>(R.id.v_title_toolbar_tv_nav).setText(resId)
    }

    fun setNavigationText(text: String) {
        findViewById<TextView>(R.id.v_title_toolbar_tv_nav).text = text
    }
}
