package network.rx

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Utility class to subscribe to an observable with threading and retry.
 */
object ObservableRetrier {
    /**
     * Subscribes to the given observable on an IO thread with a retry policy.
     *
     * The [observer] is notified of errors and responses on the main thread.
     *
     * @param observable The observable to subscribe
     * @param observer The observer of the observable to receive notifications
     * @param retryCount Number of times to resubscribe after an error
     */
    fun subscribeWithRetry(observable: Observable<out Any>, observer: LoggingObserver, retryCount: Long = 0) {
        // retry(0) never resubscribes, so by default the first error reaches the observer. Each
        // retry resubscribes upstream, so the source runs on the IO scheduler again.
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(retryCount)
                .subscribe(observer)

    }
}
