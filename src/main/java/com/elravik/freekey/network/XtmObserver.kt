/*
 * Shared logging for the reply observers. Subclasses must still supply onSubscribe and onComplete,
 * which stay abstract here. All log lines go under the confiInit tag.
 */
package com.elravik.freekey.network

import com.elravik.freekey.bean.ResponseBase
import feedback.Logger
import io.reactivex.Observer

/**
 * Base of the reply observers: logs the reply code and any error.
 */
abstract class XtmObserver<T> : Observer<ResponseBase<T>> {
    override fun onNext(t: ResponseBase<T>) {
        Logger.info("confiInit", "Response=" + t.code)
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        Logger.info("confiInit", "Throwable=" + e.message)
    }
}
