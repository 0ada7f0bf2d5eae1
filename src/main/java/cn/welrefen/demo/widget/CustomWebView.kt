/*
 * A WebView that records its latest scroll offsets in public fields and forwards every scroll
 * change to a single optional listener. Setting a new listener replaces the previous one.
 */
package cn.welrefen.demo.widget

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

class CustomWebView : WebView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    /**
     * These fields hold -1 until the first scroll change arrives.
     */
    var l=-1
    var t=-1
    var oldl=-1
    var oldt=-1
    var touchMax=200f

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        this.l=l
        this.t=t
        this.oldl=oldl
        this.oldt=oldt
        onScrollChangeListener?.invoke(l, t, oldl, oldt)
    }

    private var onScrollChangeListener: ((l: Int, t: Int, oldl: Int, oldt: Int) -> Unit)?=null


    fun setOnSchollChangedListener(listener: (l: Int, t: Int, oldl: Int, oldt: Int) -> Unit){
        onScrollChangeListener = listener
    }
}
