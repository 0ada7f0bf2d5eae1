/*
 * A placeholder block made of an image and a text, inflated into this frame by every constructor.
 * The setters write straight to those two child views, and show and hide toggle the whole block.
 */
package cn.welrefen.demo.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import cn.welrefen.demo.R

class EmptyView : FrameLayout {
    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr){
        initView(context)
    }

    constructor(context: Context, attr: AttributeSet, defStyleAttr: Int) : super(context, attr, defStyleAttr){
        initView(context)
    }

    private fun initView(mContext: Context){
        LayoutInflater.from(mContext).inflate(R.layout.view_empty,this)

    }

    fun setIcon(resId: Int){
        findViewById<ImageView>(R.id.v_empty_img).setImageResource(resId)
    }
    fun setIcon(bitmap: Bitmap){
        findViewById<ImageView>(R.id.v_empty_img).setImageBitmap(bitmap)
    }
    /**
     * A null drawable clears the image.
     */
    fun setIcon(drawable: Drawable?){
        findViewById<ImageView>(R.id.v_empty_img).setImageDrawable(drawable)
    }
    fun setText(resId: Int){
        // Here resId is a string resource, whereas setIcon(Int) takes a drawable resource.
        findViewById<TextView>(R.id.v_empty_tv).setText(resId)
    }

    fun setText(charSequence: CharSequence){
        findViewById<TextView>(R.id.v_empty_tv).text = charSequence
    }

    fun show(){
        // Only GONE or INVISIBLE are changed, so calling show on a visible view does nothing.
        if(visibility == View.GONE || visibility == View.INVISIBLE) {
            visibility = View.VISIBLE
        }
    }

    fun hide(){
        // An INVISIBLE view is left unchanged, so hide only takes a fully visible view out of the
        // layout.
        if(visibility == View.VISIBLE) {
            visibility = View.GONE
        }
    }
}
