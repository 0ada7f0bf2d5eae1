/*
 * Serves as the base screen: it places each subclass's layout inside the shared activity_abstract
 * root with a title toolbar, and applies the language saved in AppPreferences before the context
 * is attached. onCreate fixes the order initActivity, base layout, subclass layout inflation,
 * initView, initLiveDate, initListener, so subclass views exist from initView onward. Three fields
 * hold shared state: Rx subscriptions collected for disposal in onDestroy, one result listener fed
 * by onActivityResult, and a lazily created loading dialog. The protected helpers cover the
 * keyboard, status bar and cutout styling, notifications and navigation.
 */
package cn.welrefen.demo.ui

import android.app.AppOpsManager
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.DisplayCutout
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import cn.welrefen.demo.R
import cn.welrefen.demo.utils.LogUtil
import cn.welrefen.demo.utils.preferences.AppPreferences
import cn.welrefen.demo.widget.TitleToolbar
import cn.welrefen.demo.widget.dialog.LoadingDialog
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.util.Locale

abstract class AbstractActivity : AppCompatActivity() {

    //观察者
    private val rxEvents = CompositeDisposable()

    /**
     * A single slot: a later setOnActivityResultListener call replaces the earlier listener rather
     * than adding a second one.
     */
    private var activityResultListener: ((requestCode: Int, resultCode: Int, data: Intent?) -> Unit)? =
        null

    /**
     * Wrapping the base context here, before onCreate, makes resources and layout inflation of
     * this activity use the saved locale instead of only the system one.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(initLanguage(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initActivity runs before any layout is set, so subclasses can adjust window settings
        // there, but none of their views exist yet.
        initActivity()
        setContentView(R.layout.activity_abstract)
        // initLayout inflates the subclass layout into abstract_root, which is why initView and
        // the later hooks can look up the subclass's views.
        initLayout()
        initView()
        initLiveDate()
        initListener()
    }

    protected abstract fun initActivity()

    protected abstract fun setContentLayout(): Int

    protected abstract fun initView()

    open fun initLiveDate() {}

    open fun initListener() {}


    /**
     * inflate with a non-null root attaches the inflated view as the last child of abstract_root,
     * after the children declared in activity_abstract.
     */
    private fun initLayout() {
        //设置抽象布局方向
        findViewById<LinearLayoutCompat>(R.id.abstract_root).layoutDirection = View.LAYOUT_DIRECTION_LOCALE
        //设置内容视图
        LayoutInflater.from(this)
            .inflate(setContentLayout(), findViewById<LinearLayoutCompat>(R.id.abstract_root))
        //绑定返回导航事件
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setNavigationOnClickListener {
            // The toolbar's navigation icon behaves the same as the system back key.
            this.onBackPressed()
        }
        //设置导航状态栏背景色
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setBackgroundColor(
            ContextCompat.getColor(
                this, R.color.white
            )
        )
    }

    //Activity is Show Title Toolbar
    protected fun showToolbar() {
        val titleToolbar = findViewById<TitleToolbar>(R.id.abstract_tool_bar)
        titleToolbar.visibility = View.VISIBLE
    }

    //Activity is hide Title Toolbar
    protected fun hideToolbar() {
        val titleToolbar = findViewById<TitleToolbar>(R.id.abstract_tool_bar)
        // GONE rather than INVISIBLE frees the toolbar's space, so the content below moves up into
        // it.
        titleToolbar.visibility = View.GONE
    }

    protected fun isLogin(): Boolean {
        return AppPreferences.getInstance().isLogin
    }

    /**
     * 观察者添加事件源
     * @param event  事件源
     */
    fun subscribeEvent(event: Disposable) {
        // Everything added here is disposed together in onDestroy; a disposable added after that
        // is disposed at once by the composite.
        rxEvents.add(event)
    }

    /**
     * Lets callers write someDisposable.subscribeEvent(); the JvmName is needed because this
     * extension and the one-argument member would otherwise both compile to
     * subscribeEvent(Disposable).
     */
    @JvmName("subscribeEventExt")
    fun Disposable.subscribeEvent() = subscribeEvent(this)

