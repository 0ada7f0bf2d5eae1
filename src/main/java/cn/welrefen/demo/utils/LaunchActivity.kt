/*
 * Helpers that build an explicit Intent for class T, copy an optional Bundle into its extras and
 * start the screen. Variants add a login gate, a shared-element transition, or a result callback.
 * The login-gated variants pass their launch code as a lambda to checkLogin. checkLogin reads the
 * AppPreferences login flag and either runs that lambda or opens SignInActivity instead. The
 * result variants hand the Intent to ActivityResultTools, wrapped in an OnResult adapter that
 * forwards the callback to the caller's lambda.
 */
package cn.welrefen.demo.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment
import cn.welrefen.demo.ui.account.SignInActivity
import cn.welrefen.demo.utils.activityResult.ActivityResultFragment
import cn.welrefen.demo.utils.activityResult.ActivityResultTools
import cn.welrefen.demo.utils.preferences.AppPreferences

/** 已登录则执行loginNormal并返回true，否则跳转登录页并返回false */
fun checkLogin(context: Context, loginNormal: () -> Unit): Boolean {
    // The flag is read on every call, so the lambda runs only if the user is logged in at that
    // moment. Otherwise the sign-in screen opens and the original action is dropped, not queued
    // for later.
    return if (AppPreferences.getInstance().isLogin) {
        loginNormal()
        true
    } else {
        context.startActivity(Intent(context, SignInActivity::class.java))
        false
    }
}

/**
 * The Boolean from checkLogin is ignored, so a click while logged out only opens sign-in.
 */
fun View.setOnCheckLoginClickListener(click: () -> Unit) {
    setOnClickListener {
        checkLogin(context) {
            click()
        }
    }
}

inline fun <reified T> Context.launchActivityCheckLogin(value: Bundle? = null) {
    checkLogin(this) {
        val i = Intent(this, T::class.java)
        value?.let {
            i.putExtras(it)
        }
        startActivity(i)
    }
}

inline fun <reified T> Fragment.launchActivityCheckLogin(value: Bundle? = null) {
    // The fragment must be attached, because context!! throws if it is not, and this happens
    // before the login check.
    val context = this.context!!
    checkLogin(context) {
        val i = Intent(context, T::class.java)
        value?.let {
            i.putExtras(it)
        }
        context.startActivity(i)
    }
}

inline fun <reified T> Context.launchActivity(value: Bundle? = null) {
    val i = Intent(this, T::class.java)
    value?.let {
        i.putExtras(it)
    }
    startActivity(i)
}

/**
 * Bound to Activity and delegates to launchActivity. Because it takes a Bundle defaulting to null,
 * startActivity<T>() resolves here rather than to the platform overloads that take an Intent.
 */
inline fun <reified T : Activity> Context.startActivity(bundle: Bundle? = null) {
    launchActivity<T>(bundle)
}

fun Context.launchActivity(intent: Intent) {
    startActivity(intent)
}

inline fun <reified T> Fragment.launchActivity(value: Bundle? = null) {
    val context = this.context!!
    val i = Intent(context, T::class.java)
    value?.let {
        i.putExtras(it)
    }
    context.startActivity(i)
}

/** 带过渡动画，注意view必须设置transition view属性 */
inline fun <reified T> Activity.launchTransitionActivity(transitionView: View, value: Bundle? = null) {
    // 过渡动画
    if (transitionView.transitionName.isNullOrEmpty()) {
        // An empty or null transitionName falls back to a plain launch with no animation options.
        val i = Intent(this, T::class.java)
        value?.let {
            i.putExtras(it)
        }
        startActivity(i)
    } else {
        // The view's own transitionName is used as the shared-element name, so the target screen
        // must give its matching view the same name.
        val animation = ActivityOptionsCompat.makeSceneTransitionAnimation(
            this,
            transitionView, transitionView.transitionName
        )
        val i = Intent(this, T::class.java)
        value?.let {
            i.putExtras(it)
        }
        startActivity(i, animation.toBundle());
    }
}

/** 带过渡动画，注意view必须设置transition view属性 */
inline fun <reified T> Fragment.launchTransitionActivity(transitionView: View, value: Bundle? = null) {
    // The host activity is used rather than context, because makeSceneTransitionAnimation needs an
    // Activity. If the fragment is detached, nothing is launched.
    val context = this.activity
    if (context != null) {
        // 过渡动画
        if (transitionView.transitionName.isNullOrEmpty()) {
            val i = Intent(context, T::class.java)
            value?.let {
                i.putExtras(it)
            }
            context.startActivity(i)
        } else {
            val animation = ActivityOptionsCompat.makeSceneTransitionAnimation(
                context,
                transitionView, transitionView.transitionName
            )
            val i = Intent(context, T::class.java)
            value?.let {
                i.putExtras(it)
            }
            context.startActivity(i, animation.toBundle());
        }
    }
}

inline fun <reified T> Fragment.launchActivityForResult(
    value: Bundle? = null, requestCode: Int,
    crossinline resultListener: (requestCode: Int, resultCode: Int, data: Intent?) -> Unit
) {
    // A fresh ActivityResultTools is created around this fragment on every call. The given
    // requestCode is passed through and returned to resultListener.
    val activityResultTools = ActivityResultTools(this)
    val t = Intent(context!!, T::class.java)
    value?.let {
        t.putExtras(it)
    }
    // OnResult adapts the callback for startForResult. resultListener must be crossinline because
    // it is invoked inside this lambda object rather than in the inline body.
    activityResultTools.startForResult(t, requestCode,
        ActivityResultFragment.OnResult { requestCode,
                                          resultCode, data ->
            resultListener(requestCode, resultCode, data)
        })

}

inline fun <reified T> AppCompatActivity.launchActivityForResult(
    value: Bundle? = null, requestCode: Int,
    crossinline resultListener: (requestCode: Int, resultCode: Int, data: Intent?) -> Unit
) {
    val activityResultTools = ActivityResultTools(this)
    val t = Intent(this, T::class.java)
    value?.let {
        t.putExtras(it)
    }
    activityResultTools.startForResult(t, requestCode,
        ActivityResultFragment.OnResult { requestCode,
                                          resultCode, data ->
            resultListener(requestCode, resultCode, data)
        })
}

/**
 * Takes a ready-made Intent and drops the returned requestCode, forwarding only resultCode and
 * data.
 */
fun AppCompatActivity.launchActivityForResult(
    intent: Intent, requestCode: Int, resultListener: (resultCode: Int, data: Intent?) -> Unit
) {
    val activityResultTools = ActivityResultTools(this)
    activityResultTools.startForResult(
        intent, requestCode, ActivityResultFragment.OnResult { _, resultCode: Int, data: Intent? ->
            resultListener(resultCode, data)
        })
}
