/*
 * Base RxJava observer that prints and logs errors by default; subclasses provide the remaining
 * Observer callbacks.
 */
package app.network

import com.zalsalin.customer.bean.ResponseBase
import feedback.Logger
import io.reactivex.Observer

/**
 * 根据业务需求覆写方法
 */
abstract class BaseObserver() : Observer<Any> {

    override fun onError(e: Throwable) {
        e.printStackTrace()
        Logger.info("confiInit","Throwable=" + e.message)
    }

    open fun onResponse(t: ResponseBase) {
        Logger.info("confiInit","Response=" + t.code)
    }
}
