/*
 * A search bar that inflates its layout into itself. It offers setters for the search field's hint
 * and for a click handler on the menu text, plus direct access to the field. Every call finds the
 * child by id again, so each one works only after a constructor has inflated the layout.
 */
package cn.welrefen.demo.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.annotation.StringRes

import cn.welrefen.demo.R

/**
 * @Describe 分销origin 搜索工具条
 */
class DistributionSearchToolbar : FrameLayout {
    constructor(context: Context) : super(context) {
        initView(context)
    }

    private fun initView(context: Context) {
        // The one-argument constructor passes null attributes, so the styled-attribute lookup
        // below falls back to theme defaults.
        initView(context, null)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {

        LayoutInflater.from(context).inflate(R.layout.distibution_search_toolbar, this)
        // The returned TypedArray must be recycled after use, which the next lines do.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SearchToolbar)
        typedArray.getResourceId(R.styleable.SearchToolbar_android_hint, 0)
        typedArray.recycle()
    }

    fun setHint(@StringRes resId: Int) {
        val etSearchToolbarSearch = findViewById<BetterEditText>(R.id.d_search_toolbar_et_search)
        etSearchToolbarSearch.hint = context.getString(resId)
    }



    val editText: BetterEditText get() {
        return findViewById(R.id.d_search_toolbar_et_search)
    }

    fun setMenuOnClickListener(menuOnClickListener: (View) -> Unit) {

        findViewById<TextView>(R.id.d_search_toolbar_menu)
            .apply {
                // The clicked View is passed straight to the caller's lambda; calling this again
                // replaces the earlier handler.
                setOnClickListener {
                    menuOnClickListener(it)
                }
            }
    }

    fun setHint(hint: CharSequence) {
        val etSearchToolbarSearch = findViewById<BetterEditText>(R.id.d_search_toolbar_et_search)
        etSearchToolbarSearch.hint = hint
    }

}
