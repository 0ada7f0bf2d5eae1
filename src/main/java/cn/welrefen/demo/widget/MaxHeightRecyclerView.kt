/*
 * A RecyclerView whose measured height is capped by android:maxHeight. Only the constructors that
 * take attributes read the cap. onMeasure replaces the height spec whenever the cap is positive.
 */
package cn.welrefen.demo.widget

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet

import androidx.recyclerview.widget.RecyclerView

import cn.welrefen.demo.R

class MaxHeightRecyclerView : RecyclerView {
    private var mMaxHeight = 0

    /**
     * With no attributes the cap stays 0, so height is measured with the parent's spec.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initialize(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initialize(context, attrs)
    }

    private fun initialize(context: Context, attr: AttributeSet) {
        val typedArray: TypedArray = context.obtainStyledAttributes(attr, R.styleable.MaxHeightRecyclerView)
        // getLayoutDimension returns pixels, or -1 for match_parent and -2 for wrap_content; it
        // keeps 0 when the attribute is absent, and these non-positive values all mean no cap.
        mMaxHeight = typedArray.getLayoutDimension(R.styleable.MaxHeightRecyclerView_android_maxHeight, mMaxHeight)
        typedArray.recycle()
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // Example: for a maxHeight of 300px the spec becomes AT_MOST 300 whatever the parent
        // passed, so shorter content wraps and taller content scrolls within 300px.
        val mHeightSpec = if (mMaxHeight > 0) MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST) else heightSpec
        super.onMeasure(widthSpec, mHeightSpec)
    }
}
