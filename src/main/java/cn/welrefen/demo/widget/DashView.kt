/*
 * A plain View whose constructors keep the context and whose measure pass stores a height in
 * dashHeight. onDraw only calls the parent, so the view paints nothing beyond its background.
 */
package cn.welrefen.demo.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

/**
 * @Describe 虚线分割
 */
class DashView : View {
    private var mContext: Context? = null

    private var dashWidth = 0

    private var dashHeight = 0

    private var spaceWidth = 0

    constructor(context: Context) : super(context) {
        mContext = context
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr){
        mContext=context
    }

    constructor(context: Context, attr: AttributeSet, defStyleAttr: Int) : super(context, attr, defStyleAttr){
        mContext=context
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // This reads the size from the incoming spec, which is the height the parent offers, not
        // necessarily the measured height that super has just set.
        dashHeight= MeasureSpec.getSize(heightMeasureSpec)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
    }

}
