package cn.welrefen.demo

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.ui.account.SignInActivity
import cn.welrefen.demo.utils.LogUtil
import com.blankj.utilcode.util.Utils
import com.facebook.FacebookSdk

/**
 * Application class that sets up logging, the Facebook SDK and AndroidUtilCode, and handles
 * app-wide sign-in and upgrade events.
 */
class App : Application() {

    companion object {
        /**
         * Set at the start of onCreate; reading it before the application is created throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: App
    }

    /**
     * Read from the package manager on every access, and null when no version name is set.
     */
    val versionName: String?
        get() = packageManager.getPackageInfo(packageName, 0).versionName

    override fun onCreate() {
        super.onCreate()
        instance = this
        LogUtil.init(AppConfig.debug)
        // Facebook login (login/method/Facebook.kt) needs the initialised SDK
        FacebookSdk.sdkInitialize(this)
        // AndroidUtilCode (utils/CacheUtil.kt) needs the application; on a device its manifest provider sets it
        Utils.init(this)
        // HTTP 401 (BaseViewModel): sign in again
        RxBus.receive(RxEvents.Login::class.java).subscribe {
            // Started from the application context, not an activity, so FLAG_ACTIVITY_NEW_TASK is
            // required or startActivity throws.
            startActivity(Intent(this, SignInActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        // HTTP 426 (BaseViewModel): open the download address of the new version
        LocalBroadcastManager.getInstance(this).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // A broadcast without a "url" extra is ignored.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(intent.getStringExtra("url") ?: return))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }, IntentFilter("cn.welrefen.action.upgrade"))
    }
}
