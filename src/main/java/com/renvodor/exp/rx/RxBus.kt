/*
 * Process-wide event bus. post pushes any object into one serialized PublishProcessor, and
 * register returns a Flowable filtered to one class. Disposables can be grouped under an owner key
 * with add and disposed together with unRegister.
 */
package com.renvodor.exp.rx

import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.processors.FlowableProcessor
import io.reactivex.processors.PublishProcessor

object RxBus {

    /**
     * toSerialized lets post be called from several threads. A PublishProcessor keeps no history,
     * so an event posted before a subscriber registers never reaches that subscriber.
     */
    private val mBus: FlowableProcessor<Any> = PublishProcessor.create<Any>().toSerialized()


    private val mDisposeMap = HashMap<String, CompositeDisposable>()


    fun <T> post(event: T) {
        mBus.onNext(event)
    }


    fun <T> register(clazz: Class<T>): Flowable<T> {
        return mBus.ofType(clazz)
    }


    fun unSubsrcibeAll() {
        // Completing the processor ends every current stream, and a completed PublishProcessor
        // ignores later onNext calls.
        mBus.onComplete()
    }

    fun hasSubscribers(): Boolean {
        return mBus.hasSubscribers()
    }

    fun add(obj: Any, dispose: Disposable) {
        // A String argument is used as the key itself, and any other object is keyed by its
        // class's simple name, so two instances of one class share one group.
        val key = if (obj is String) obj else obj::class.java.simpleName
        var disposable = mDisposeMap[key]
        if (disposable == null) {
            disposable = CompositeDisposable()
            mDisposeMap[key] = disposable
        }
        disposable.add(dispose)
    }


    fun unRegister(obj: Any) {
        val key = if (obj is String) obj else obj::class.java.simpleName
        val disposable = mDisposeMap[key]
        if (disposable != null) {
            disposable.dispose()
        }
        mDisposeMap.remove(key)
    }

}
