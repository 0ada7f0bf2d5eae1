/*
 * Answers notch and status-bar questions for several device vendors through independent, stateless
 * helpers on one singleton object. Most vendor checks and window flag changes reach hidden
 * platform classes by reflection. They load a class by name, look up a method at runtime and
 * invoke it. Failures are swallowed, so a device lacking those classes gets false, zero or an
 * unchanged window. Size helpers read dimension resources by name from the android package, and
 * switch helpers read system settings. No helper calls another, so callers pick the ones that fit
 * the device and may call them in any order.
 */
package cn.welrefen.demo.compat

import android.content.Context
import android.provider.Settings
import android.view.Window
import android.view.WindowManager
import java.lang.reflect.Constructor
import java.lang.reflect.Method

object NotchCompat {
    private const val flagNotchHorizontalXiaomi = 0x00000400
    private const val flagNotchPortraitXiaomi = 0x00000200
    /**
     * Combined with the portrait flag by bitwise OR in the extra-flags helper below; only these
     * two of the three notch bits are passed there.
     */
    private const val flagNotchSupportXiaomi = 0x00000100


    private const val vivoFillet = 0x00000008
    /**
     * Feature id handed to the reflective isFeatureSupport call in the feature-library check
     * below.
     */
    private const val vivoNotch = 0x00000020
    /**
     * Secure-settings key read by the notch switch getter; an absent key reads as the default 0.
     */
    private const val displayNotchStatus = "display_notch_status"
    /**
     * Flag that the two layout-extension helpers below add to or clear from the wrapped window
     * params.
     */
    private const val flagNotchSupportHuawei = 0x00010000
    /**
     * @des 判断华为是否刘海屏
     * @param context
     * @return
     */
    fun hasNotchHuawei(context: Context): Boolean {
        // Stays false if the class, the method or the Boolean cast fails, so a device without this
        // utility reports no notch.
        var ret = false
        try {
            val cl: ClassLoader = context.getClassLoader()
            val hwNotchSizeUtil: Class<*> = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil")
            val get =
                hwNotchSizeUtil.getMethod("hasNotchInScreen")
            // The Class itself is passed as receiver; reflection ignores the receiver for a static
            // method, so this acts as a static call.
            ret = get.invoke(hwNotchSizeUtil) as Boolean
        } catch (e: java.lang.Exception) {
        }
        return ret
    }
    /**
     *
     * @des 获取刘海尺寸：width、height
     * int[0]值为刘海宽度
     * int[1]值为刘海高度
     * @param context
     * @return 0：宽度 1：高度
     */
    fun getNotchSizeHuawei(context: Context): IntArray {
        // The default {0, 0} is returned on any failure, so callers cannot tell an absent notch
        // from an unsupported device.
        var ret = intArrayOf(0, 0)
        try {
            val cl: ClassLoader = context.getClassLoader()
            val hwNotchSizeUtil: Class<*> = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil")
            val get =
                hwNotchSizeUtil.getMethod("getNotchSize")
            // A null or non-IntArray result makes the cast throw, which is caught below and leaves
            // the {0, 0} default.
            ret = get.invoke(hwNotchSizeUtil) as IntArray
        } catch (e: java.lang.Exception) {
        }
        return ret
    }
    /**
     *
     * @des 设置应用窗口在华为刘海屏手机使用刘海区
     * @param window
     */
    fun setFullScreenHuawei(window: Window) {
        // The params are wrapped and changed below but never passed back through setAttributes in
        // this method.
        val layoutParams: WindowManager.LayoutParams = window.getAttributes()
        try {
            val layoutParamsExCls =
                Class.forName("com.huawei.android.view.LayoutParamsEx")
            val con: Constructor<*> =
                layoutParamsExCls.getConstructor(WindowManager.LayoutParams::class.java)
            val layoutParamsExObj: Any = con.newInstance(layoutParams)
            val method = layoutParamsExCls.getMethod(
                "addHwFlags",
                Int::class.javaPrimitiveType
            )
            // A missing class, constructor or method lands in the empty catch and leaves the
            // window unchanged.
            method.invoke(layoutParamsExObj, flagNotchSupportHuawei)
        } catch (e: java.lang.Exception) {
        }
    }
    /**
     *
     * @des 设置应用窗口在华为刘海使用非全屏
     * @param window
     */
    fun setNotFullScreenAtHuawei(window: Window) {
        val layoutParams: WindowManager.LayoutParams = window.getAttributes()
        try {
            val layoutParamsExCls =
                Class.forName("com.huawei.android.view.LayoutParamsEx")
            val con: Constructor<*> =
                layoutParamsExCls.getConstructor(WindowManager.LayoutParams::class.java)
            val layoutParamsExObj: Any = con.newInstance(layoutParams)
            val method = layoutParamsExCls.getMethod(
                "clearHwFlags",
                Int::class.javaPrimitiveType
            )
            // Same wrapper as the full-screen helper above, but clearHwFlags removes the flag
            // instead of adding it.
            method.invoke(layoutParamsExObj, flagNotchSupportHuawei)
        } catch (e: java.lang.Exception) {
        }
    }
    /**
     *
     * @des 华为刘海屏手机，判断刘海显示开关状态
     * @param context
     * @return int = 1 标识开，在刘海手机，显示开关默认为开
     * int = 0 标识关
     */
    fun getIsNotchSwitchOpenAtHuawei(context: Context): Int {
        // Returns the raw setting value, so devices without this key read as 0.
        return Settings.Secure.getInt(
            context.getContentResolver(),
            displayNotchStatus,
            0
        )
    }
    /**
     *
     * @des 判断是否存在刘海屏
     * @param context
     * @return
     */
    fun hasNotchAtXiaomi(context: Context): Boolean {
        var ret = false
        // Only exactly 1 counts as a notch, so 0, an unset property (default 0) or any other
        // number yields false.
        var value = 0
        try {
            val cl: ClassLoader = context.getClassLoader()
            val systemProperties: Class<*> = cl.loadClass("android.os.SystemProperties")
            val getInt = systemProperties.getMethod(
                "getInt",
                String::class.java, Int::class.javaPrimitiveType
            )
            value = getInt.invoke(systemProperties, "ro.miui.notch", 0) as Int
            if (value == 1) {
                ret = true
            }
        } catch (e: java.lang.Exception) {
            // Exceptions print a stack trace, while other Throwables such as linkage errors are
            // ignored silently.
            e.printStackTrace()
        } catch (t: Throwable) {
        } finally {
            // Returning inside finally discards anything still in flight, so this method never
            // throws.
            return ret
        }
    }
    /**
     * @des 获取刘海高度
     * @param context
     */
    fun getNotHeightAtXiaomi(context: Context): Int {
        var ret = 0
        // getIdentifier returns 0 when the name is not found, hence the > 0 check and the 0
        // fallback.
        val resourceId: Int = context.getResources()
            .getIdentifier("notch_height", "dimen", "android")
        if (resourceId > 0) {
            // getDimensionPixelSize converts the dimension to whole pixels for the current
            // display.
            ret = context.getResources().getDimensionPixelSize(resourceId)
        }
        return ret
    }
    /**
     * @des 获取刘海宽度
     * @param context
     */
    fun getNotWidthAtXiaomi(context: Context): Int {
        var ret = 0
        // Same lookup as the height helper with a different resource name; 0 when the resource is
        // absent.
        val resourceId: Int = context.getResources()
            .getIdentifier("notch_width", "dimen", "android")
        if (resourceId > 0) {
            ret = context.getResources().getDimensionPixelSize(resourceId)
        }
        return ret
    }

