/*
 * Shared singleton click listener that calls CustomDialogFragment's static dismissDialogFragment,
 * whatever view was clicked.
 */
package cn.welrefen.demo.ui.main

import android.view.View

import com.pedaily.yc.ycdialoglib.fragment.CustomDialogFragment

//关闭对话框
internal object DismissDialogClickListener : View.OnClickListener {

    override fun onClick(view: View?) {
        CustomDialogFragment.dismissDialogFragment()
    }

}
