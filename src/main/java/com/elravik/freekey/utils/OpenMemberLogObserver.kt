package com.elravik.freekey.utils

import com.elravik.freekey.bean.ResponseBase
import com.elravik.freekey.bean.WQMOpenMemberBean
import com.elravik.freekey.network.XtmObserver
import io.reactivex.disposables.Disposable

/**
 * Only the base class handling runs. This observer takes no action of its own on success or
 * failure.
 */
class OpenMemberLogObserver() : XtmObserver<WQMOpenMemberBean>() {
    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(t: ResponseBase<WQMOpenMemberBean>) {
        super.onNext(t)
    }

    override fun onError(e: Throwable) {
        super.onError(e)
    }


    override fun onComplete() {

    }


}
