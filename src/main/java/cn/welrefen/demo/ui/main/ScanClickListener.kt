/*
 * On click, and only while the fragment is attached to a MainActivity, requests storage-read and
 * camera permissions together. RxPermissions emits one boolean that is true only if every
 * requested permission is granted; in that case QRCaptureActivity is opened for a result,
 * otherwise a toast is shown. The subscription is handed to the fragment's subscribeEvent.
 */
package cn.welrefen.demo.ui.main

import android.Manifest
import android.view.View

import cn.welrefen.demo.ui.distribution.QRCaptureActivity
import cn.welrefen.demo.utils.toastShort

import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.functions.Consumer

//检测权限
internal class ScanClickListener(val fragment: MainFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Clicks while the fragment is detached or hosted elsewhere do nothing.
        if (fragment.activity != null && fragment.activity is MainActivity) {
            val permissions = RxPermissions(fragment)
            val subscribe = permissions.request(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA
            ).subscribe(Consumer {
                if (it) {
                    fragment.launchActivityForResult(QRCaptureActivity::class.java, 596)
                } else {
                    toastShort(fragment.context, "没有权限")
                }
            })
            fragment.subscribeEvent(subscribe)
        }
    }

}
