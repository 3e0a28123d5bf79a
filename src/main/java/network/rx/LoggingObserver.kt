/*
 * Partial Observer that logs errors; subclasses still implement onSubscribe, onNext and
 * onComplete.
 */
package network.rx

import app.config.AppLogger
import com.zalsalin.jdvda.bean.ResponseBase
import io.reactivex.Observer

abstract class LoggingObserver : Observer<Any> {

    override fun onError(e: Throwable) {
        e.printStackTrace()
        AppLogger.log("confiInit", "Throwable=" + e.message)
    }

    /**
     * Logs only the response code, under the same tag as errors.
     */
    open fun logResponse(t: ResponseBase) {
        AppLogger.log("confiInit", "Response=" + t.code)
    }
}
