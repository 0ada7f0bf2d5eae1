package cn.welrefen.demo.ui.product.fragment

import android.view.View

object ProductDetailFragmentSetDataClosure5 : View.OnClickListener{
    override fun onClick(v: View?) {

    }

}
