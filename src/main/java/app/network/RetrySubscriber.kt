/*
 * Subscribes on the IO scheduler, delivers results on the Android main thread, and resubscribes up
 * to retryCount times after an error before onError runs, so the default of 0 means no retry.
 */
package app.network

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 错误处理，重连机制
 */
object RetrySubscriber {
    fun subscribeWithRetry(
        observable: Observable<out Any>,
        observer: BaseObserver,
        retryCount: Long = 0
    ) {
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(retryCount)
                .subscribe(observer)
    }
}
