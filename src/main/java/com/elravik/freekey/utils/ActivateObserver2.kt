package com.elravik.freekey.utils

import com.elravik.freekey.bean.ResponseBase
import com.elravik.freekey.bean.WQMActivateBean
import com.elravik.freekey.network.XtmObserver
import io.reactivex.disposables.Disposable

/**
 * Only the base class handling runs. This observer takes no action of its own on success or
 * failure.
 */
class ActivateObserver2 : XtmObserver<WQMActivateBean>() {
    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(t: ResponseBase<WQMActivateBean>) {
        super.onNext(t)
    }

    override fun onError(e: Throwable) {
        super.onError(e)
    }


    override fun onComplete() {

    }


}
