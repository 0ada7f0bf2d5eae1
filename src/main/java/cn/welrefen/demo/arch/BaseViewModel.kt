/*
 * Base for the app's view models: it owns one CompositeDisposable that is disposed when the
 * ViewModel is cleared. getErrorBean turns any failure into an instance of the requested BaseBean
 * subtype. For Retrofit HTTP errors it parses the JSON error body, and for special status codes it
 * also fires an app-wide side effect.
 */
package cn.welrefen.demo.arch

import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.ViewModel
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import cn.welrefen.demo.App
import cn.welrefen.demo.bean.cloud.BaseBean
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents

import com.google.gson.Gson

import io.reactivex.disposables.CompositeDisposable

import okhttp3.ResponseBody

import retrofit2.HttpException

abstract class BaseViewModel : ViewModel() {

    /**
     * Subclasses add their subscriptions here so that onCleared disposes all of them together.
     */
    val disposable = CompositeDisposable()

    override fun onCleared() {
        disposable.dispose()
        super.onCleared()
    }

    /**
     * B needs a public no-argument constructor, because the fallback paths create it reflectively.
     */
    protected fun <B: BaseBean> getErrorBean(throwable: Throwable, beanClass: Class<B>): B {
        var bean: BaseBean
        if (throwable is HttpException) {
            val response = throwable.response()
            val errorBody = response?.errorBody() as ResponseBody
            try {
                val error = errorBody.string().toString()
                bean = Gson().fromJson(error, beanClass)
                // The HTTP status replaces any code parsed from the body, so handleHttpException
                // matches against the status.
                bean.errorCode = throwable.code()
                // The side effects run only after the body has parsed; the catch path skips them.
                handleHttpException(bean)
            } catch (e: RuntimeException) {
                // Error body is not valid JSON (or is empty): build the bean from the HTTP status instead
                bean = beanClass.newInstance()
                bean.errorCode = throwable.code()
                bean.message = throwable.message()
            }
        } else {
            bean = Class.forName(beanClass.name).newInstance() as B
            bean.message = throwable.message
            // Non-HTTP failures have no status code, so they get a fixed default code instead.
            bean.errorCode = HttpCode.DEFAULT_ERROR.code
        }
        return bean as B
    }

    private fun handleHttpException(bean: BaseBean) {
        val intent = Intent()
        when (bean.errorCode) {
            HttpCode.APP_UPDATE.code -> {
                intent.action = "cn.welrefen.action.upgrade"
                val bundle = Bundle()
                // In the update case, the bean's message is passed on as the broadcast's url
                // extra.
                bundle.putString("url", bean.message)
                intent.putExtras(bundle)
                LocalBroadcastManager.getInstance(App.instance).sendBroadcast(intent)
            }
            HttpCode.UNAUTHORIZED.code -> {
                RxBus.post(RxEvents.Login())
            }
        }
    }
}
