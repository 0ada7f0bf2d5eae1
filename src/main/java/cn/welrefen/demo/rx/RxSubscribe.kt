/*
 * Subscribes an Observable so its work runs on a background scheduler and its results arrive on
 * the Android main thread, then adds the Disposable to the view model's disposable container. The
 * rxHttpSubscribe pair uses the io scheduler and takes only BaseBean results; the rxSubscribe pair
 * uses the computation scheduler and takes any type.
 */
package cn.welrefen.demo.rx

import cn.welrefen.demo.App
import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.BaseBean
import cn.welrefen.demo.network.intercepter.HttpError
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

fun <T : BaseBean> rxHttpSubscribe(
    viewModel: BaseViewModel,
    observable: Observable<out T>,
    consumer: Consumer<in T>
) {
    // Without a caller error handler, a failed request goes to HttpError.execute with the
    // application instance.
    val subscribe =
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(consumer, Consumer { HttpError.execute(App.instance, it) })
    viewModel.disposable.add(subscribe)
}

fun <T : BaseBean> rxHttpSubscribe(
    viewModel: BaseViewModel,
    observable: Observable<out T>,
    consumer: Consumer<in T>,
    tConsumer: Consumer<Throwable>
) {
    val subscribe = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(consumer, tConsumer)
    viewModel.disposable.add(subscribe)
}

/**
 * With no error consumer, an error reaches RxJava's global error handler instead of caller code.
 */
fun <T> rxSubscribe(
    viewModel: BaseViewModel,
    observable: Observable<out T>,
    consumer: Consumer<in T>
) {
    val subscribe = observable.subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(consumer)
    viewModel.disposable.add(subscribe)
}

fun <T> rxSubscribe(
    viewModel: BaseViewModel,
    observable: Observable<out T>,
    consumer: Consumer<in T>,
    tConsumer: Consumer<Throwable>
) {
    val subscribe = observable.subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(consumer, tConsumer)
    viewModel.disposable.add(subscribe)
}
