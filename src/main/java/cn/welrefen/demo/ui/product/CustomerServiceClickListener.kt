/*
 * Click handler that requests storage-write and audio-record permissions through RxPermissions,
 * then either opens the customer service chat built by MQIntentBuilder or shows a no-permission
 * toast.
 */
package cn.welrefen.demo.ui.product

import android.Manifest
import android.view.View

import cn.welrefen.demo.R
import cn.welrefen.demo.utils.toastShort

import com.meiqia.meiqiasdk.util.MQIntentBuilder
import com.tbruyelle.rxpermissions2.RxPermissions

class CustomerServiceClickListener(private val activity: ProductDetailActivity) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val permissions = RxPermissions(activity)
        // With several permissions, RxPermissions request emits a single Boolean that is true only
        // when every one of them is granted.
        val disposable = permissions
            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO)
            .subscribe {
                // Open the customer service chat once the permissions are granted
                if (it) {
                    val intent = MQIntentBuilder(activity).build()
                    activity.startActivity(intent)
                    return@subscribe
                }

                toastShort(activity,
                    activity.getString(R.string.no_authority))
            }

        // The Disposable is handed to the activity through subscribeEvent instead of being kept by
        // this listener.
        activity.subscribeEvent(disposable)
    }

}
