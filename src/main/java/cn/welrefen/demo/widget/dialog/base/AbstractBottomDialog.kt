/*
 * Base class for bottom-sheet popups built on XPopup's BottomPopupView. Subclasses supply a layout
 * id and override the setup hooks, which run once in onCreate. Callers open the sheet through
 * showDialog and can observe dismissal through a single callback.
 */
package cn.welrefen.demo.widget.dialog.base

import android.content.Context

import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.core.BottomPopupView

open abstract class AbstractBottomDialog constructor(
    context: Context) :BottomPopupView(context){

    /**
     * Holds at most one callback, and a later setOnDismissListener call replaces the earlier one.
     * While it is null, dismissal runs only the base logic.
     */
    private var onDismissListener : (()-> Unit)? = null

    abstract fun setContentLayout() : Int

    override fun onCreate() {
        super.onCreate()
        // The hooks run after the base class finishes its own creation, in a fixed order: data
        // first, then listeners, then LiveData observers.
        initData()
        initListener()
        initLiveData()
    }
    override fun getImplLayoutId(): Int  = setContentLayout()

    open fun initData(){
    }

    open fun initListener(){
    }

    open fun initLiveData(){

    }

    /**
     * This method will throws NullPointException,call showDialog() instead
     */
    @Deprecated("This method will throws NullPointException,call showDialog() instead",
        ReplaceWith("super.show()", "com.lxj.xpopup.core.BottomPopupView"))
    override fun show(): BasePopupView = super.show()

    fun showDialog(){
        val popup = XPopup.Builder(context)
            .asCustom(this)
        // Drag-to-dismiss is turned off for every sheet opened through showDialog.
        popup.popupInfo.enableDrag = false
        popup.show()
    }

    fun setOnDismissListener(listener: ()-> Unit){
        onDismissListener = listener
    }

    override fun onDismiss() {
        // The callback runs only after the base dismissal logic has completed.
        super.onDismiss()
        onDismissListener?.invoke()
    }
}
