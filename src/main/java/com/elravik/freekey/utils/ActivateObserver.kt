/*
 * Receives activation responses carrying WQMActivateBean and passes each result and error only to
 * the XtmObserver base handling, adding nothing of its own; completion and subscription are
 * ignored.
 */
package com.elravik.freekey.utils

import com.elravik.freekey.bean.ResponseBase
import com.elravik.freekey.bean.WQMActivateBean
import com.elravik.freekey.network.XtmObserver
import io.reactivex.disposables.Disposable

class ActivateObserver: XtmObserver<WQMActivateBean>(){
    override fun onComplete() {

    }

    override fun onSubscribe(d: Disposable) {

    }

    override fun onError(e: Throwable) {
        super.onError(e)
    }

    override fun onNext(t: ResponseBase<WQMActivateBean>) {
        super.onNext(t)
    }
}