    /**
     * 在attachBaseContext()内初始化语言环境
     */
    private fun initLanguage(context: Context?): Context {
        //配置语言偏好
        val configuration = context?.resources?.configuration
        // Works on a copy so the configuration object of the incoming context is left untouched;
        // on N and later the first entry of the locale list is the primary locale, older releases
        // expose a single locale field.
        val newConfig = Configuration(configuration)
        //获取语言
        val primaryLocale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            (newConfig.locales[0])
        } else {
            (newConfig.locale)
        }
        //判断语言
        if (AppPreferences.getInstance().languageCode.isBlank().not()) {
            // Only the language part is compared: with "en" and "GB" saved and a system locale of
            // en-US the configuration is left unchanged; a blank saved code keeps the system
            // language.
            if (primaryLocale.language != AppPreferences.getInstance().languageCode) {
                //修改为用户语言
                val locale =
                    Locale(
                        AppPreferences.getInstance().languageCode,
                        AppPreferences.getInstance().languageCountry
                    )
                // setDefault changes the process-wide default locale, so formatting that relies on
                // the default also follows the saved language, not just resources.
                Locale.setDefault(locale)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    newConfig.setLocale(locale)
                } else {
                    newConfig.locale = locale
                }
            }
        }
        //当手机语言发生修改时,拦截生效
        return context!!.createConfigurationContext(Configuration(newConfig))
    }

    /**
     * 收起键盘
     */
    protected fun hideKeyboard() {
        val manager = (this.getSystemService(Context.INPUT_METHOD_SERVICE)) as InputMethodManager
        // peekDecorView returns the existing decor view without creating one; its window token
        // identifies this window to the input method manager.
        val v = this.window.peekDecorView()
        manager.hideSoftInputFromWindow(v.windowToken, 0)
    }

    /**
     * 呼出键盘
     */
    protected fun showKeyboard() {
        val manager = (this.getSystemService(Context.INPUT_METHOD_SERVICE)) as InputMethodManager
        // toggleSoftInput toggles, so if the keyboard is already visible this call hides it.
        manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }

    //判断点击事件不在EditText控件区域返回true,否则返回false
    private fun isShouldHideKeyboard(v: View?, event: MotionEvent): Boolean {
        // Returns false for a null focus or any view other than an EditText, so the keyboard is
        // hidden only when an EditText has focus.
        if (v != null && v is EditText) {
            val leftTop = intArrayOf(0, 0)
            //获取当前输入框的位置
            v.getLocationInWindow(leftTop)
            val left = leftTop[0]
            val top = leftTop[1]
            // Example: an EditText at window position (100, 200) sized 300 by 50 spans x 100 to
            // 400 and y 200 to 250; a tap at (150, 220) is inside and gives false, while a tap
            // exactly on an edge counts as outside.
            val bottom = top + v.height
            val right = left + v.width
            // 保留点击EditText的事件
            return !(event.x > left && event.x < right
                    && event.y > top && event.y < bottom)
        }
        return false
    }

    /**
     * 无返回值跳转Activity
     * @param targetActivity Class 目标Activity
     */
    @Deprecated(
        "建议使用LaunchActivity全局封装的跳转工具",
        replaceWith = ReplaceWith("launchActivity<MainActivity>()", "cn.welrefen.demo.utils.LaunchActivity")
    )
    /**
     * An explicit intent with no flags, so the target is started in this activity's task.
     */
    open fun launchActivity(targetActivity: Class<*>) {
        val intent = Intent(this, targetActivity)
        startActivity(intent)
    }

    /**
     * 携带数据包(bundle)跳转Activity
     * @param targetActivity Class 目标Activity
     * @param bundle Bundle 数据包
     */
    @Deprecated(
        "建议使用LaunchActivity全局封装的跳转工具",
        replaceWith = ReplaceWith("launchActivity<MainActivity>(value)", "cn.welrefen.demo.utils.LaunchActivity")
    )
    /**
     * putExtras copies the bundle's entries into the intent's extras.
     */
    open fun launchActivity(targetActivity: Class<*>, bundle: Bundle) {
        val intent = Intent(this, targetActivity)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * 跳转Activity且回调onActivityResult
     * @param targetActivity Class 目标Activity
     */
    @Deprecated(
        "建议使用LaunchActivity全局封装的跳转工具",
        replaceWith = ReplaceWith("launchActivityForResult<MainActivity>(value,requestCode,resultListener)", "cn.welrefen.demo.utils.LaunchActivity")
    )
    /**
     * The result comes back through onActivityResult below, which forwards it to the registered
     * listener together with this requestCode.
     */
    open fun launchActivityForResult(targetActivity: Class<*>, requestCode: Int) {
        val intent = Intent(this, targetActivity)
        startActivityForResult(intent, requestCode)
    }

    /**
     * 携带数据包跳转Activity且回调onActivityResult
     * @param targetActivity Class 目标Activity
     * @param bundle Bundle 数据包
     */
    @Deprecated(
        "建议使用LaunchActivity全局封装的跳转工具",
        replaceWith = ReplaceWith("launchActivityForResult<MainActivity>(value,requestCode,resultListener)", "cn.welrefen.demo.utils.LaunchActivity")
    )
    open fun launchActivityForResult(
        targetActivity: Class<*>,
        bundle: Bundle,
        requestCode: Int
    ) {
        val intent = Intent(this, targetActivity)
        intent.putExtras(bundle)
        startActivityForResult(intent, requestCode)
    }

    /**
     * Activity开启沉浸式体验
     */
    protected fun immersiveStyle() {
        // On M and later the status bar turns white with dark icons and content is laid out behind
        // it; a transparent spacer as tall as the status bar is inserted as the first child of
        // abstract_root to push content below it. Each call inserts another spacer, and below M
        // nothing changes.
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> {
                this.window.statusBarColor = Color.WHITE
                val decor: View = this.window.decorView
                decor.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                val statusBarView = View(this)
                statusBarView.setBackgroundColor(Color.TRANSPARENT)
                statusBarView.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    this.getStatusBarHeight()
                )
                val viewGroup = this.findViewById<LinearLayoutCompat>(R.id.abstract_root)
                viewGroup.addView(statusBarView, 0)
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                this.window.statusBarColor = Color.WHITE
                val decor: View = this.window.decorView
                decor.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                val statusBarView = View(this)
                statusBarView.setBackgroundColor(Color.TRANSPARENT)
                statusBarView.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    this.getStatusBarHeight()
                )
                val viewGroup = findViewById<LinearLayoutCompat>(R.id.abstract_root)
                viewGroup.addView(statusBarView, 0)
            }
            else -> {
                //TODO 低于Android 6的设备
            }
        }
    }

    /**
     * Activity开启沉浸式体验
     */
    open fun immersiveStatus() {
        // Unlike immersiveStyle the status bar becomes transparent and no spacer is added, so
        // content is drawn under the status bar; below M nothing changes.
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                this.window.statusBarColor = Color.TRANSPARENT
                val decor: View = this.window.decorView
                decor.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            }
            else -> {
                //TODO 低于Android 6的设备
            }
        }
    }

    protected fun fullScreenStyle() {
        // On P and later only the cutout mode changes, letting the window extend into cutouts on
        // the short edges without hiding the status bar; before P both flags lay out behind and
        // hide the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp = this.window.attributes
            lp.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            this.window.attributes = lp
        } else {
            val decorView = this.window.decorView
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN
        }
    }

    protected fun getNotchParams() {
        val decor: View = this.window.decorView
        // post defers the read until the decor view is attached and has insets; a missing inset
        // set or cutout returns early.
        decor.post(Runnable {
            val rootWindowInsets: WindowInsets = decor.rootWindowInsets ?: return@Runnable
            val displayCutout: DisplayCutout? = rootWindowInsets.displayCutout
            val boundingRectList: List<Rect> = displayCutout?.boundingRects ?: return@Runnable
            val i:Int = boundingRectList.size
        })
    }

    /**
     * Looks up the framework dimension by name; a missing id (0) or a release below M gives 0,
     * which would make immersiveStyle's spacer zero high.
     */
    fun getStatusBarHeight(): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val resourceId: Int = this.resources.getIdentifier(
                "status_bar_height", "dimen", "android"
            )
            if (resourceId > 0) {
                this.resources.getDimensionPixelSize(resourceId)
            } else 0
        } else {
            0
        }
    }

    /**
     * Created on the first call to showLoadingDialog or dismissLoadingDialog and reused
     * afterwards, so at most one LoadingDialog exists per activity.
     */
    private var loadingDialog: LoadingDialog? = null

    fun showLoadingDialog() {
        // Calling show twice is harmless: a dialog that is already visible is left alone.
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing.not()){ loadingDialog!!.show() }
        } else {
            loadingDialog = LoadingDialog(this).apply {
                show()
            }
        }
    }

    fun dismissLoadingDialog() {
        if (loadingDialog != null) {
            // Only a visible dialog is dismissed; an existing hidden one is left as is.
            if (loadingDialog!!.isShowing) { loadingDialog!!.dismiss() }
        } else {
            loadingDialog = LoadingDialog(this).apply {
                dismiss()
            }
        }
    }

    protected fun showNotification(title:String, content:String, pendingIntent: PendingIntent) {
        var notification:Notification? = null
        val manager = this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        when {
            // From O on a channel is required; re-registering an existing channel id keeps the
            // importance it was first created with.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                val channelId = "find_x"
                val channelName = "test"
                val importance = NotificationManager.IMPORTANCE_HIGH
                val channel = NotificationChannel(channelId, channelName, importance).apply {
                    description = "test notification"
                    enableLights(true)
                    lightColor = Color.RED
                    setShowBadge(false)
                }
                manager.createNotificationChannel(channel)
                notification = NotificationCompat.Builder(this, channelId)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentIntent(pendingIntent)
                    .build()
            }
            // Below O the channel id given to the builder is ignored by the system.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                notification = NotificationCompat.Builder(this, "OpenCart")
                    .setContentTitle(title)
                    .setContentText(content)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentIntent(pendingIntent).build()
            }
            else -> {
                notification = NotificationCompat.Builder(this, "OpenCart")
                    .setContentTitle(title)
                    .setContentText(content)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentIntent(pendingIntent).build()
            }
        }
        // Every call posts with id 0, so a new notification replaces the previous one from this
        // screen instead of stacking.
        manager.notify(0, notification)
    }

    protected fun isNotificationEnabled(): Boolean {
        val mAppOps: AppOpsManager = this.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val packageName: String = applicationContext.packageName
        val uid: Int = applicationInfo.uid
        val checkOpNoThrowMethod: Method?
        return try {
            // Reads the hidden OP_POST_NOTIFICATION constant and calls checkOpNoThrow through
            // reflection; any failure, such as the field or method being absent, is logged and
            // reported as false.
            checkOpNoThrowMethod = AppOpsManager::class.java.getMethod(
                "checkOpNoThrow", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java
            )
            val opPostNotificationValue: Field =
                AppOpsManager::class.java.getDeclaredField("OP_POST_NOTIFICATION")
            // get on a static field ignores its argument; toString then toInt turns the boxed
            // result into an Int.
            val value: Int =
                opPostNotificationValue.get(Int::class.javaPrimitiveType).toString().toInt()
            AppOpsManager.MODE_ALLOWED == checkOpNoThrowMethod.invoke(
                mAppOps,
                Integer.valueOf(value),
                Integer.valueOf(uid),
                packageName
            ).toString().toInt()
        } catch (e: Exception) {
            LogUtil.e(e.message ?: e.toString())
            false
        }
    }

    protected fun gotoNotificationSetting() {
        val intent: Intent = Intent().apply {
            //填充APP所在信息分配窗口
            this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // This string is the action behind Settings.ACTION_APPLICATION_DETAILS_SETTINGS; with
            // the "package:" URI it opens this app's details page, and NEW_TASK starts the
            // settings in a task of their own.
            this.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            this.data = Uri.fromParts("package", getPackageName(), null)
        }
        startActivity(intent)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Checked on ACTION_DOWN only, before the event reaches any view, so the keyboard hides as
        // soon as a tap begins outside the focused EditText while the tap itself is still
        // delivered.
        if (ev!!.action == MotionEvent.ACTION_DOWN) {
            if (isShouldHideKeyboard(this.currentFocus, ev)) {
                hideKeyboard()
            }
        }
        return super.dispatchTouchEvent(ev)
    }


    fun setOnActivityResultListener(listener: (requestCode:Int, resultCode: Int, data:Intent?)-> Unit ) {
        this.activityResultListener = listener
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The listener receives every result, so it has to filter by requestCode itself.
        this.activityResultListener?.invoke(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // Disposing before super.onDestroy ends pending subscriptions before the activity is torn
        // down; the composite cannot be reused afterwards.
        this.rxEvents.dispose()
        super.onDestroy()
    }

}