    /**
     * 获取状态栏高度
     * @param context
     */
    fun getStatusBarHeight(context: Context): Int {
        var ret = 0
        // Same name-based lookup; 0 means the platform exposes no such dimension.
        val resourceId: Int = context.getResources()
            .getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            ret = context.getResources().getDimensionPixelSize(resourceId)
        }
        return ret
    }

    /**
     *
     * @des 设置刘海屏应用窗口在小米刘海手机上是否使用刘海区变为全屏
     * @param window
     */
    fun setFullScreenAtXiaomi(window: Window) {
        try {
            // addExtraFlags is looked up on the platform Window class at runtime; where it is
            // absent, NoSuchMethodException is swallowed and the window keeps its flags.
            val method: Method = Window::class.java
                .getMethod("addExtraFlags", Int::class.javaPrimitiveType)
            // Both bits are set in one call, e.g. 0x100 or 0x200 gives 0x300.
            method.invoke(
                window, flagNotchSupportXiaomi or flagNotchPortraitXiaomi
            )
        } catch (e: java.lang.Exception) {
        }
    }
    /**
     * @des 判断刘海屏手机 是否将刘海隐藏
     * @param context
     */
    fun getIsNotchHideOpenAtXiaomi(context: Context): Boolean {
        var ret = false
        // Global setting with default 0; only a stored 1 maps to true.
        val value: Int = Settings.Global.getInt(
            context.getContentResolver(),
            "force_black",
            0
        )
        if (value == 1) {
            ret = true
        }
        return ret
    }

    /**
     *
     * @des 判断vivo是否是刘海屏
     * @param context
     * @return
     */
    fun hasNotchAtVivo(context: Context): Boolean {
        var ret = false
        try {
            val classLoader: ClassLoader = context.getClassLoader()
            val ftFeature: Class<*> = classLoader.loadClass("android.util.FtFeature")
            val method =
                ftFeature.getMethod("isFeatureSupport", Int::class.javaPrimitiveType)
            // Static call with the feature id; any Throwable is caught, and the return in finally
            // yields false on failure.
            ret = method.invoke(ftFeature, vivoNotch) as Boolean
        } catch (e: Throwable) {
        } finally {
            return ret
        }
    }
    /**
     *
     * @des 判断oppo是否是刘海屏
     * @param context
     * @return
     */
    fun hasNotchAtOppo(context: Context): Boolean {
        // A plain package-manager feature check without reflection, so it needs no exception
        // handling.
        return context.getPackageManager()
            .hasSystemFeature("com.oppo.feature.screen.heteromorphism")
    }

}
