/*
 * Base class for centered popups built on XPopup's CenterPopupView. Subclasses only provide the
 * layout id through setContentLayout, and callers open the popup with showDialog, which wraps this
 * view in an XPopup builder with its default settings.
 */
package cn.welrefen.demo.widget.dialog.base

import android.content.Context

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.CenterPopupView

open abstract class AbstractCenterDialog constructor(
    context: Context) :CenterPopupView(context){

    abstract fun setContentLayout() : Int

    override fun getImplLayoutId(): Int  = setContentLayout()

    /**
     * This method will throws NullPointException,call showDialog() instead
     */
    @Deprecated("This method will throws NullPointException,call showDialog() instead",
        ReplaceWith("super.show()", "com.lxj.xpopup.core.CenterPopupView"))
    override fun show(): BasePopupView = super.show()

    fun showDialog(){
        XPopup.Builder(context).asCustom(this).show()
    }
}
