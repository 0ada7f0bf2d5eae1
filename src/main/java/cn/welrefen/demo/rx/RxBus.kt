/*
 * Delivers any posted object to subscribers of matching class, live only.
 */
package cn.welrefen.demo.rx

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * 说明: Rx事件总线
 */
object RxBus {
    private val subject = PublishSubject.create<Any>()

    fun post(event: Any) {
        subject.onNext(event)
    }

    /**
     * hide() stops callers casting back to the subject; ofType also passes subclasses.
     */
    fun <T> receive(event: Class<T>): Observable<T> {
        return subject.hide().ofType(event)
    }
}
